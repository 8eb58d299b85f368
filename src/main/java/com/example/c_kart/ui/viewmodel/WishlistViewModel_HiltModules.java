/*
 * Registers WishlistViewModel in two Dagger map multibindings keyed by its class. KeyModule
 * contributes a boolean marker, and BindsModule binds the WishlistViewModel instance under the
 * same key as a ViewModel. The private constructors prevent these holder classes from being
 * instantiated.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WishlistViewModel_HiltModules {
  private WishlistViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WishlistViewModel.class)
    public static boolean provide() {
      // The entry's presence is what matters, so the value is constant true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WishlistViewModel.class)
    public abstract ViewModel binds(WishlistViewModel viewModel);
  }
}
