/*
 * Assembles ProductViewModel from a ProductRepository, a ReviewRepository and the Application,
 * each kept as a separate Provider. A get call resolves all three in that order and passes them to
 * newInstance, which forwards them unchanged to the ProductViewModel constructor. create only
 * stores the Providers, so no dependency is resolved until get runs.
 */
package com.example.c_kart.ui.viewmodel;

import android.app.Application;

import com.example.c_kart.data.repository.ProductRepository;
import com.example.c_kart.data.repository.ReviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductRepository> repositoryProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public ProductViewModel_Factory(Provider<ProductRepository> repositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProductViewModel get() {
    // All three Providers are queried on every call; whether two view models share a repository is
    // decided by those Providers, not here.
    return newInstance(repositoryProvider.get(), reviewRepositoryProvider.get(), applicationProvider.get());
  }

  public static ProductViewModel_Factory create(Provider<ProductRepository> repositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new ProductViewModel_Factory(repositoryProvider, reviewRepositoryProvider, applicationProvider);
  }

  /**
   * Parameter order follows the constructor: product repository, review repository, then
   * Application; the two repository types differ, so a swap fails to compile.
   */
  public static ProductViewModel newInstance(ProductRepository repository,
      ReviewRepository reviewRepository, Application application) {
    return new ProductViewModel(repository, reviewRepository, application);
  }
}
