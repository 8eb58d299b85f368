/*
 * Builds WishlistViewModel objects for Dagger from two providers, one for WishlistRepository and
 * one for ProductRepository. Each get() call fetches fresh values from both providers and hands
 * them to newInstance(), which calls the constructor. create() wraps a given pair of providers in
 * a new factory.
 */
package com.example.c_kart.ui.viewmodel;

import com.example.c_kart.data.repository.ProductRepository;
import com.example.c_kart.data.repository.WishlistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WishlistViewModel_Factory implements Factory<WishlistViewModel> {
  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public WishlistViewModel_Factory(Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public WishlistViewModel get() {
    // Both providers are asked again on every call, wishlist first and then product. Whether the
    // repositories are shared depends on their bindings.
    return newInstance(wishlistRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static WishlistViewModel_Factory create(
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new WishlistViewModel_Factory(wishlistRepositoryProvider, productRepositoryProvider);
  }

  /**
   * Direct construction that bypasses the providers, so both arguments come from the caller.
   */
  public static WishlistViewModel newInstance(WishlistRepository wishlistRepository,
      ProductRepository productRepository) {
    return new WishlistViewModel(wishlistRepository, productRepository);
  }
}
