/*
 * Renders the home screen body from a bundle of observed state and view models, and shows exactly
 * one of three states: an offline message with a retry button, shimmer placeholders while loading,
 * or the loaded content. HomeScreenContent only carries the State holders and view models. The
 * invoke extension reads their values during composition, so a change to any of them recomposes
 * the body. Loaded content shows banners and recently viewed items only while the search query is
 * empty, then a titled two-column product grid. A product tap records the item through
 * ProductViewModel before navigating to its detail route, and wishlist toggles act only when a
 * user is present.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.c_kart.data.model.Banner
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.BannerShimmer
import com.example.c_kart.ui.screens.components.CategoryShimmer
import com.example.c_kart.ui.screens.components.ProductItem
import com.example.c_kart.ui.screens.components.ProductShimmer
import com.example.c_kart.ui.theme.GlacierPrimary
import com.example.c_kart.ui.theme.GlacierTextSecondary
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel

// View models and observed state the home screen body reads
internal class HomeScreenContent(
    val productViewModel: ProductViewModel,
    val recentlyViewed: State<List<Product>>,
    val wishlistIds: State<List<String>>,
    val user: State<User?>,
    val wishlistViewModel: WishlistViewModel,
    val cartViewModel: CartViewModel,
    val navController: NavController,
    val isOffline: State<Boolean>,
    val isLoading: State<Boolean>,
    val banners: State<List<Banner>>,
    val searchQuery: State<String>,
    val selectedCategory: State<String>,
    val products: State<List<Product>>
)

/**
 * Because this is an operator invoke, callers write content(padding). The scaffold inset padding
 * is applied before fillMaxSize, so the scrollable area sits inside the insets.
 */
@Composable
internal operator fun HomeScreenContent.invoke(padding: PaddingValues) {
    /**
     * The whole body scrolls vertically, so the offline message, the shimmer placeholders and the
     * product list all scroll. Only the horizontal LazyRows (banners, recently viewed) are lazy.
     */
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // Offline is checked first. If isOffline and isLoading are both true, the offline message
        // shows rather than the shimmer.
        if (isOffline.value) {
            // Offline Logic
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = Icons.Default.WifiOff,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    tint = GlacierPrimary.copy(alpha = 0.2f)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text("No Internet Connection", color = GlacierPrimary, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                Text("Please check your network settings", color = GlacierTextSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(24.dp))
                // Retry only asks ProductViewModel to refresh. The screen leaves this branch once
                // isOffline turns false.
                Button(
                    onClick = { productViewModel.refreshData() },
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = GlacierPrimary
                    )
                ) {
                    Text("RETRY", fontWeight = FontWeight.Bold)
                }
            }
        } else if (isLoading.value) {
            // The placeholder layout has a fixed shape: one banner, four category chips and three
            // rows of two product cards. None of these counts depends on how much real data
            // arrives.
            BannerShimmer()
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) { 
                repeat(4) { CategoryShimmer() } 
            }
            Column(Modifier.padding(16.dp)) { 
                repeat(3) { 
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) { 
                        // Both shimmers take weight(1f), so each fills half of the row width after
                        // the 16dp gap.
                        ProductShimmer(Modifier.weight(1f))
                        ProductShimmer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(16.dp))
                } 
            }
        } else {
            // Banners are hidden during a search so results start near the top. Tapping a banner
            // passes its category to setCategory, and the section title reflects it through
            // selectedCategory.
            if (banners.value.isNotEmpty() && searchQuery.value.isEmpty()) {
                BannerSection(banners.value) { category ->
                    productViewModel.setCategory(category)
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Recently viewed items
            if (recentlyViewed.value.isNotEmpty() && searchQuery.value.isEmpty()) {
                Text(
                    text = "RECENTLY VIEWED",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = GlacierPrimary,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                // This LazyRow can sit inside the vertically scrolled Column because it scrolls on
                // the other axis. Each card is boxed to a fixed 160dp width.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    items(
                        items = recentlyViewed.value
                    ) { product ->
                        Box(modifier = Modifier.width(160.dp)) {
                            // isWishlisted is recomputed per card with a linear contains over the
                            // list of wishlisted IDs.
                            ProductItem(
                                product = product,
                                isWishlisted = wishlistIds.value.contains(product.productId),
                                onWishlistToggle = {
                                    user.value?.let {
                                        // With no signed-in user, user.value is null and the
                                        // toggle silently does nothing.
                                        wishlistViewModel.toggleWishlist(it.userId, product.productId)
                                    }
                                },
                                onAddToCart = {
                                    cartViewModel.addToCart(product)
                                },
                                onItemClick = {
                                    productViewModel.addToRecentlyViewed(product)
                                    navController.navigate(Screen.ProductDetail.createRoute(product.productId))
                                }
                            )
                        }
                    }
                }
                // This gap is inside the if, so it only appears when the recently viewed row is
                // shown.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Search takes priority over category. For example, query "shoe" with category "men"
            // gives SEARCH RESULTS. An empty query with category "men" gives MEN, and both empty
            // gives TOP DEALS.
            val title = when {
                searchQuery.value.isNotEmpty() -> "SEARCH RESULTS"
                selectedCategory.value.isNotEmpty() -> selectedCategory.value.uppercase()
                else -> "TOP DEALS"
            }

            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.labelLarge,
                color = GlacierPrimary,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )

            // The grid is built eagerly rather than lazily because it lives inside the scrolled
            // Column, so every product in the list is composed at once.
            Column(Modifier.padding(8.dp)) {
                // chunked(2) splits, for example, five products into rows of 2, 2 and 1. An empty
                // list produces no rows, so only the title is shown.
                products.value.chunked(2).forEach { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        rowItems.forEach { product ->
                            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                                ProductItem(
                                    product = product,
                                    isWishlisted = wishlistIds.value.contains(product.productId),
                                    onWishlistToggle = {
                                        user.value?.let {
                                            // This uses the same wishlist, cart and navigation
                                            // callbacks as the recently viewed row. Tapping a
                                            // product here also calls addToRecentlyViewed, which
                                            // can change that row on the next composition.
                                            wishlistViewModel.toggleWishlist(it.userId, product.productId)
                                        }
                                    },
                                    onAddToCart = {
                                        cartViewModel.addToCart(product)
                                    },
                                    onItemClick = {
                                        productViewModel.addToRecentlyViewed(product)
                                        navController.navigate(Screen.ProductDetail.createRoute(product.productId))
                                    }
                                )
                            }
                        }
                        // A lone last item gets a weighted Spacer as its partner, so it keeps half
                        // the width instead of stretching across the whole row.
                        if (rowItems.size == 1) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                    // The 16dp gap follows every row, including the last one.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
