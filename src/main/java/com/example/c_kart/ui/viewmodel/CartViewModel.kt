package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.local.CartDao
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Product
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Cart rows live in Room through CartDao, while the buy-now item lives in SharedCartState, so
 * buying now never touches the cart.
 */
@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartDao: CartDao
) : ViewModel() {

    // Live list of all items in the cart
    val cartItems: StateFlow<List<CartItem>> =
        cartDao.getAllCartItems()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // "Buy Now" item flow from global shared state
    val buyNowItem: StateFlow<CartItem?> =
        SharedCartState.buyNowItem.asStateFlow()

    // Internal loading indicator (used while reading from DB)
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    init {
        // Collect from Room DB Flow on launch
        viewModelScope.launch {
            // This is a second collection of the DAO flow, kept for the ViewModel's lifetime. Only
            // its first emission matters, and an empty cart counts too.
            cartDao.getAllCartItems().collect {
                _isLoading.value = false // stop loading after first emission
            }
        }
    }

    // -------------------------------
    // CART MANAGEMENT FUNCTIONS
    // -------------------------------

    /**
     * Adds a product to the Room cart. If the product already exists,
     * increases its quantity instead of inserting duplicate.
     */
    fun addToCart(product: Product) {
        viewModelScope.launch {
            val existingItem = cartDao.getCartItemById(product.productId)
            // An existing row keeps its stored name, price and shipping; only its quantity goes up
            // by one.
            if (existingItem != null) {
                // Update quantity for existing item
                cartDao.updateCartItem(existingItem.copy(quantity = existingItem.quantity + 1))
            } else {
                // Insert new item
                cartDao.addToCart(
                    CartItem(
                        productId = product.productId,
                        productName = product.name,
                        productPrice = product.price,
                        productImageUrl = product.imageUrl,
                        quantity = 1,
                        shippingCharge = product.shippingCharge
                    )
                )
            }
        }
    }


    /**
     * Immediately sets a product into shared "buyNow" state.
     */
    fun buyNow(product: Product) {
        // Replaces any earlier buy-now item, always with quantity 1, and every CartViewModel sees
        // it.
        SharedCartState.buyNowItem.value = CartItem(
            productId = product.productId,
            productName = product.name,
            productPrice = product.price,
            productImageUrl = product.imageUrl,
            quantity = 1,
            shippingCharge = product.shippingCharge
        )
    }

    /**
     * Clears any previously selected buy-now item.
     */
    fun clearBuyNow() {
        SharedCartState.buyNowItem.value = null
    }

    /**
     * Removes a specific item from the cart by its productId.
     */
    fun removeFromCart(productId: String) {
        // An unknown productId does nothing.
        viewModelScope.launch {
            val itemToRemove = cartDao.getCartItemById(productId)
            if (itemToRemove != null) {
                cartDao.removeFromCart(itemToRemove)
            }
        }
    }

    /**
     * Updates quantity of a cart item. If quantity <= 0, removes the item.
     */
    fun updateQuantity(productId: String, quantity: Int) {
        viewModelScope.launch {
            val item = cartDao.getCartItemById(productId)
            // Zero or a negative quantity deletes the row; an unknown productId does nothing in
            // either case.
            if (quantity > 0) {
                if (item != null) {
                    cartDao.updateCartItem(item.copy(quantity = quantity))
                }
            } else {
                if (item != null) {
                    cartDao.removeFromCart(item)
                }
            }
        }
    }

    /**
     * Clears the entire cart (all items removed).
     */
    fun clearCart() {
        viewModelScope.launch {
            cartDao.clearCart()
        }
    }

    // -------------------------------
    // PRICE CALCULATION
    // -------------------------------

    /**
     * Returns total cost of all cart items including shipping charges.
     */
    fun getTotalPrice(): Double {
        // Shipping is added once per line, not per unit: price 10.0, quantity 3 and shipping 5.0
        // give 35.0. Before the first DAO emission this returns 0.0.
        return cartItems.value.sumOf {
            (it.productPrice * it.quantity + it.shippingCharge)
        }
    }
}
