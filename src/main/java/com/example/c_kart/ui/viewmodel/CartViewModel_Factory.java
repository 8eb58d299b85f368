/*
 * Creates CartViewModel objects from a CartDao Provider: get resolves the DAO and newInstance
 * passes it to the constructor, so each call yields a new view model.
 */
package com.example.c_kart.ui.viewmodel;

import com.example.c_kart.data.local.CartDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<CartDao> cartDaoProvider;

  public CartViewModel_Factory(Provider<CartDao> cartDaoProvider) {
    this.cartDaoProvider = cartDaoProvider;
  }

  @Override
  public CartViewModel get() {
    // The CartDao is resolved per call; this factory keeps no reference to a resolved DAO.
    return newInstance(cartDaoProvider.get());
  }

  public static CartViewModel_Factory create(Provider<CartDao> cartDaoProvider) {
    return new CartViewModel_Factory(cartDaoProvider);
  }

  public static CartViewModel newInstance(CartDao cartDao) {
    return new CartViewModel(cartDao);
  }
}
