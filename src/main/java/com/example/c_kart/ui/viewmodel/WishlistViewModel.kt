/*
 * Holds a user's wishlist as UI state: loadWishlist collects the repository's stream of product
 * IDs, looks up each ID through ProductRepository and publishes both the IDs and the products.
 * toggleWishlist and removeFromWishlist only write to WishlistRepository, so the exposed lists
 * change only when the collected stream emits again, and toggling reads membership that
 * loadWishlist has loaded.
 */
package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.repository.ProductRepository
import com.example.c_kart.data.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class WishlistViewModel @Inject constructor(
    private val wishlistRepository: WishlistRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    private val _wishlistItems = MutableStateFlow<List<Product>>(emptyList())
    val wishlistItems: StateFlow<List<Product>> = _wishlistItems

    private val _wishlistProductIds = MutableStateFlow<List<String>>(emptyList())
    val wishlistProductIds: StateFlow<List<String>> = _wishlistProductIds

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun loadWishlist(userId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // When new IDs arrive mid-lookup, collectLatest cancels the unfinished loop, so only
            // the newest list is published.
            wishlistRepository.getWishlist(userId).collectLatest { productIds ->
                _wishlistProductIds.value = productIds
                
                // Fetch product details for the IDs
                val products = mutableListOf<Product>()
                for (id in productIds) {
                    // IDs with no product are skipped, so three IDs with one missing yield two
                    // products.
                    productRepository.getProductById(id)?.let {
                        products.add(it)
                    }
                }
                _wishlistItems.value = products
                // Set true once before collecting and cleared after each emission is handled.
                _isLoading.value = false
            }
        }
    }

    fun toggleWishlist(userId: String, productId: String) {
        viewModelScope.launch {
            // Until the stream first emits, the ID list is empty, so this branch always adds.
            if (_wishlistProductIds.value.contains(productId)) {
                wishlistRepository.removeFromWishlist(userId, productId)
            } else {
                wishlistRepository.addToWishlist(userId, productId)
            }
        }
    }

    fun removeFromWishlist(userId: String, productId: String) {
        viewModelScope.launch {
            wishlistRepository.removeFromWishlist(userId, productId)
        }
    }
}
