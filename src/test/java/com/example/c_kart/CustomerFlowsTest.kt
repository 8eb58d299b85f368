/*
 * Runs the customer's screens through MainActivity: sign-up and sign-in, Home search and banners,
 * offline retry, product detail, reviews, wishlist and cart. Each test seeds Firestore through
 * StandIns and usually signs in before launch. It then taps by visible text or content description
 * and polls the compose tree until the expected text appears. Results are checked both on screen
 * and in the documents the app writes back.
 */
package com.example.c_kart

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.c_kart.data.model.Banner
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.example.c_kart.data.model.User
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import com.example.c_kart.ui.viewmodel.SharedCartState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The customer's flows, each run as a user runs it: from MainActivity, typing and tapping. */
@RunWith(RobolectricTestRunner::class)
class CustomerFlowsTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Writes and returns a product with mrp at twice the price, stock 5, 3 delivery days, 7 return
     * days and return charge 20; the detail-screen strings asserted below are built from these
     * values.
     */
    private fun seed(id: String, name: String, category: String = "Shoes", price: Double = 100.0, shipping: Double = 0.0, rating: Double = 0.0, reviews: Int = 0) =
        Product(productId = id, name = name, price = price, mrp = price * 2, category = category, stock = 5, shippingCharge = shipping,
            deliveryDays = 3, returnDays = 7, returnCharge = 20.0, averageRating = rating, reviewCount = reviews)
            .also { StandIns.put("products", id, it) }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000, condition)
    private fun waitText(text: String) = waitFor { shown(text) }
    /**
     * runCatching lets tap also click nodes that performScrollTo cannot scroll to, where they lie.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().run { runCatching { performScrollTo() }; performClick() }
    /** Taps the topmost on-screen icon so described (a lower one may lie off screen). */
    private fun tapIcon(description: String) {
        // Nodes of zero height are dropped as not laid out on screen, and of the rest the one with
        // the smallest top is chosen; minBy fails if none remain. The click then matches that node
        // by semantics id, so its place in the list no longer matters.
        val id = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes()
            .filter { it.boundsInRoot.height > 0 }.minBy { it.boundsInRoot.top }.id
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()
    }
    /**
     * Unlike the checkout tests' type, this does not scroll first.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    @Test
    fun signUpRefusesEmptyFieldsThenLandsOnHome() {
        StandIns.launch()
        waitText("SIGN IN")
        tap("SIGN IN")
        // An empty form is refused with a toast before any sign-in is tried.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast())

        tap("New here? Create an account")
        type("Full Name", "Ravi Kumar")
        type("Email", "ravi@ckart.test")
        type("Mobile Number", "9000000001")
        type("Password", "secret123")
        tap("SIGN UP")
        waitText("TOP DEALS")
        // Sign-up is expected to write a users document keyed by the new auth uid, with role user
        // and a non-empty FCM token.
        val user = StandIns.read<User>("users", StandIns.auth.currentUser!!.uid)!!
        assertEquals(listOf("Ravi Kumar", "9000000001", "user"), listOf(user.name, user.phone, user.role))
        assertTrue(user.fcmToken.isNotEmpty())
    }

    @Test
    fun adminSignInLandsOnDashboard() {
        val admin = StandIns.signIn(role = "admin")
        // Signs out so that the app opens on the sign-in screen while the admin account already
        // exists.
        StandIns.auth.signOut()
        StandIns.launch()
        waitText("SIGN IN")
        type("Email", admin.email)
        type("Password", "secret123")
        tap("SIGN IN")
        waitText("ADMIN DASHBOARD")
        // An admin is expected to land on the dashboard, not Home.
        assertFalse(shown("SIGN IN"))
    }

    @Test
    fun homeSearchesFiltersByBannerAndRemembersViewed() {
        seed("p1", "Trail Runner")
        seed("p2", "Rain Jacket", category = "Jackets")
        // A banner whose target is the Jackets category.
        StandIns.put("banners", "b1", Banner("b1", "https://img.test/b1.png", "Jackets"))
        StandIns.signIn()
        StandIns.launch()
        waitText("Trail Runner")
        assertTrue(shown("TOP DEALS") && shown("Rain Jacket"))

        // The lowercase query matches "Rain Jacket", so search is expected to ignore case.
        type("Search products", "jacket")
        waitFor { !shown("Trail Runner") }
        assertTrue(shown("SEARCH RESULTS") && shown("Rain Jacket"))
        // The field is found by the text typed into it and cleared, bringing Home back before the
        // banner tap.
        compose.onNodeWithText("jacket").performTextClearance()

        tapIcon("Banner Jackets")
        // The banner opens the Jackets listing, which leaves out the Shoes product.
        waitFor { shown("JACKETS") && !shown("Trail Runner") }

        tap("Rain Jacket")
        waitText("BUY NOW")
        tapIcon("Back")
        // Having viewed a product, Home is expected to show a Recently Viewed section.
        waitText("RECENTLY VIEWED")

        tapIcon("Cart")
        waitText("MY CART")
        tapIcon("Back")
        tapIcon("Profile")
        waitText("My Profile")
    }

    @Test
    fun offlineHomeRetriesWhenTheNetworkIsBack() {
        seed("p1", "Trail Runner")
        StandIns.signIn()
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        // Saves the real capabilities to restore later; an empty ShadowNetworkCapabilities has no
        // transports, so the app is expected to treat the network as offline.
        val network = connectivity.activeNetwork
        val online = connectivity.getNetworkCapabilities(network)
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        StandIns.launch()
        waitText("No Internet Connection")
        // The connection is restored before RETRY, so the retry loads the products.
        shadowOf(connectivity).setNetworkCapabilities(network, online)
        tap("RETRY")
        waitText("Trail Runner")
    }

    @Test
    fun productDetailShowsTermsAndBuysNow() {
        seed("p1", "Trail Runner", shipping = 40.0)
        seed("p2", "Court Classic")
        val user = StandIns.signIn()
        StandIns.launch()
        waitText("Trail Runner")
        tap("Trail Runner")
        waitText("BUY NOW")
        // Expected strings from seed: price 100, MRP 2 × 100, stock 5, 3 days, shipping 40, 7-day
        // return with charge 20, and a related-products section fed by the second Shoes product.
        listOf("₹100.0", "MRP ₹200.0", "In stock: 5", "Delivery in 3 days · Shipping ₹40.0", "7-day return · return charge ₹20.0", "RELATED PRODUCTS")
            .forEach { assertTrue(it, shown(it)) }

        tapIcon("Add to wishlist")
        // The icon's description flips once the wishlist holds the product.
        waitFor { compose.onAllNodesWithContentDescription("Remove from wishlist").fetchSemanticsNodes().isNotEmpty() }
        // The wishlist document is keyed by user id and lists the product ids.
        assertEquals(listOf("p1"), StandIns.await(StandIns.firestore.collection("wishlist").document(user.userId).get()).get("productIds"))
        tap("ADD TO CART")
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())

        tap("BUY NOW")
        waitFor { !shown("BUY NOW") }
        // Buy now leaves the detail screen and records the product as SharedCartState.buyNowItem.
        assertEquals("p1", SharedCartState.buyNowItem.value?.productId)
    }

    @Test
    fun reviewFormOnlyForDeliveredBuyerAndUpdatesAverage() {
        // Seeded with one 5-star review so that the average update can be checked.
        seed("p1", "Trail Runner", rating = 5.0, reviews = 1)
        StandIns.put("reviews", "r1", Review("r1", "p1", "other", "Meera", 5, "Great grip", 1_700_000_000_000))
        val user = StandIns.signIn()
        // A delivered order containing p1 is what this user has for the review form to appear.
        StandIns.put("orders", "o1", Order(orderId = "o1", userId = user.userId, orderStatus = "Delivered",
            products = listOf(CartItem(productId = "p1", productName = "Trail Runner", productPrice = 100.0, quantity = 1))))
        StandIns.launch()
        waitText("Trail Runner")
        tap("Trail Runner")
        waitText("Rate this product")

        // The seeded review's helpful count goes from 0 to 1.
        tap("Helpful (0)")
        waitText("Helpful (1)")

        tap("SUBMIT REVIEW")
        // Submitting needs both a rating and a comment.
        assertEquals("Please add a rating and a comment", ShadowToast.getTextOfLatestToast())
        tapIcon("Rate 4")
        type("Write your review", "Comfortable")
        tap("SUBMIT REVIEW")
        waitFor { shown("Comfortable") && !shown("Rate this product") }
        val product = StandIns.read<Product>("products", "p1")!!
        // (5 × 1 + 4) / 2 = 4.5 over 2 reviews.
        assertEquals(4.5, product.averageRating, 1e-9)
        assertEquals(2, product.reviewCount)
    }

    @Test
    fun wishlistAddsToCartRemovesAndExplores() {
        seed("p1", "Trail Runner")
        val user = StandIns.signIn()
        StandIns.put("wishlist", user.userId, mapOf("userId" to user.userId, "productIds" to listOf("p1")))
        StandIns.launch()
        waitText("Trail Runner")
        tapIcon("Profile")
        tap("My Wishlist")
        waitText("MY WISHLIST")
        waitText("Remove")

        // Adding to the cart keeps the product in the wishlist, and Remove then empties it.
        tap("Add to Cart")
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        tap("Remove")
        waitText("Your wishlist is empty")
        tap("Explore Products")
        waitText("TOP DEALS")
        tapIcon("Cart")
        // The earlier Add to Cart from the wishlist put the product in the cart.
        waitText("Trail Runner")
    }

    @Test
    fun cartChangesQuantityTotalsAndChecksOut() {
        seed("p1", "Trail Runner", shipping = 40.0)
        StandIns.signIn()
        StandIns.launch()
        waitText("Trail Runner")
        tapIcon("Add to cart")
        tapIcon("Cart")
        // One unit costs 100 plus 40 shipping.
        waitText("₹140.0")

        tapIcon("Increase quantity")
        // Two units cost 2 × 100 + 40 = 240.
        waitText("₹240.0")
        tapIcon("Decrease quantity")
        waitText("₹140.0")
        // Decreasing a quantity of 1 removes the item.
        tapIcon("Decrease quantity")
        waitText("Your cart is empty")

        tapIcon("Back")
        tapIcon("Add to cart")
        tapIcon("Cart")
        waitText("₹140.0")
        tap("Checkout")
        // Checkout leaves the cart screen, and going back returns to it with the item still there.
        waitFor { !shown("MY CART") }
        tapIcon("Back")
        waitText("MY CART")
        // The Remove icon deletes the item whatever its quantity.
        tapIcon("Remove")
        waitText("Your cart is empty")
    }
}
