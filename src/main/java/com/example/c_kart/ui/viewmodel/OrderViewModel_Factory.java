/*
 * Builds an OrderViewModel from an OrderRepository Provider: create stores the Provider, get
 * resolves it and passes the repository to newInstance, which calls the constructor.
 */
package com.example.c_kart.ui.viewmodel;

import com.example.c_kart.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderViewModel_Factory implements Factory<OrderViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  public OrderViewModel_Factory(Provider<OrderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OrderViewModel get() {
    // The repository is fetched on each get, so each view model receives whatever instance the
    // Provider returns at that point.
    return newInstance(repositoryProvider.get());
  }

  public static OrderViewModel_Factory create(Provider<OrderRepository> repositoryProvider) {
    return new OrderViewModel_Factory(repositoryProvider);
  }

  /**
   * Shared construction step used by get and by callers that already have an OrderRepository.
   */
  public static OrderViewModel newInstance(OrderRepository repository) {
    return new OrderViewModel(repository);
  }
}
