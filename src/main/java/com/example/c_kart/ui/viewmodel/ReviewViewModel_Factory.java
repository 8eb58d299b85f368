/*
 * Builds ReviewViewModel objects for Dagger from three repository providers held in fields. Each
 * get() call asks every provider for a value and passes the results to newInstance(), which calls
 * the constructor. create() is the static entry point that wraps a given set of providers in a new
 * factory.
 */
package com.example.c_kart.ui.viewmodel;

import com.example.c_kart.data.repository.OrderRepository;
import com.example.c_kart.data.repository.ProductRepository;
import com.example.c_kart.data.repository.ReviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewViewModel_Factory implements Factory<ReviewViewModel> {
  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public ReviewViewModel_Factory(Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ReviewViewModel get() {
    // The providers are queried in the order review, order, product on every call. Whether two
    // ViewModels share a repository depends on how each provider is bound.
    return newInstance(reviewRepositoryProvider.get(), orderRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static ReviewViewModel_Factory create(
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ReviewViewModel_Factory(reviewRepositoryProvider, orderRepositoryProvider, productRepositoryProvider);
  }

  /**
   * This path skips the providers, so callers must supply all three repositories themselves.
   */
  public static ReviewViewModel newInstance(ReviewRepository reviewRepository,
      OrderRepository orderRepository, ProductRepository productRepository) {
    return new ReviewViewModel(reviewRepository, orderRepository, productRepository);
  }
}
