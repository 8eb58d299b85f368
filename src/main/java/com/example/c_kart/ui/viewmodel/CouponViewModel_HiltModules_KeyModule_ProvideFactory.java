/*
 * Adapts the coupon KeyModule's provide method to Dagger's Factory of Boolean; one factory object
 * is shared, and get boxes the constant result.
 */
package com.example.c_kart.ui.viewmodel;

import dagger.internal.Factory;

public final class CouponViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CouponViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CouponViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily created on first access, with the JVM making the initialization run exactly once.
   */
  private static final class InstanceHolder {
    private static final CouponViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CouponViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
