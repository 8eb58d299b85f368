/*
 * Supplies the boolean entry from KeyModule to Dagger as a Boolean. The factory has no state, so
 * create() returns one shared instance, and get() forwards to KeyModule.provide().
 */
package com.example.c_kart.ui.viewmodel;

import dagger.internal.Factory;

public final class ReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE when create() first touches this holder, and class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final ReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
