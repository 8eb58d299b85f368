/*
 * Shows the signed-in user's wishlist and lets them move items to the cart or remove them. It gets
 * three Hilt view models, collects the current user, the wishlist items and the loading flag as
 * state, and reloads the wishlist whenever the user id changes. The body then shows exactly one of
 * three states, checked in order: loading placeholders, an empty message with a way back to Home,
 * or one card per product with add-to-cart and remove buttons.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AuthViewModel
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel

// The fixed content (title, back icon, loading rows, empty-state icon, button labels) is the
// shared lambdas of WishlistScreenSingletons.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WishlistScreen(navController: NavController) {
    // hiltViewModel() ties each view model to the current ViewModelStoreOwner, so recomposition
    // gets the same instances back instead of creating new ones.
    val authViewModel: AuthViewModel = hiltViewModel()
    val wishlistViewModel: WishlistViewModel = hiltViewModel()
    val cartViewModel: CartViewModel = hiltViewModel()
    val context = LocalContext.current

    // Each collectAsState value triggers a recomposition when its flow emits, and these three
    // values decide every branch below.
    val user by authViewModel.currentUser.collectAsState()
    val wishlistItems by wishlistViewModel.wishlistItems.collectAsState()
    val isLoading by wishlistViewModel.isLoading.collectAsState()

    // Keyed on the user id rather than the user object, so the load runs again only when the id
    // changes, for example going from null to an id on sign-in; while the user is null nothing is
    // loaded.
    LaunchedEffect(user?.userId) {
        user?.let { wishlistViewModel.loadWishlist(it.userId) }
    }

    // The top bar is the same in all three states, and its back arrow pops one entry off the back
    // stack.
    Scaffold(
        containerColor = glacierBackground,
        topBar = {
            CenterAlignedTopAppBar(
                title = WishlistScreenSingletons.topBarTitle,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = WishlistScreenSingletons.backIcon)
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        }
    ) { padding ->
        if (isLoading) {
            // isLoading is checked before the items, so the placeholders show even if an older
            // list is still being held.
            LazyColumn(Modifier.padding(padding)) {
                // Always shows four placeholder rows; loadingRow does not use the index it gets.
                items(4, itemContent = WishlistScreenSingletons.loadingRow)
            }
        } else if (wishlistItems.isEmpty()) {
            // Only reached when loading is false and the list is empty; the column fills the
            // screen and centres its content both ways.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The heart icon, the two lines of text and the button are separated by 16dp and
                // 24dp spacers.
                WishlistScreenSingletons.emptyIcon()
                Spacer(Modifier.height(16.dp))
                Text("Your wishlist is empty", color = glacierPrimary, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                Text("Save the products you love here", color = glacierTextSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(24.dp))
                // Returns the user to Home rather than going back, so the way out does not depend
                // on how the user reached the wishlist.
                Button(
                    onClick = {
                        navController.navigate(Screen.Home.route) {
                            // Without inclusive, popUpTo removes the entries above Home but keeps
                            // Home itself.
                            popUpTo(Screen.Home.route)
                            // If Home is already on top, this stops a second Home copy from being
                            // pushed.
                            launchSingleTop = true
                        }
                    },
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary),
                    content = WishlistScreenSingletons.exploreProductsLabel
                )
            }
        } else {
            // contentPadding lies inside the scrolling area, so the first and last cards keep a
            // 16dp margin while the list scrolls.
            LazyColumn(
                modifier = Modifier.padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // No key is given, so items are tracked by their position, and removing one shifts
                // every card below it up by one slot.
                items(wishlistItems) { product ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(24.dp),
                        colors = CardDefaults.cardColors(containerColor = glacierSurface),
                        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
                    ) {
                        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The image is cropped to fill a fixed 96dp rounded square, and the
                            // background colour shows wherever no image has been drawn.
                            AsyncImage(
                                model = product.imageUrl,
                                contentDescription = null,
                                modifier = Modifier.size(96.dp).clip(RoundedCornerShape(16.dp)).background(glacierBackground),
                                contentScale = ContentScale.Crop
                            )
                            // weight(1f) gives the text column all the width left beside the
                            // image, and the name is cut to one line with an ellipsis.
                            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(product.name, color = glacierTextPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text("₹${product.price}", color = glacierPrimary, fontWeight = FontWeight.Black)
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // The toast is shown straight after addToCart returns, without
                                    // checking the result, and the product stays in the wishlist.
                                    Button(
                                        onClick = {
                                            cartViewModel.addToCart(product)
                                            Toast.makeText(context, "Added to cart", Toast.LENGTH_SHORT).show()
                                        },
                                        shape = RoundedCornerShape(24.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary),
                                        content = WishlistScreenSingletons.addToCartLabel
                                    )
                                    // Removing needs a signed-in user, so with a null user the tap
                                    // does nothing; the card goes away once wishlistItems emits a
                                    // list without this product.
                                    OutlinedButton(
                                        onClick = {
                                            user?.let { wishlistViewModel.removeFromWishlist(it.userId, product.productId) }
                                        },
                                        shape = RoundedCornerShape(24.dp),
                                        border = BorderStroke(1.dp, glacierError),
                                        content = WishlistScreenSingletons.removeLabel
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
