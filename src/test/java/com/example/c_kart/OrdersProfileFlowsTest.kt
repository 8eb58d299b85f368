/*
 * Runs the app under Robolectric and drives several screens through the Compose UI. These are the
 * My Orders list, order details with its cancel, return, exchange and replacement requests, the
 * Profile editor and logout, the policy pages, and Help & Support. Each test signs an account in
 * and seeds orders through StandIns, then launches MainActivity with StandIns.launch, which
 * StandInsRule closes afterwards. The tests check both what the screen shows and the documents
 * written back to Firestore. Seeded documents are rewritten while a screen is open, so every check
 * waits for text to appear instead of asserting at once.
 */
package com.example.c_kart

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.User
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My Orders, order details and its requests, Profile, and the policy pages. */
@RunWith(RobolectricTestRunner::class)
class OrdersProfileFlowsTest {
    /**
     * As the outermost rule, it resets StandIns before anything launches and closes launched
     * scenarios after each test.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    /**
     * The rule starts no activity, so each test launches MainActivity itself after seeding data
     * and signing in.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()


    /**
     * One day in milliseconds is 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    /**
     * This is read once per test instance, and all order creation and delivery times are set
     * relative to it.
     */
    private val now = System.currentTimeMillis()

    /**
     * The single line is passed positionally. Details are expected to show ₹750.0 for the goods (3
     * × 250) beside the order's totalPrice of 790, which is 750 plus the 40.
     */
    private fun order(id: String, user: User, status: String, createdAt: Long = now - day, deliveredAt: Long? = null, otp: String = "") =
        Order(
            orderId = id, userId = user.userId, totalPrice = 790.0, orderStatus = status,
            products = listOf(CartItem("p1", "Glacier Mug", 250.0, "", 3, 40.0)),
            customerAddress = "12 MG Road, Pune", createdAt = createdAt, deliveredAt = deliveredAt, deliveryOtp = otp
        )

    /**
     * True when at least one node's text equals text exactly.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits up to 10 s for the text, with compose idling between polls.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    /** Also runs what the stand-ins' listeners and the coroutines post to the main looper. */
    private fun until(what: String, check: () -> Boolean) =
        compose.waitUntil(what, 10_000) { shadowOf(Looper.getMainLooper()).idle(); check() }
    /**
     * Scrolls the node into view first, since many buttons lie below the edge of Robolectric's
     * small screen.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Fails with a NullPointerException when the order document is missing.
     */
    private fun orderDoc(id: String) = StandIns.read<Order>("orders", id)!!

    /** Starts the app on Home (signed in) and opens Profile, then My Orders when asked. */
    private fun openProfile(user: User, orders: Boolean = false): ActivityScenario<MainActivity> {
        val scenario = StandIns.launch()
        compose.onNodeWithContentDescription("Profile").performClick()
        // Seeing the user's name shows that Profile has loaded.
        waitFor(user.name)
        if (orders) tap("My Orders")
        return scenario
    }

    private fun openOrder(user: User, number: String) {
        openProfile(user, orders = true)
        // An order is listed as # followed by the upper-cased part of its id after the underscore,
        // so ord_dd4455 appears as #DD4455.
        waitFor(number)
        compose.onNodeWithText(number).performClick()
        // The text "ORDER TRACKING" marks the details screen.
        waitFor("ORDER TRACKING")
    }

    @Test
    fun myOrdersListsTheUsersOrdersNewestFirstAndOpensOne() {
        // This order belongs to another account, signed in before the test user. signIn leaves the
        // last account signed in, so #CCC333 must never appear.
        StandIns.put("orders", "other_ccc333", order("other_ccc333", StandIns.signIn(name = "Other"), "Pending"))
        val user = StandIns.signIn()
        openProfile(user, orders = true)
        // The user has no orders yet, so the list starts empty.
        waitFor("You have no orders yet")

        // The list follows Firestore while it is open.
        StandIns.put("orders", "old_aaa111", order("old_aaa111", user, "Delivered", createdAt = now - 3 * day))
        StandIns.put("orders", "new_bbb222", order("new_bbb222", user, "Pending"))
        // Both orders were written after the screen opened, and both must appear.
        waitFor("#AAA111")
        waitFor("#BBB222")
        assertTrue(!shown("#CCC333"))
        // Compares the orders' vertical positions. new_bbb222 dates from one day ago and
        // old_aaa111 from three days ago, so #BBB222 must sit higher.
        val top = { n: String -> compose.onNodeWithText(n).fetchSemanticsNode().boundsInRoot.top }
        assertTrue("newest first", top("#BBB222") < top("#AAA111"))
        // Statuses are shown upper-cased.
        assertTrue(shown("PENDING") && shown("DELIVERED"))

        compose.onNodeWithText("#BBB222").performClick()
        waitFor("ORDER TRACKING")
        // The details must show the address, the product, ₹750.0 for the goods and ₹790.0 in all.
        assertTrue(shown("12 MG Road, Pune") && shown("Glacier Mug") && shown("₹750.0") && shown("₹790.0"))
        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns to the list titled My Orders.
        waitFor("My Orders")
    }

    @Test
    fun replacementRequestWritesItsStatusAndReasonAndTheCardFollows() {
        val user = StandIns.signIn()
        // Delivered two days ago, which is inside the seven-day window, so a replacement may be
        // requested.
        StandIns.put("orders", "ord_dd4455", order("ord_dd4455", user, "Delivered", deliveredAt = now - 2 * day))
        openOrder(user, "#DD4455")

        tap("Request Replacement")
        waitFor("Select Reason for Replacement")
        compose.onNodeWithText("Damaged product").performClick()
        compose.onNodeWithText("Confirm").performClick()

        // The store is checked first, then the card. The card shows the new status upper-cased and
        // the reason after "REASON: ".
        until("replacement") { orderDoc("ord_dd4455").orderStatus == "Replacement Requested" }
        assertEquals("Damaged product", orderDoc("ord_dd4455").replacementReason)
        waitFor("REPLACEMENT REQUESTED")
        waitFor("REASON: Damaged product")
    }

    @Test
    fun eachStatusOffersItsRequestsWithinTheSevenDayWindow() {
        val user = StandIns.signIn()
        // One order is rewritten through seven statuses while its details screen stays open.
        val id = "ord_ee6677"
        StandIns.put("orders", id, order(id, user, "Pending"))
        openOrder(user, "#EE6677")
        val requests = listOf("Cancel Order", "Return", "Exchange", "Request Replacement")

        // Rewrites the order, then waits until marker shows and no request outside offered is
        // shown. marker defaults to the first offered request, or to the status when none is
        // offered. The OTP 4821 is stored every time but may show only while the order is Shipped.
        fun expect(status: String, deliveredAt: Long?, vararg offered: String, marker: String = offered.firstOrNull() ?: status) {
            StandIns.put("orders", id, order(id, user, status, deliveredAt = deliveredAt, otp = "4821"))
            compose.waitUntil(10_000) { shown(marker) && requests.filterNot { it in offered }.none(::shown) }
            offered.forEach { assertTrue("$status offers $it", shown(it)) }
            assertEquals("$status shows the OTP", status == "Shipped", shown("DELIVERY OTP") && shown("4821"))
        }
        // Before shipping only cancelling is offered, and the status text shows that the screen
        // has caught up.
        expect("Confirmed", null, "Cancel Order", marker = "Confirmed")
        expect("Packed", null, "Cancel Order", marker = "Packed")
        // A shipped order offers no request at all, only the OTP.
        expect("Shipped", null)
        // Six days after delivery, return, exchange and replacement are all offered.
        expect("Delivered", now - 6 * day, "Return", "Exchange", "Request Replacement")
        // Eight days after delivery is past the seven-day window. No request is offered, and the
        // closed notice shows instead.
        expect("Delivered", now - 8 * day, marker = "Return/Exchange window closed")
        // A cancelled order offers nothing and shows its status upper-cased.
        expect("Cancelled", null, marker = "CANCELLED")
        // Going back to Pending brings the cancel button back, which proves the screen follows
        // every rewrite.
        expect("Pending", null, "Cancel Order", marker = "Pending")
    }

    @Test
    fun cancelReturnAndExchangeWriteTheirStatusAndReason() {
        val user = StandIns.signIn()
        val id = "ord_ff8899"
        StandIns.put("orders", id, order(id, user, "Packed"))
        openOrder(user, "#FF8899")

        // before is the status seeded and button opens the dialog, whose title names action.
        // status and reason are what the store must hold afterwards, and typed replaces the reason
        // when Other is chosen.
        data class Case(val before: String, val action: String, val button: String, val status: String, val reason: String, val typed: String = "")
        listOf(
            Case("Packed", "Cancel", "Cancel Order", "Cancelled", "Price dropped"),
            Case("Delivered", "Return", "Return", "Return Requested", "Item defective"),
            Case("Delivered", "Exchange", "Exchange", "Exchange Requested", "Other", typed = "Need a larger size")
        ).forEach { c ->
            StandIns.put("orders", id, order(id, user, c.before, deliveredAt = now - day))
            // Waits until the reseeded status offers the button before tapping it.
            waitFor(c.button)
            tap(c.button)
            waitFor("Select Reason for ${c.action}")
            // The reason list is taller than Robolectric's small screen: "Other" lies below its edge.
            compose.onNodeWithText(c.reason).performSemanticsAction(SemanticsActions.OnClick)
            // Choosing Other brings up a text field, the only node that takes text. onNode would
            // fail if there were two.
            if (c.typed.isNotEmpty()) compose.onNode(hasSetTextAction()).performTextInput(c.typed)
            compose.onNodeWithText("Confirm").performClick()

            // The stored reason is the typed text when some was typed, otherwise the chosen
            // option. For the exchange case, Other becomes "Need a larger size".
            val reason = c.typed.ifEmpty { c.reason }
            until(c.status) { orderDoc(id).orderStatus == c.status }
            val doc = orderDoc(id)
            // Each request keeps its reason in its own field: cancelReason, returnReason, or
            // exchangeReason for the exchange.
            assertEquals(reason, when (c.status) {
                "Cancelled" -> doc.cancelReason
                "Return Requested" -> doc.returnReason
                else -> doc.exchangeReason
            })
            // The card then shows the same reason.
            waitFor("REASON: $reason")
        }
    }

    @Test
    fun profileSavesTheEditedDetailsAndLogoutReturnsToLogin() {
        val user = StandIns.signIn()
        val scenario = openProfile(user)
        // Profile shows the seeded phone and address, with the role upper-cased.
        assertTrue(shown("9876543210") && shown("12 MG Road, Pune") && shown("USER"))

        tap("Edit Profile")
        // Fields are found by their current text, so each one must still hold its seeded value
        // when it is replaced.
        compose.onNode(hasSetTextAction() and hasText("Asha Rao")).performTextReplacement("Asha R. Kulkarni")
        compose.onNode(hasSetTextAction() and hasText("9876543210")).performTextReplacement("9123456780")
        compose.onNode(hasSetTextAction() and hasText("12 MG Road, Pune")).performTextReplacement("7 FC Road, Pune")
        tap("Save Changes")

        // The write is awaited by the new name. Phone and address are checked once it has landed.
        until("saved") { StandIns.read<User>("users", user.userId)!!.name == "Asha R. Kulkarni" }
        val saved = StandIns.read<User>("users", user.userId)!!
        assertEquals("9123456780" to "7 FC Road, Pune", saved.phone to saved.address)
        waitFor("7 FC Road, Pune")
        // After saving, a toast confirms the change and the form closes.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
        assertTrue(!shown("Save Changes"))

        scenario.onActivity { assertTrue(it.onBackPressedDispatcher.hasEnabledCallbacks()) } // Home lies below
        tap("Logout")
        waitFor("Password")
        // Logout must leave no account signed in, not merely change the screen.
        assertNull(StandIns.auth.currentUser)
        assertTrue(!shown("Logout") && !shown("My Profile"))
        // Nothing is left to go back to: the back stack was cleared.
        scenario.onActivity { assertTrue(!it.onBackPressedDispatcher.hasEnabledCallbacks()) }
    }

    @Test
    fun aFailedProfileSaveSaysWhyAndKeepsTheForm() {
        val user = StandIns.signIn()
        openProfile(user)
        tap("Edit Profile")
        compose.onNode(hasSetTextAction() and hasText("Asha Rao")).performTextReplacement("Asha K")
        // Signing out after the form has opened makes the save fail.
        StandIns.auth.signOut()
        tap("Save Changes")

        // The failure reaches the user as a toast carrying its message.
        until("error toast") { ShadowToast.getTextOfLatestToast() == "Not signed in" }
        // The form stays open with the typed name, and the stored name is unchanged.
        assertTrue(shown("Save Changes") && shown("Asha K"))
        assertEquals("Asha Rao", StandIns.read<User>("users", user.userId)!!.name)
    }

    @Test
    fun policyPagesAndHelpAndSupportFromProfile() {
        val user = StandIns.signIn()
        openProfile(user)

        tap("Terms & Conditions")
        waitFor("Cancellations, returns, exchanges and replacements")
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Refund & Cancellation")
        waitFor("Returns, exchanges and replacements")
        // These phrases are parts of longer paragraphs, so they are matched as substrings.
        assertTrue(shownPart("Within 7 days of delivery"))
        assertTrue(shownPart("until it is shipped"))
        compose.onNodeWithContentDescription("Back").performClick()

        // Robolectric's shadow of the application records the activities the app starts.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        tap("Help & Support")
        // Help & Support must start a chooser that wraps a SENDTO intent with a mailto address.
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33, and the untyped one is deprecated.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:help@store.example", mail.action to mail.dataString)

        // With activity checking on, starting an intent that no app resolves throws
        // ActivityNotFoundException, as on a phone without a mail app. The app must answer with a
        // toast.
        app.checkActivities(true)
        tap("Help & Support")
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Works like shown, except the text may be only part of a node's text.
     */
    private fun shownPart(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}
