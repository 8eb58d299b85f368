/*
 * Contributes CouponViewModel to two Dagger map multibindings under its class key: one entry is
 * the view model binding cast to ViewModel, the other the constant true.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CouponViewModel_HiltModules {
  private CouponViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed; Dagger routes the CouponViewModel binding into the ViewModel map under
     * this key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CouponViewModel.class)
    public abstract ViewModel binds(CouponViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; only the key's presence in this map carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CouponViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
