/*
 * Supplies AccessTokenProvider objects through Dagger's Factory contract: the factory keeps a
 * Provider of Context, and each get call pulls a Context from it and passes it to the constructor.
 */
package com.example.c_kart.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessTokenProvider_Factory implements Factory<AccessTokenProvider> {
  private final Provider<Context> contextProvider;

  public AccessTokenProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessTokenProvider get() {
    // The Context is requested at call time rather than stored, so each AccessTokenProvider
    // receives whatever Context the provider yields at that moment.
    return newInstance(contextProvider.get());
  }

  public static AccessTokenProvider_Factory create(Provider<Context> contextProvider) {
    return new AccessTokenProvider_Factory(contextProvider);
  }

  public static AccessTokenProvider newInstance(Context context) {
    return new AccessTokenProvider(context);
  }
}
