/*
 * Turns a Provider of FirebaseFirestore into WishlistRepository objects: get resolves the
 * Firestore handle and newInstance constructs the repository with it, so the two static entry
 * points mirror each other.
 */
package com.example.c_kart.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WishlistRepository_Factory implements Factory<WishlistRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  public WishlistRepository_Factory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public WishlistRepository get() {
    return newInstance(firestoreProvider.get());
  }

  public static WishlistRepository_Factory create(
      Provider<FirebaseFirestore> firestoreProvider) {
    return new WishlistRepository_Factory(firestoreProvider);
  }

  public static WishlistRepository newInstance(FirebaseFirestore firestore) {
    // Every instance is built from whichever FirebaseFirestore was passed in; this class holds no
    // repository state between calls.
    return new WishlistRepository(firestore);
  }
}
