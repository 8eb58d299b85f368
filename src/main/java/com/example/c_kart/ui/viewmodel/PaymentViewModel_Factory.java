/*
 * PaymentViewModel takes no dependencies, so one shared factory serves every request and get
 * builds a fresh view model on each call.
 */
package com.example.c_kart.ui.viewmodel;

import dagger.internal.Factory;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  @Override
  public PaymentViewModel get() {
    return newInstance();
  }

  public static PaymentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentViewModel newInstance() {
    return new PaymentViewModel();
  }

  /**
   * INSTANCE is built once, the first time create runs.
   */
  private static final class InstanceHolder {
    private static final PaymentViewModel_Factory INSTANCE = new PaymentViewModel_Factory();
  }
}
