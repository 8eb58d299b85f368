/*
 * Wraps the payment KeyModule's constant true in a Factory of Boolean, handing out one shared
 * factory from create and autoboxing the value in get.
 */
package com.example.c_kart.ui.viewmodel;

import dagger.internal.Factory;

public final class PaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access to INSTANCE; the JVM guarantees this happens once even with
   * concurrent callers.
   */
  private static final class InstanceHolder {
    private static final PaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
