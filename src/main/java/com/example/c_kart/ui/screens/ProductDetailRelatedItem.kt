/*
 * Renders one related product as a 180dp-wide card inside a lazy list, picking it by index and
 * wiring its wishlist, cart and open actions to the view models and navigation. The heart state is
 * derived from the shared wishlist id list, so the card recomposes when those ids change.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.ProductItem
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel

@Composable
fun LazyItemScope.RelatedProductItem(
    index: Int,
    relatedProducts: List<Product>,
    user: State<User?>,
    wishlistViewModel: WishlistViewModel,
    navController: NavController,
    cartViewModel: CartViewModel,
    wishlistProductIds: State<List<String>>
) {
    // index must lie within relatedProducts, or this throws IndexOutOfBoundsException.
    val product = relatedProducts[index]
    Box(
        modifier = Modifier.width(180.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Reading the State value here subscribes this composition to wishlist changes; contains
        // scans the list linearly.
        val isWishlisted = wishlistProductIds.value.contains(product.productId)
        // user.value is read at click time, so a sign-in after composition is seen.
        val onWishlistClick = {
            val userValue = user.value
            if (userValue != null) {
                // Toggling adds or removes this product for the signed-in user.
                wishlistViewModel.toggleWishlist(userValue.userId, product.productId)
            } else {
                // Wishlisting requires a signed-in user
                navController.navigate(Screen.Login.route)
            }
        }
        val onAddToCart = { cartViewModel.addToCart(product) }
        // Opens this product's own detail route on top of the current screen.
        val onClick = {
            navController.navigate(Screen.ProductDetail.createRoute(product.productId))
        }
        ProductItem(
            product = product,
            isWishlisted = isWishlisted,
            onWishlistToggle = onWishlistClick,
            onAddToCart = onAddToCart,
            onItemClick = onClick
        )
    }
}
