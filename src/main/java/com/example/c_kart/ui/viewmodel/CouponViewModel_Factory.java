/*
 * Supplies CouponViewModel instances built on a CouponRepository: the stored Provider is resolved
 * in get, and the repository is handed to newInstance, which calls the constructor.
 */
package com.example.c_kart.ui.viewmodel;

import com.example.c_kart.data.repository.CouponRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponViewModel_Factory implements Factory<CouponViewModel> {
  private final Provider<CouponRepository> repositoryProvider;

  public CouponViewModel_Factory(Provider<CouponRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CouponViewModel get() {
    // How the repository is shared across view models depends on the Provider passed to create,
    // since this line fetches it anew each time.
    return newInstance(repositoryProvider.get());
  }

  public static CouponViewModel_Factory create(Provider<CouponRepository> repositoryProvider) {
    return new CouponViewModel_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a CouponRepository.
   */
  public static CouponViewModel newInstance(CouponRepository repository) {
    return new CouponViewModel(repository);
  }
}
