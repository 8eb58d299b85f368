/*
 * Wraps AppModule's FirebaseStorage binding in a Factory; a single factory object is shared by all
 * callers of create, and each get delegates back to the module method.
 */
package com.example.c_kart.di;

import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseStorageFactory implements Factory<FirebaseStorage> {
  @Override
  public FirebaseStorage get() {
    return provideFirebaseStorage();
  }

  public static AppModule_ProvideFirebaseStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseStorage provideFirebaseStorage() {
    // A null result from the module method is turned into an exception here instead of reaching
    // code that injects FirebaseStorage.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseStorage());
  }

  /**
   * The JVM runs this holder's initializer once, on first use, so concurrent create calls all see
   * the same factory object.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideFirebaseStorageFactory INSTANCE = new AppModule_ProvideFirebaseStorageFactory();
  }
}
