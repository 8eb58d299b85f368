/*
 * Registers AnalyticsViewModel in two Dagger map multibindings keyed by its class: BindsModule
 * maps the class to the ViewModel binding itself, and KeyModule maps the same class to the
 * constant true.
 */
package com.example.c_kart.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalyticsViewModel_HiltModules {
  /**
   * Private so the outer class only groups the nested modules and cannot be instantiated from
   * outside.
   */
  private AnalyticsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the existing AnalyticsViewModel binding as the ViewModel map value, so no
     * method body is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public abstract ViewModel binds(AnalyticsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so only the presence of this class key in the map can vary.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
