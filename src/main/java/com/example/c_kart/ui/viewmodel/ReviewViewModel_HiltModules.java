/*
 * Adds ReviewViewModel to two Dagger map multibindings keyed by its class. KeyModule puts in a
 * boolean marker entry, and BindsModule maps the same key to the instance typed as ViewModel. The
 * private constructors stop these module holders from being instantiated.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewViewModel_HiltModules {
  private ReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewViewModel.class)
    public static boolean provide() {
      // The value only marks that the key is present, so it is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewViewModel.class)
    public abstract ViewModel binds(ReviewViewModel viewModel);
  }
}
