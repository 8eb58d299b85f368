/*
 * Produces ProductRepository instances that need both Firestore and Firebase Storage: get resolves
 * each Provider and passes the two handles, Firestore first, to newInstance, which calls the
 * constructor.
 */
package com.example.c_kart.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<FirebaseStorage> storageProvider;

  public ProductRepository_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<FirebaseStorage> storageProvider) {
    this.firestoreProvider = firestoreProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ProductRepository get() {
    // Both Providers are queried on every call, so a fresh pair is fetched each time unless those
    // Providers return shared instances.
    return newInstance(firestoreProvider.get(), storageProvider.get());
  }

  public static ProductRepository_Factory create(Provider<FirebaseFirestore> firestoreProvider,
      Provider<FirebaseStorage> storageProvider) {
    return new ProductRepository_Factory(firestoreProvider, storageProvider);
  }

  /**
   * The argument order here must follow the ProductRepository constructor; swapping the two would
   * not compile, since the types differ.
   */
  public static ProductRepository newInstance(FirebaseFirestore firestore,
      FirebaseStorage storage) {
    return new ProductRepository(firestore, storage);
  }
}
