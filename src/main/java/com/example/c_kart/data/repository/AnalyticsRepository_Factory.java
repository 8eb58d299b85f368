/*
 * Creates AnalyticsRepository instances backed by Firestore: get asks the stored Provider for a
 * FirebaseFirestore and forwards it to newInstance, which simply calls the constructor.
 */
package com.example.c_kart.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  public AnalyticsRepository_Factory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public AnalyticsRepository get() {
    return newInstance(firestoreProvider.get());
  }

  public static AnalyticsRepository_Factory create(
      Provider<FirebaseFirestore> firestoreProvider) {
    return new AnalyticsRepository_Factory(firestoreProvider);
  }

  /**
   * Static path that skips the Provider, for callers that already hold a FirebaseFirestore; get
   * uses it too, so both routes build the repository the same way.
   */
  public static AnalyticsRepository newInstance(FirebaseFirestore firestore) {
    return new AnalyticsRepository(firestore);
  }
}
