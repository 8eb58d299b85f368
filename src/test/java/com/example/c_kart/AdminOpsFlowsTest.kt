/*
 * Drives the admin's order, analytics, notification and review screens under Robolectric. It
 * checks the stored orders, the messages FcmStandInServer records and the toasts. Order documents
 * come from one builder whose defaults fit most cases, and the admin is always signed in last so
 * the app opens on the dashboard. Work that finishes outside the UI is awaited with until, which
 * idles the main looper between checks. Two tests build AnalyticsViewModel directly on
 * StandIns.firestore and step it with settle instead of going through the screen.
 */
package com.example.c_kart

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.example.c_kart.data.model.User
import com.example.c_kart.data.repository.AnalyticsRepository
import com.example.c_kart.standin.FcmStandInServer
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import com.example.c_kart.ui.viewmodel.AnalyticsState
import com.example.c_kart.ui.viewmodel.AnalyticsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Manage orders, analytics, notifications and reviews, run as an admin. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h2000dp") // every card and chip on screen at once
class AdminOpsFlowsTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()


    /**
     * 86,400,000 ms; every createdAt is written as now minus whole days.
     */
    private val day = 24 * 60 * 60 * 1000L
    /**
     * JUnit builds a new test instance for each test, so each test has its own now.
     */
    private val now = System.currentTimeMillis()

    /**
     * By default an order holds two Glacier Mugs at 250 each, matching the 500 total, and was
     * placed a day ago.
     */
    private fun order(id: String, userId: String, status: String, total: Double = 500.0, createdAt: Long = now - day,
                      items: List<CartItem> = listOf(CartItem("p1", "Glacier Mug", 250.0, "", 2, 0.0)),
                      openBox: Double = 0.0, returnCharge: Double = 0.0, returnReason: String = "") =
        Order(orderId = id, userId = userId, products = items, totalPrice = total, orderStatus = status,
            customerName = "Asha Rao", customerAddress = "12 MG Road, Pune", createdAt = createdAt,
            openBoxCharge = openBox, returnCharge = returnCharge, returnReason = returnReason)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    /**
     * Requires a clickable node, so plain text labels do not match, and scrolls it into view
     * before clicking.
     */
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    /** Waits for a condition outside the UI, letting the main looper run queued work in between. */
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); check() }
    private fun status(id: String) = StandIns.read<Order>("orders", id)!!.orderStatus
    /**
     * Messages are matched by token, not by user; since every account on one device shares a
     * token, this counts whatever reached the device.
     */
    private fun sentTo(user: User) = FcmStandInServer.messages.filter { it.token == user.fcmToken }

    /** Signs in as an admin, starts the app on the dashboard and opens one of its quick actions. */
    private fun openAsAdmin(action: String): User {
        // Created last, so the admin is the session the app starts with.
        val admin = StandIns.signIn(role = "admin", name = "Store Admin")
        StandIns.launch()
        waitFor(action)
        tap(action)
        return admin
    }

    @Test
    fun manageOrdersMovesAnOrderThroughShippingAndDeliversItWithTheOtp() {
        val customer = StandIns.signIn()
        // The delivered order is two days older than the pending one, so it must sort below it.
        StandIns.put("orders", "ord_bbb222", order("ord_bbb222", customer.userId, "Delivered", createdAt = now - 3 * day))
        StandIns.put("orders", "ord_aaa111", order("ord_aaa111", customer.userId, "Pending"))
        openAsAdmin("Orders")
        waitFor("#BBB222")
        // Newest first.
        val top = { n: String -> compose.onNodeWithText(n).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("#AAA111") < top("#BBB222"))

        // Each step's notification follows its saved status: wait for it before the next tap.
        tap("MARK CONFIRMED"); waitFor("MARK PACKED"); until { sentTo(customer).size == 1 }
        tap("MARK PACKED"); waitFor("MARK SHIPPED"); until { sentTo(customer).size == 2 }
        tap("MARK SHIPPED"); waitFor("VERIFY & DELIVER"); until { sentTo(customer).size == 3 }
        val otp = StandIns.read<Order>("orders", "ord_aaa111")!!.deliveryOtp
        // The OTP exists once the order has shipped and is saved on the order.
        assertTrue(otp.matches(Regex("\\d{4}")))

        val field = compose.onNode(hasSetTextAction() and hasText("Delivery OTP"))
        // Picks a four-digit value that cannot equal the real OTP.
        field.performTextInput(if (otp == "1234") "4321" else "1234")
        tap("VERIFY & DELIVER")
        until { ShadowToast.getTextOfLatestToast() == "Invalid OTP. Please try again." }
        // A wrong OTP leaves the order Shipped.
        assertEquals("Shipped", status("ord_aaa111"))

        field.performTextReplacement(otp)
        tap("VERIFY & DELIVER")
        until { status("ord_aaa111") == "Delivered" && sentTo(customer).size == 4 }
        // deliveredAt is stamped at delivery, so it is no earlier than the test's start.
        assertTrue(StandIns.read<Order>("orders", "ord_aaa111")!!.deliveredAt!! >= now)
        val sent = sentTo(customer)
        assertEquals(listOf("Order Confirmed! ✅", "Order Packed! 📦", "Order Shipped! 🚚", "Order Delivered! 🎉"), sent.map { it.title })
        // The shipped message carries the OTP both in its body and in its data map.
        assertTrue(sent[2].body.contains("Your delivery OTP is $otp."))
        assertEquals(otp, sent[2].data["otp"])
    }

    @Test
    fun eachRequestIsCompletedWithItsOwnStatusAndNotification() {
        val customer = StandIns.signIn()
        StandIns.put("orders", "ord_rrr111", order("ord_rrr111", customer.userId, "Return Requested", returnReason = "Too small"))
        StandIns.put("orders", "ord_eee222", order("ord_eee222", customer.userId, "Exchange Requested", createdAt = now - 2 * day))
        StandIns.put("orders", "ord_ppp333", order("ord_ppp333", customer.userId, "Replacement Requested", createdAt = now - 3 * day))
        openAsAdmin("Orders")
        // The return's reason is shown on its card.
        waitFor("Reason: Too small")
        // The status chips narrow the list.
        tap("EXCHANGE REQUESTED")
        waitFor("#EEE222")
        assertTrue(!shown("#RRR111") && !shown("#PPP333"))
        tap("ALL")
        waitFor("#PPP333")

        // The three taps are not awaited one by one because each acts on a different order.
        tap("MARK RETURNED")
        tap("MARK EXCHANGED")
        tap("MARK REPLACEMENT PROCESSED")
        val done = listOf("Returned", "Exchanged", "Replacement Processed")
        until { listOf("ord_rrr111", "ord_eee222", "ord_ppp333").map(::status) == done && sentTo(customer).size == 3 }
        // Compared as a set because the three notifications may arrive in any order.
        assertEquals(setOf("Return Completed", "Exchange Completed", "Replacement Sent 📦"), sentTo(customer).map { it.title }.toSet())
    }

    @Test
    fun analyticsShowsTheFiguresAndEachChipFetchesItsWindow() {
        StandIns.put("orders", "o1", order("o1", "u1", "Delivered", total = 1000.0, createdAt = now))
        StandIns.put("orders", "o2", order("o2", "u1", "Delivered", total = 300.0, createdAt = now - 200 * day))
        StandIns.put("orders", "o3", order("o3", "u1", "Pending", total = 9000.0, createdAt = now))
        openAsAdmin("Analytics")
        // Delivered revenue is 1000 + 300 = 1,300. The pending 9000 is left out of revenue but
        // counted in the order count of 3, and 1300 / 2 delivered orders gives ₹650.
        waitFor("₹1,300")
        assertTrue(shown("3") && shown("₹650") && shown("GLACIER MUG") && shown("DELIVERED"))
        tap("THIS WEEK")
        // o2 is 200 days old, so this week keeps only o1's 1000 and two orders, o1 and o3.
        waitFor("₹1,000")
        assertTrue(shown("2"))
        tap("THIS YEAR")
        // A window that reaches 200 days back brings o2 back, giving 1,300 again.
        waitFor("₹1,300")
    }

    /** Builds the view model on the stand-in, waits for its first load, then applies [change]. */
    private fun analytics(change: AnalyticsViewModel.() -> Unit = {}): AnalyticsViewModel {
        // Built by hand on StandIns.firestore, without the UI.
        val model = AnalyticsViewModel(AnalyticsRepository(StandIns.firestore))
        settle(model)
        model.change()
        settle(model)
        return model
    }

    private fun revenue(change: AnalyticsViewModel.() -> Unit) = analytics(change).state.value.totalRevenue

    private fun settle(model: AnalyticsViewModel): AnalyticsState {
        // Idles the main looper until loading ends, giving up after 10 s and returning whatever
        // state exists then.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (model.state.value.isLoading && System.currentTimeMillis() < deadline)
        return model.state.value
    }

    @Test
    fun analyticsCountsDeliveredRevenueRatedProductsAndTopSellers() {
        StandIns.put("orders", "d1", order("d1", "u1", "Delivered", total = 1000.0, openBox = 50.0, returnCharge = 30.0,
            items = listOf(CartItem("p1", "Glacier Mug", 250.0, "", 2, 0.0), CartItem("p2", "Desk Lamp", 100.0, "", 4, 0.0))))
        StandIns.put("orders", "c1", order("c1", "u1", "Cancelled", total = 7000.0, openBox = 70.0,
            items = listOf(CartItem("p1", "Glacier Mug", 250.0, "", 3, 0.0), CartItem("p3", "Pen", 10.0, "", 1, 0.0))))
        StandIns.put("orders", "n1", order("n1", "u1", "Pending", total = 5000.0, items = emptyList()))
        StandIns.put("products", "p1", Product(productId = "p1", name = "Glacier Mug", averageRating = 4.0, reviewCount = 1))
        StandIns.put("products", "p2", Product(productId = "p2", name = "Desk Lamp", averageRating = 2.0, reviewCount = 9))
        StandIns.put("products", "p3", Product(productId = "p3", name = "Pen"))
        listOf(5, 5, 2).forEachIndexed { i, stars -> StandIns.put("reviews", "r$i", Review(id = "r$i", productId = "p1", rating = stars)) }

        val state = analytics().state.value
        // Only the delivered d1 counts, giving 1000; the cancelled 7000 and the pending 5000 do
        // not.
        assertEquals(1000.0, state.totalRevenue, 0.001)
        // Base revenue is the total less both charges: 1000 - 50 - 30 = 920.
        assertEquals(mapOf("Base Revenue" to 920.0, "Open Box Charges" to 50.0, "Return Policy Charges" to 30.0, "Total" to 1000.0), state.revenueBreakdown)
        assertEquals(mapOf("Delivered" to 1, "Cancelled" to 1, "Pending" to 1), state.ordersCountByStatus)
        // The site rating averages products that have reviews: (4.0 + 2.0) / 2 = 3.0, unweighted
        // by the 1 and 9 review counts, with the unreviewed Pen left out. The three review
        // documents feed only the distribution.
        assertEquals(3.0, state.averageSiteRating, 0.001)
        assertEquals(mapOf(5 to 2, 2 to 1), state.ratingDistribution)
        // Quantities are summed over every order with items, cancelled ones included: the mug's 2
        // + 3 = 5, the lamp's 4 and the pen's 1.
        assertEquals(listOf("Glacier Mug" to 5, "Desk Lamp" to 4, "Pen" to 1), state.topSellingProducts)
    }

    @Test
    fun quickFiltersAndTheCustomRangeEachFetchTheirWindow() {
        // Totals are powers of ten from 1 to 10,000, placed 0, 3, 20, 200 and 400 days back, so
        // the digits of each window's sum show which orders it took.
        listOf(0L, 3, 20, 200, 400).forEachIndexed { i, daysAgo ->
            StandIns.put("orders", "w$i", order("w$i", "u1", "Delivered", total = Math.pow(10.0, i.toDouble()), createdAt = now - daysAgo * day))
        }
        assertEquals(11111.0, revenue { applyQuickFilter("All") }, 0.001)
        assertEquals(1.0, revenue { applyQuickFilter("Today") }, 0.001)
        assertEquals(11.0, revenue { applyQuickFilter("This Week") }, 0.001)
        assertEquals(111.0, revenue { applyQuickFilter("This Month") }, 0.001)
        // This Year takes the order 200 days back and leaves out the one 400 days back.
        assertEquals(1111.0, revenue { applyQuickFilter("This Year") }, 0.001)
        // The range's end day counts whole; a half-picked range fetches nothing new.
        assertEquals(100.0, revenue { applyCustomRange(now - 25 * day, now - 21 * day + 1) }, 0.001)
        // With no end the range is ignored, so the first load's 11111 stays.
        assertEquals(11111.0, revenue { applyCustomRange(now - 25 * day, null) }, 0.001)
    }

    @Test
    fun notificationsRefuseEmptyFieldsAndReachThePickedUser() {
        val customer = StandIns.signIn(name = "Asha Rao")
        val other = StandIns.signIn(name = "Ravi Kumar")
        openAsAdmin("Notifications")
        tap("SEND NOTIFICATION")
        // With no title or message the send is refused before anything reaches the server.
        assertEquals("Please enter a title and a message", ShadowToast.getTextOfLatestToast())

        tap("Select a user")
        waitFor("Ravi Kumar")
        tap("Asha Rao")
        // Picking a user closes the list, which hides the other name.
        compose.waitUntil(10_000) { !shown("Ravi Kumar") }
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Big Sale")
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Half price today")
        tap("SEND NOTIFICATION")
        until { ShadowToast.getTextOfLatestToast() == "Notification sent" }
        // One device, so every signed-in account shares its token: only the picked user's message is sent.
        assertEquals(other.fcmToken, customer.fcmToken)
        assertEquals(listOf("Big Sale" to "Half price today"), FcmStandInServer.messages.map { it.title to it.body })
    }

    @Test
    fun notificationToAllReachesEveryUserWithAToken() {
        val customer = StandIns.signIn(name = "Asha Rao")
        // A user document with no token, written straight into the store.
        StandIns.put("users", "no_token", User(userId = "no_token", name = "No Token", role = "user"))
        openAsAdmin("Notifications")
        tap("ALL USERS")
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Hello")
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("To everyone")
        tap("SEND NOTIFICATION")
        until { ShadowToast.getTextOfLatestToast() == "Notification sent" }
        // One message for each of the two users with a token (customer and admin), none for "no_token".
        assertEquals(List(2) { Triple(customer.fcmToken, "Hello", "To everyone") }, FcmStandInServer.messages.map { Triple(it.token, it.title, it.body) })
    }

    @Test
    fun reviewsFilterByStarsAndDeleteTheStoredReview() {
        StandIns.put("reviews", "r1", Review(id = "r1", productId = "p1", userName = "Asha", rating = 5, comment = "Lovely mug", timestamp = now))
        StandIns.put("reviews", "r2", Review(id = "r2", productId = "p1", userName = "Ravi", rating = 2, comment = "Chipped on arrival", timestamp = now - day))
        openAsAdmin("Reviews")
        waitFor("Chipped on arrival")
        assertTrue(shown("Lovely mug"))
        tap("5 ★")
        // The 5-star chip hides the 2-star review, and the 2-star chip brings it back as the only
        // one.
        compose.waitUntil(10_000) { !shown("Chipped on arrival") }
        tap("2 ★")
        waitFor("Chipped on arrival")
        compose.onNodeWithContentDescription("Delete review").performClick()
        waitFor("No reviews found")
        // Deleting removes the stored document as well as the row.
        assertNull(StandIns.read<Review>("reviews", "r2"))
        tap("ALL")
        waitFor("Lovely mug")
        // Back returns to the dashboard, whose quick action is labelled Reviews.
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Reviews")
    }
}
