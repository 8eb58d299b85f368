/*
 * Exposes AppModule's FcmApi binding as a Factory; create returns one shared factory object, and
 * every get call re-invokes the module method.
 */
package com.example.c_kart.di;

import com.example.c_kart.data.remote.FcmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFcmApiFactory implements Factory<FcmApi> {
  @Override
  public FcmApi get() {
    return provideFcmApi();
  }

  public static AppModule_ProvideFcmApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FcmApi provideFcmApi() {
    // checkNotNullFromProvides throws when the module returns null, so callers of this method
    // never receive a null FcmApi.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFcmApi());
  }

  /**
   * Nested holder is initialized on first access to INSTANCE, giving lazy, thread-safe creation
   * under JVM class-initialization rules.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideFcmApiFactory INSTANCE = new AppModule_ProvideFcmApiFactory();
  }
}
