/*
 * Yields a CouponRepository on each get by fetching the FirebaseFirestore from its Provider and
 * passing it to newInstance, which calls the repository constructor directly.
 */
package com.example.c_kart.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponRepository_Factory implements Factory<CouponRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  public CouponRepository_Factory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public CouponRepository get() {
    return newInstance(firestoreProvider.get());
  }

  public static CouponRepository_Factory create(Provider<FirebaseFirestore> firestoreProvider) {
    return new CouponRepository_Factory(firestoreProvider);
  }

  /**
   * Shared construction step: get and any external caller holding a Firestore instance both end up
   * here, so changing the constructor only needs this line updated.
   */
  public static CouponRepository newInstance(FirebaseFirestore firestore) {
    return new CouponRepository(firestore);
  }
}
