/*
 * Builds the storefront home screen. It collects state from the product, cart, wishlist and auth
 * view models, hands it to HomeScreenContent, and hosts the result under a top bar with cart and
 * profile shortcuts and a search field. Search text goes out through setSearchQuery and comes back
 * through searchQuery, so the field always shows the view model's value. The wishlist is reloaded
 * whenever the signed-in user's id changes.
 */
package com.example.c_kart.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.viewmodel.AuthViewModel
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel

/**
 * The opt-in is required for CenterAlignedTopAppBar and its colour defaults, which Material3 marks
 * as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(navController: NavController) {
    // Recently viewed lives in memory in ProductViewModel, so home and product detail share the
    // activity's instance.
    val productViewModel: ProductViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    // Unlike productViewModel, these three use the current LocalViewModelStoreOwner, which is the
    // back-stack entry when the screen is shown in a NavHost.
    val cartViewModel: CartViewModel = hiltViewModel()
    val wishlistViewModel: WishlistViewModel = hiltViewModel()
    val authViewModel: AuthViewModel = hiltViewModel()

    // Each collectAsState subscribes to a StateFlow and recomposes the screen on emission. The
    // State objects themselves are passed to HomeScreenContent, so the values are read there.
    val user = authViewModel.currentUser.collectAsState()
    val products = productViewModel.filteredProducts.collectAsState()
    val banners = productViewModel.banners.collectAsState()
    val isLoading = productViewModel.isLoading.collectAsState()
    val isOffline = productViewModel.isOffline.collectAsState()
    val searchQuery = productViewModel.searchQuery.collectAsState()
    val category = productViewModel.selectedCategory.collectAsState()
    // "All" means no category, which the home body titles "TOP DEALS".
    val selectedCategory = remember { derivedStateOf { if (category.value.equals("All", ignoreCase = true)) "" else category.value } }
    val recentlyViewed = productViewModel.recentlyViewed.collectAsState()
    val wishlistIds = wishlistViewModel.wishlistProductIds.collectAsState()

    // Keyed on userId, this runs on first composition and again whenever the id changes. While no
    // user is signed in, it makes no call.
    LaunchedEffect(user.value?.userId) {
        user.value?.let { wishlistViewModel.loadWishlist(it.userId) }
    }

    // Returns the body as a function of the Scaffold's inner padding. It is built again on every
    // recomposition of HomeScreen, because it is not remembered.
    val content = HomeScreenContent(
        productViewModel, recentlyViewed, wishlistIds, user, wishlistViewModel, cartViewModel,
        navController, isOffline, isLoading, banners, searchQuery, selectedCategory, products
    )

    // The top bar is a Column, so the search field sits under the app bar. The Scaffold gives
    // their combined height as the top of padding, so the body starts below both.
    Scaffold(
        containerColor = glacierBackground,
        topBar = {
            Column {
                // Cart and Profile push their routes without popping anything, so Back returns
                // here. The icons carry descriptions because they are the only label on their
                // buttons.
                CenterAlignedTopAppBar(
                    title = { Text("C-KART", fontWeight = FontWeight.Black, color = glacierPrimary) },
                    actions = {
                        IconButton(onClick = { navController.navigate(Screen.Cart.route) }) {
                            Icon(Icons.Default.ShoppingCart, contentDescription = "Cart", tint = glacierPrimary)
                        }
                        IconButton(onClick = { navController.navigate(Screen.Profile.route) }) {
                            Icon(Icons.Default.Person, contentDescription = "Profile", tint = glacierPrimary)
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
                )
                // Every keystroke goes to setSearchQuery. Because value reads searchQuery, any
                // change the view model makes to the text shows up in the field.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { productViewModel.setSearchQuery(it) },
                    placeholder = { Text("Search products") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Search") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
                    )
                )
            }
        }
    ) { padding ->
        content(padding)
    }
}
