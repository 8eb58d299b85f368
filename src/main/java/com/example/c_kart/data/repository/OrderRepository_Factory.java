/*
 * Assembles OrderRepository from three dependencies: a Firestore handle, an FcmApi and an
 * AccessTokenProvider, each held as its own Provider. A get call resolves all three and hands them
 * to newInstance, whose parameter order matches the OrderRepository constructor.
 */
package com.example.c_kart.data.repository;

import com.example.c_kart.data.remote.AccessTokenProvider;
import com.example.c_kart.data.remote.FcmApi;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRepository_Factory implements Factory<OrderRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<FcmApi> fcmApiProvider;

  /**
   * Holds a Provider of the AccessTokenProvider type, not the token source itself; get unwraps it
   * once per call.
   */
  private final Provider<AccessTokenProvider> accessTokenProvider;

  public OrderRepository_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<FcmApi> fcmApiProvider, Provider<AccessTokenProvider> accessTokenProvider) {
    this.firestoreProvider = firestoreProvider;
    this.fcmApiProvider = fcmApiProvider;
    this.accessTokenProvider = accessTokenProvider;
  }

  @Override
  public OrderRepository get() {
    // Arguments are resolved left to right (Firestore, then FcmApi, then AccessTokenProvider) on
    // every call; whether instances are shared between calls depends on how these Providers are
    // scoped, not on this factory.
    return newInstance(firestoreProvider.get(), fcmApiProvider.get(), accessTokenProvider.get());
  }

  /**
   * Static creator used by the wiring code; it only stores the three Providers and resolves
   * nothing until get runs.
   */
  public static OrderRepository_Factory create(Provider<FirebaseFirestore> firestoreProvider,
      Provider<FcmApi> fcmApiProvider, Provider<AccessTokenProvider> accessTokenProvider) {
    return new OrderRepository_Factory(firestoreProvider, fcmApiProvider, accessTokenProvider);
  }

  public static OrderRepository newInstance(FirebaseFirestore firestore, FcmApi fcmApi,
      AccessTokenProvider accessTokenProvider) {
    return new OrderRepository(firestore, fcmApi, accessTokenProvider);
  }
}
