/*
 * Builds ReviewRepository objects from a FirebaseFirestore Provider; each get call resolves the
 * Firestore instance and passes it through newInstance to the constructor.
 */
package com.example.c_kart.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewRepository_Factory implements Factory<ReviewRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  public ReviewRepository_Factory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public ReviewRepository get() {
    return newInstance(firestoreProvider.get());
  }

  public static ReviewRepository_Factory create(Provider<FirebaseFirestore> firestoreProvider) {
    return new ReviewRepository_Factory(firestoreProvider);
  }

  /**
   * Also usable without the Provider wrapper when a caller already has a FirebaseFirestore, as get
   * itself does after resolving one.
   */
  public static ReviewRepository newInstance(FirebaseFirestore firestore) {
    return new ReviewRepository(firestore);
  }
}
