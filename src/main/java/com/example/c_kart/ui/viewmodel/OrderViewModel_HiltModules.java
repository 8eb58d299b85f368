/*
 * Registers OrderViewModel under its class key in two Dagger maps: BindsModule maps it to the view
 * model binding as a ViewModel, KeyModule maps it to true.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderViewModel_HiltModules {
  private OrderViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills this abstract binding by upcasting the existing OrderViewModel binding; no
     * instance is created here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OrderViewModel.class)
    public abstract ViewModel binds(OrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value is fixed at true, so the map entry only records that the key exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
