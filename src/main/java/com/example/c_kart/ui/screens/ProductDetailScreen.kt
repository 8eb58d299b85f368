/*
 * Shows one product, looked up by id in the shared live product list, with images, price, stock,
 * delivery and return terms, cart and buy buttons, reviews and related items. Five view models
 * feed it. Products and the current user arrive as collected flows, while three LaunchedEffects
 * start the loads: reviews for each product id, recently viewed once the product is found, and
 * wishlist plus review eligibility once a user id is known. A null user sends wishlist taps to
 * login and hides the review form. Everything below the top bar waits until the product appears in
 * the list.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.RatingSummarySection
import com.example.c_kart.ui.screens.components.ReviewItem
import com.example.c_kart.ui.screens.components.StarRatingBar
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSecondary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AuthViewModel
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel
import com.example.c_kart.ui.viewmodel.ReviewViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailScreen(navController: NavController, productId: String) {
    // The activity's instance, shared with home, so opening a product adds it to recently viewed there.
    val productViewModel: ProductViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    // The default owner is the current navigation entry, so these four instances are separate from
    // the activity-wide product instance and last only as long as this destination.
    val cartViewModel: CartViewModel = hiltViewModel()
    val wishlistViewModel: WishlistViewModel = hiltViewModel()
    val reviewViewModel: ReviewViewModel = hiltViewModel()
    val authViewModel: AuthViewModel = hiltViewModel()
    val context = LocalContext.current

    val products by productViewModel.products.collectAsState()
    // Kept as State holders rather than delegated values, so click handlers read the user at tap
    // time and the holders can be passed on to RelatedProductItem.
    val user = authViewModel.currentUser.collectAsState()
    val wishlistProductIds = wishlistViewModel.wishlistProductIds.collectAsState()
    val reviews by reviewViewModel.productReviews.collectAsState()
    val canUserReview by reviewViewModel.canUserReview.collectAsState()

    // The product list is live, so a new review's average and count show at once.
    val product = products.find { it.productId == productId }
    // Null while signed out; the effects and the review form below depend on it.
    val userId = user.value?.userId

    // Keyed on the id alone, so reviews are fetched once per product rather than on every
    // recomposition.
    LaunchedEffect(productId) {
        reviewViewModel.fetchReviewsForProduct(productId)
    }
    // Keyed on whether the product exists, not on the product object. It runs once when the
    // product first appears, and again only if it vanishes and returns, so updates that replace
    // the object, such as a new rating, don't add it again.
    LaunchedEffect(product != null) {
        product?.let { productViewModel.addToRecentlyViewed(it) }
    }
    // Reruns when the user signs in or out. While signed out it loads nothing, so wishlist ids and
    // review eligibility keep their last values.
    LaunchedEffect(productId, userId) {
        if (userId != null) {
            wishlistViewModel.loadWishlist(userId)
            reviewViewModel.checkUserCanReview(userId, productId)
        }
    }

    // A rating of 0 means no star is picked, and submit rejects it. Both fields reset only after a
    // successful submit.
    var rating by remember { mutableIntStateOf(0) }
    var comment by remember { mutableStateOf("") }

    Scaffold(
        containerColor = glacierBackground,
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("PRODUCT", fontWeight = FontWeight.Black) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    // Wishlisting requires a signed-in user
                    val isWishlisted = wishlistProductIds.value.contains(productId)
                    IconButton(onClick = {
                        val currentUser = user.value
                        if (currentUser != null) {
                            // The heart's look comes from wishlistProductIds, not from this tap,
                            // so it changes only once the view model updates that set.
                            wishlistViewModel.toggleWishlist(currentUser.userId, productId)
                        } else {
                            // A signed-out tap opens login instead. Nothing is queued, so after
                            // signing in the user must tap again.
                            navController.navigate(Screen.Login.route)
                        }
                    }) {
                        Icon(
                            imageVector = if (isWishlisted) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = if (isWishlisted) "Remove from wishlist" else "Add to wishlist",
                            tint = if (isWishlisted) glacierError else glacierPrimary
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        }
    ) { padding ->
        if (product == null) {
            // This spinner also stays up whenever no product with this id is in the list, since
            // there is no separate not-found view.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = glacierPrimary)
            }
        } else {
            // The main image comes first, then the extras, with empty strings dropped. For
            // example, imageUrl "" with extras [a, b] gives [a, b]; if every entry is empty, the
            // row is blank.
            val images = (listOf(product.imageUrl) + product.additionalImages).filter { it.isNotEmpty() }
            // Same category minus this product; for example, three products in its category yield
            // two related items.
            val relatedProducts = products.filter { it.category == product.category && it.productId != product.productId }

            Column(
                modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
            ) {
                LazyRow(
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // fillParentMaxWidth(0.9f) makes each image 90% of the row width, so when
                    // there are several, the next one peeks in from the edge.
                    items(images) { image ->
                        AsyncImage(
                            model = image,
                            contentDescription = product.name,
                            modifier = Modifier.fillParentMaxWidth(0.9f).height(300.dp)
                                .clip(RoundedCornerShape(24.dp)).background(glacierSurface),
                            contentScale = ContentScale.Crop
                        )
                    }
                }

                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(product.name, style = MaterialTheme.typography.headlineMedium, color = glacierTextPrimary)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("₹${product.price}", fontSize = 24.sp, fontWeight = FontWeight.Black, color = glacierPrimary)
                        // The struck-through MRP appears only when it is above the price; an equal
                        // or lower MRP is hidden.
                        if (product.mrp > product.price) {
                            Text("MRP ₹${product.mrp}", color = glacierTextSecondary, textDecoration = TextDecoration.LineThrough)
                        }
                    }
                    // Stock of zero or less reads as out of stock and also disables both buttons
                    // below.
                    Text(
                        if (product.stock > 0) "In stock: ${product.stock}" else "Out of stock",
                        color = if (product.stock > 0) glacierSecondary else glacierError,
                        fontWeight = FontWeight.Bold
                    )
                    Text(product.description, color = glacierTextSecondary, style = MaterialTheme.typography.bodyMedium)

                    // Delivery and return terms
                    Text(
                        "Delivery in ${product.deliveryDays} days · " +
                            if (product.shippingCharge > 0) "Shipping ₹${product.shippingCharge}" else "Free shipping",
                        color = glacierTextPrimary
                    )
                    // A return window of 0 or fewer days shows "No returns" and hides the return
                    // charge.
                    Text(
                        if (product.returnDays > 0) "${product.returnDays}-day return · return charge ₹${product.returnCharge}" else "No returns",
                        color = glacierTextPrimary
                    )
                    if (product.openBoxAvailable) {
                        Text("Open box delivery · ₹${product.openBoxCharge}", color = glacierTextPrimary)
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 8.dp)) {
                        // The toast appears right after the call, without waiting for any result
                        // from addToCart.
                        OutlinedButton(
                            onClick = {
                                cartViewModel.addToCart(product)
                                Toast.makeText(context, "Added to cart", Toast.LENGTH_SHORT).show()
                            },
                            enabled = product.stock > 0,
                            modifier = Modifier.weight(1f).height(52.dp),
                            shape = RoundedCornerShape(24.dp),
                            border = BorderStroke(1.dp, glacierPrimary)
                        ) {
                            Text("ADD TO CART", fontWeight = FontWeight.Bold, color = glacierPrimary)
                        }
                        // buyNow receives this product before the navigation to Checkout happens.
                        Button(
                            onClick = {
                                cartViewModel.buyNow(product)
                                navController.navigate(Screen.Checkout.route)
                            },
                            enabled = product.stock > 0,
                            modifier = Modifier.weight(1f).height(52.dp),
                            shape = RoundedCornerShape(24.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
                        ) {
                            Text("BUY NOW", fontWeight = FontWeight.Bold)
                        }
                    }

                    Text("RATINGS & REVIEWS", style = MaterialTheme.typography.labelLarge, color = glacierPrimary, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                    // The average and the count come from the product, but the per-star breakdown
                    // is counted from the loaded reviews. For example, ratings [5, 5, 3] give
                    // {5=2, 3=1}. Until the reviews load, the breakdown is empty while the totals
                    // already show.
                    RatingSummarySection(
                        rating = product.averageRating,
                        reviewCount = product.reviewCount,
                        ratingCounts = reviews.groupingBy { it.rating }.eachCount()
                    )

                    // Shown only to a user with a delivered order holding this product and no review yet.
                    val currentUser = user.value
                    // Both conditions must hold: eligibility from the view model and a signed-in
                    // user, which is needed to fill in the review's user fields.
                    if (canUserReview && currentUser != null) {
                        Text("Rate this product", fontWeight = FontWeight.Bold, color = glacierTextPrimary)
                        StarRatingBar(stars = rating, onRatingChange = { rating = it }, clickable = true)
                        OutlinedTextField(
                            value = comment,
                            onValueChange = { comment = it },
                            label = { Text("Write your review") },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(24.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = glacierPrimary,
                                unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
                            )
                        )
                        // Checked on the device before sending: at least one star and a non-blank
                        // comment. The comment is trimmed, so "  nice " is stored as "nice".
                        Button(
                            onClick = {
                                if (rating == 0 || comment.isBlank()) {
                                    Toast.makeText(context, "Please add a rating and a comment", Toast.LENGTH_SHORT).show()
                                } else {
                                    // No id is set here, and the timestamp comes from the device
                                    // clock in milliseconds.
                                    val review = Review(
                                        productId = productId,
                                        userId = currentUser.userId,
                                        userName = currentUser.name,
                                        rating = rating,
                                        comment = comment.trim(),
                                        timestamp = System.currentTimeMillis()
                                    )
                                    // The product is passed along with the review. On success the
                                    // form clears; on error the view model's message is shown as
                                    // is, and the input stays so the user can try again.
                                    reviewViewModel.submitReview(review, product, onSuccess = {
                                        rating = 0
                                        comment = ""
                                        Toast.makeText(context, "Review submitted", Toast.LENGTH_SHORT).show()
                                    }, onError = { message ->
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                    })
                                }
                            },
                            shape = RoundedCornerShape(24.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
                        ) {
                            Text("SUBMIT REVIEW", fontWeight = FontWeight.Bold)
                        }
                    }

                    // Reviews sit inside the scrolling Column, so all of them are composed at
                    // once. Tapping one marks that review helpful by its id.
                    reviews.forEach { review ->
                        ReviewItem(review, onClick = { reviewViewModel.markReviewHelpful(review.id) })
                    }
                }

                // The heading and the row appear only when at least one related product exists.
                if (relatedProducts.isNotEmpty()) {
                    Text(
                        "RELATED PRODUCTS",
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.labelLarge,
                        color = glacierPrimary,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp
                    )
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.padding(bottom = 16.dp)
                    ) {
                        // Items are tracked by position, and each one receives the whole list plus
                        // its index so it can pick out its own product.
                        items(relatedProducts.size) { index ->
                            RelatedProductItem(index, relatedProducts, user, wishlistViewModel, navController, cartViewModel, wishlistProductIds)
                        }
                    }
                }
            }
        }
    }
}
