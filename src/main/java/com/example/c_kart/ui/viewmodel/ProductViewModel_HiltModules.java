/*
 * Registers ProductViewModel under its class key in two Dagger map multibindings: BindsModule
 * binds it as a ViewModel value, and KeyModule adds a constant true for the same key.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductViewModel_HiltModules {
  private ProductViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding has no body; Dagger casts the ProductViewModel binding to ViewModel for
     * this map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public abstract ViewModel binds(ProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry's only role is to mark that the ProductViewModel key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
