/*
 * Drives the customer-facing view models of a running MainActivity under Robolectric and checks
 * the rules they keep. These cover product search and category filters, the recently viewed list,
 * cart quantities and totals, wishlist toggling, who may review, which of two fetches wins,
 * status-update errors and rating averages. Data is seeded into and read back from Firestore
 * through StandIns. Asynchronous results are awaited with waitFor before anything is asserted.
 */
package com.example.c_kart

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.OrderViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel
import com.example.c_kart.ui.viewmodel.ReviewViewModel
import com.example.c_kart.ui.viewmodel.WishlistViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the customer's screens rest on, through the view models Hilt gives MainActivity. */
@RunWith(RobolectricTestRunner::class)
class CustomerRulesTest {
    /**
     * Order 0 makes this the outer rule, so StandIns is reset before the compose rule launches the
     * activity.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Goes through the activity's ViewModelProvider, so calls for the same type within one test
     * return the same instance.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> vm() = ViewModelProvider(compose.activity)[T::class.java]
    /**
     * Polls for up to 10 s and lets pending UI and main-thread work settle before each check. A
     * condition still false at the end fails the test with a timeout.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }
    /**
     * Every test product has stock 5, and its name defaults to its id. It costs 10 with no
     * shipping unless these are given.
     */
    private fun product(id: String, name: String = id, category: String = "Shoes", description: String = "", price: Double = 10.0, shipping: Double = 0.0) =
        Product(productId = id, name = name, category = category, description = description, price = price, shippingCharge = shipping, stock = 5)

    @Test
    fun searchMatchesNameOrDescriptionAndCategoryIgnoresCaseAndSpaces() {
        // Seeds three products. Only p1 has a description to search, and p2's category carries
        // surrounding spaces and a capital letter.
        listOf(product("p1", "Trail Runner", description = "Grippy sole"), product("p2", "Rain Jacket", category = " Jackets "), product("p3", "Court Classic"))
            .forEach { StandIns.put("products", it.productId, it) }
        val products = vm<ProductViewModel>()
        fun names() = products.filteredProducts.value.map { it.name }
        // The list fills from the store asynchronously, so the test waits for all three before
        // filtering.
        waitFor { names().size == 3 }
        // Padded upper-case text must still find "Grippy sole". The query is expected to be
        // trimmed, matched without regard to case, and checked against descriptions as well as
        // names.
        products.setSearchQuery(" GRIPPY ")
        assertEquals(listOf("Trail Runner"), names())
        products.setSearchQuery("")
        // The lower-case "jackets" must match the stored " Jackets ".
        products.setCategory("jackets")
        assertEquals(listOf("Rain Jacket"), names())
        // Both filters apply together. The jacket's name doesn't contain "runner", and Trail
        // Runner isn't in Jackets, so nothing remains.
        products.setSearchQuery("runner")
        assertEquals(emptyList<String>(), names())
        // "ALL", in any case, lifts the category filter and leaves the query in force.
        products.setCategory("ALL")
        assertEquals(listOf("Trail Runner"), names())
    }

    @Test
    fun recentlyViewedKeepsTheNewestTenWithoutDuplicates() {
        val products = vm<ProductViewModel>()
        (1..12).forEach { products.addToRecentlyViewed(product("p$it")) }
        products.addToRecentlyViewed(product("p5"))
        // After twelve adds the list holds p12 down to p3, newest first, with p1 and p2 dropped.
        // Viewing p5 again moves it to the front instead of adding a second copy, and the list
        // stays at ten.
        assertEquals(listOf(5, 12, 11, 10, 9, 8, 7, 6, 4, 3).map { "p$it" }, products.recentlyViewed.value.map { it.productId })
    }

    @Test
    fun cartAddsUpQuantityAndTotalsShippingOncePerLine() {
        val cart = vm<CartViewModel>()
        fun quantities() = cart.cartItems.value.associate { it.productId to it.quantity }
        cart.addToCart(product("a", price = 10.0, shipping = 5.0))
        // Cart changes reach cartItems asynchronously, so each step waits rather than asserting
        // straight away.
        waitFor { quantities() == mapOf("a" to 1) }
        // Adding the same product again raises its quantity to 2 instead of adding a second line.
        cart.addToCart(product("a", price = 10.0, shipping = 5.0))
        cart.addToCart(product("b", price = 20.0))
        waitFor { quantities() == mapOf("a" to 2, "b" to 1) }
        cart.updateQuantity("a", 3)
        waitFor { quantities()["a"] == 3 }
        // Shipping counts once per line, not per unit. For a that is 3 × 10 + 5 = 35, and b adds
        // 20, giving 55.
        assertEquals(55.0, cart.getTotalPrice(), 1e-9)
        // A quantity of 0 removes the line, so only b's 20 is left.
        cart.updateQuantity("a", 0)
        waitFor { quantities() == mapOf("b" to 1) }
        assertEquals(20.0, cart.getTotalPrice(), 1e-9)
    }

    @Test
    fun wishlistToggleAddsThenRemoves() {
        val wishlist = vm<WishlistViewModel>()
        // The wishlist is loaded for u1 first. Each toggle is then expected to show up in
        // wishlistProductIds.
        wishlist.loadWishlist("u1")
        wishlist.toggleWishlist("u1", "p1")
        waitFor { wishlist.wishlistProductIds.value == listOf("p1") }
        wishlist.toggleWishlist("u1", "p1")
        waitFor { wishlist.wishlistProductIds.value.isEmpty() }
    }

    @Test
    fun onlyADeliveredBuyerWhoHasNotReviewedMayReview() {
        fun order(status: String, productId: String) = Order(orderId = "o-$productId", userId = "u1", orderStatus = status,
            products = listOf(CartItem(productId = productId, quantity = 1)))
        // p1's order is only shipped while p2's is delivered, and the check asks about p1.
        StandIns.put("orders", "o-p1", order("Shipped", "p1"))
        StandIns.put("orders", "o-p2", order("Delivered", "p2"))
        val reviews = vm<ReviewViewModel>()
        reviews.checkUserCanReview("u1", "p1")
        // false is also the starting value, so waitFor couldn't tell when the check has finished.
        // The test idles once and then asserts.
        compose.waitForIdle()
        assertFalse(reviews.canUserReview.value)
        // Marking the order delivered must flip the answer without calling the check again, so the
        // check is expected to keep following the orders.
        StandIns.put("orders", "o-p1", order("Delivered", "p1"))
        waitFor { reviews.canUserReview.value }
        // Once u1 has reviewed p1, the answer goes back to false and hasUserReviewed turns true.
        StandIns.put("reviews", "r1", Review(id = "r1", productId = "p1", userId = "u1", rating = 4))
        waitFor { !reviews.canUserReview.value && reviews.hasUserReviewed.value }
    }

    @Test
    fun reviewsAndOrderDetailsFollowOnlyTheLastOneAsked() {
        val products = vm<ProductViewModel>()
        // Two fetches in a row are made, and only the second product's reviews may show.
        products.fetchReviews("p1")
        products.fetchReviews("p2")
        StandIns.put("reviews", "r2", Review(id = "r2", productId = "p2", userId = "u1", rating = 4))
        waitFor { products.reviews.value.map { it.id } == listOf("r2") }
        // A review that arrives later for p1, the first product asked for, must not replace p2's
        // list.
        StandIns.put("reviews", "r1", Review(id = "r1", productId = "p1", userId = "u1", rating = 2))
        compose.waitForIdle()
        assertEquals(listOf("r2"), products.reviews.value.map { it.id })

        // The same rule applies to order details. o1 and then o2 are asked for, and a later change
        // to o1 must not take over.
        listOf("o1", "o2").forEach { StandIns.put("orders", it, Order(orderId = it, userId = "u1")) }
        val orders = vm<OrderViewModel>()
        orders.fetchOrderDetails("o1")
        orders.fetchOrderDetails("o2")
        waitFor { orders.orderDetails.value?.orderId == "o2" }
        StandIns.put("orders", "o1", Order(orderId = "o1", userId = "u1", orderStatus = "Confirmed"))
        compose.waitForIdle()
        assertEquals("o2", orders.orderDetails.value?.orderId)
    }

    @Test
    fun aStatusUpdateThatIsNotSavedIsReported() {
        var error: String? = null
        // No order "gone" is stored, so the update can't be saved and the error callback must
        // receive a message.
        vm<OrderViewModel>().updateOrderStatus("gone", "Cancelled", "Changed my mind") { error = it }
        waitFor { error != null }
    }

    @Test
    fun submittedRatingJoinsTheRunningAverage() {
        val reviews = vm<ReviewViewModel>()
        val rated = product("p1").copy(averageRating = 4.0, reviewCount = 3)
        val fresh = product("p2")
        listOf(rated, fresh).forEach { StandIns.put("products", it.productId, it) }
        // p1 already has 3 ratings averaging 4.0, while p2 has none.
        reviews.submitReview(Review(productId = "p1", userId = "u1", rating = 5), rated, {}, {})
        reviews.submitReview(Review(productId = "p2", userId = "u1", rating = 3), fresh, {}, {})
        // Waits for the second submission to be stored. p1's submission, sent first, is then read
        // without any further wait.
        waitFor { StandIns.read<Product>("products", "p2")!!.reviewCount == 1 }
        // The new average is (4.0 × 3 + 5) / 4 = 4.25, over 4 reviews.
        assertEquals(4.25 to 4, StandIns.read<Product>("products", "p1")!!.let { it.averageRating to it.reviewCount })
        // With no earlier ratings, the average is simply the new rating.
        assertEquals(3.0, StandIns.read<Product>("products", "p2")!!.averageRating, 1e-9)
    }
}
