/*
 * Drives checkout end to end through MainActivity and checks the orders, stock, coupon and
 * notification records it leaves in StandIns. Each test seeds one product with start, which signs
 * in before launching, so the app opens on Home. The helpers then tap through the screens by their
 * visible text, and Firestore is read back through StandIns.await. Waits poll the compose tree for
 * up to ten seconds, because writes and screen changes land asynchronously.
 */
package com.example.c_kart

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.standin.FcmStandInServer
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import com.example.c_kart.ui.viewmodel.SharedCartState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The checkout flows, run from MainActivity: cash on delivery, a coupon, an online payment. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowsTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The condition is rechecked between compose idles; if it is still false after 10 000 ms, the
     * test fails with a timeout.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000, condition)
    private fun waitText(text: String) = waitFor { shown(text) }
    /**
     * Scrolls first so that nodes below the fold of a scrolling screen can be clicked; press skips
     * the scroll.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
    private fun press(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    private fun tapIcon(description: String) = compose.onAllNodesWithContentDescription(description).onFirst().performClick()
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    /**
     * Returns null when no toast has been shown. Only the newest text is kept, so each check must
     * directly follow the action that raised it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Reads the whole orders collection, blocking until the query completes.
     */
    private fun orders() = StandIns.await(StandIns.firestore.collection("orders").get()).toObjects(Order::class.java)
    private fun stock() = StandIns.read<Product>("products", "p1")!!.stock

    /** Signs in with Trail Runner (₹100, shipping ₹40, return ₹20, 5 in stock) on Home. */
    private fun start(): Pair<String, ActivityScenario<MainActivity>> {
        // Price 100, shipping 40 and return charge 20 give the totals asserted below: one unit
        // bought now checks out at 100 + 40 + 20 = 160.
        StandIns.put("products", "p1", Product(productId = "p1", name = "Trail Runner", price = 100.0, stock = 5,
            shippingCharge = 40.0, returnCharge = 20.0))
        // The user is signed in before launch, and start then waits for the product name on Home.
        val user = StandIns.signIn()
        val scenario = StandIns.launch()
        waitText("Trail Runner")
        return user.userId to scenario
    }

    private fun buyNow() {
        tap("Trail Runner")
        waitText("BUY NOW")
        tap("BUY NOW")
        waitText("CONTACT DETAILS")
    }

    /**
     * Fills every field the checkout requires; fillAddress is kept separate so the field-check
     * test can leave the road name empty.
     */
    private fun fillForm() {
        type("Full Name", "Asha Rao")
        type("Phone Number", "9876543210")
        fillAddress()
        type("Road Name / Full Address", "MG Road")
    }

    private fun fillAddress() {
        type("Pincode", "411001")
        type("State", "Maharashtra")
        type("City", "Pune")
        type("House no", "12")
    }

    @Test
    fun cashOnDeliveryOrderFromTheCart() {
        val (uid, _) = start()
        tapIcon("Add to cart")
        tapIcon("Cart")
        // The cart total for one unit is 100 + 40 shipping.
        waitText("₹140.0")
        tapIcon("Increase quantity")
        // Two units give 2 × 100 + 40 = 240, so shipping is counted once, not per unit.
        waitText("₹240.0")
        press("Checkout")
        waitText("CONTACT DETAILS")
        fillForm()
        tap("+ Add Alternate Phone Number")
        type("Alternate Phone Number", "9000000001")
        // The checkout total adds the return charge: 240 + 20 = 260.
        waitText("₹260.00")
        tap("Place Order")
        waitText("Order Placed Successfully!")

        val order = orders().single()
        // The address is expected to join house no, road, city, state and pincode, and the
        // alternate number follows the main one after a slash.
        assertEquals(listOf(uid, "COD", "Pending", "12, MG Road, Pune, Maharashtra - 411001", "9876543210 / 9000000001"),
            listOf(order.userId, order.paymentMethod, order.paymentStatus, order.customerAddress, order.customerPhone))
        assertEquals(listOf(260.0, 40.0, 20.0), listOf(order.totalPrice, order.shippingCharge, order.returnCharge))
        assertEquals(2, order.products.single().quantity)
        // Two units from a stock of 5 leave 3; this is polled because the stock update may land
        // after the success screen.
        waitFor { stock() == 3 }
        // FcmStandInServer is expected to record an order notification whose body carries the
        // order id.
        waitFor { FcmStandInServer.messages.any { it.title == "Order Placed! 🎉" && it.body.contains(order.orderId) } }

        press("Back to Home")
        waitText("TOP DEALS")
        tapIcon("Cart")
        // An order placed from the cart leaves the cart empty.
        waitText("Your cart is empty")
    }

    @Test
    fun couponAppliedToABuyNowOrderLeavesTheCart() {
        // A 10% coupon on one unit takes 10% of the 100 price, which is 10, so the total is 160 −
        // 10 = 150.
        StandIns.put("coupons", "c1", Coupon(couponId = "c1", code = "SAVE10", discountType = "PERCENTAGE", discountValue = 10.0))
        val (uid, _) = start()
        // Puts the item in the cart before buying now, so the end of the test can check that a
        // buy-now order leaves the cart untouched.
        tapIcon("Add to cart")
        buyNow()
        type("Coupon Code", "SAVE10")
        tap("Apply")
        waitText("Coupon applied successfully!")
        waitText("-₹10.00")
        fillForm()
        tap("Place Order")
        waitText("Order Placed Successfully!")

        val order = orders().single()
        assertEquals(listOf("SAVE10", 10.0, 150.0), listOf(order.couponCode, order.discountAmount, order.totalPrice))
        // Both the coupon's usedCount and the user's usedCoupons list are expected to record this
        // use.
        waitFor { StandIns.read<Coupon>("coupons", "c1")!!.usedCount == 1 }
        waitFor { StandIns.read<Map<String, Any>>("userCoupons", uid)?.get("usedCoupons") == listOf("SAVE10") }
        // Buying now takes one unit: 5 − 1 = 4.
        assertEquals(4, stock())
        // The buy-now item is expected to be cleared once the order is placed.
        assertNull(SharedCartState.buyNowItem.value)
        press("Back to Home")
        waitText("TOP DEALS")
        tapIcon("Cart")
        waitText("₹140.0")
    }

    @Test
    fun onlinePaymentPlacesAPaidOrderOnlyAfterASuccess() {
        val (_, scenario) = start()
        buyNow()
        fillForm()
        tap("Pay Online (Razorpay)")
        tap("Pay Now")
        // The checkout screen goes away while the payment screen is open.
        waitFor { !shown("CONTACT DETAILS") }
        // PaymentHelper opened Razorpay's own checkout for ₹160 in paise, with the user's details.
        scenario.onActivity {
            // nextStartedActivity returns the intent this activity started and removes it from the
            // queue.
            val razorpay = shadowOf(it).nextStartedActivity
            assertEquals("com.razorpay.CheckoutActivity", razorpay.component?.className)
            val options = JSONObject(razorpay.getStringExtra("OPTIONS")!!)
            // 160 rupees × 100 = 16000 paise, and the prefilled contact is the phone number typed
            // in the form.
            assertEquals(listOf(16000L, "INR", "9876543210"),
                listOf(options.getLong("amount"), options.getString("currency"), options.getJSONObject("prefill").getString("contact")))
            // Calls the activity's error callback directly, as the payment screen would on a
            // cancel.
            it.onPaymentError(0, "Payment cancelled by user")
        }
        waitText("CONTACT DETAILS")
        assertEquals("Payment failed: Payment cancelled by user", toast())
        // A failed payment is expected to place no order.
        assertEquals(emptyList<Order>(), orders())

        tap("Pay Now")
        waitFor { !shown("CONTACT DETAILS") }
        // The success callback carries the payment id, which the order is expected to store.
        scenario.onActivity { it.onPaymentSuccess("pay_test_1") }
        waitText("Order Placed Successfully!")
        val order = orders().single()
        assertEquals(listOf("ONLINE", "Paid", "pay_test_1", "Asha Rao"),
            listOf(order.paymentMethod, order.paymentStatus, order.paymentId, order.customerName))
        assertEquals(160.0, order.totalPrice, 0.0)
        // One unit from a stock of 5 leaves 4.
        waitFor { stock() == 4 }

        // The buy-now item is gone and the cart was empty: the checkout behind has nothing to order.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitText("No Items to Order")
        // With nothing to order, the checkout button is expected to be shown but disabled.
        compose.onNodeWithText("No Items to Order").assertIsNotEnabled()
    }

    @Test
    fun eachCheckoutFieldCheckRefuses() {
        val (uid, _) = start()
        buyNow()
        // On an empty form, the name check is the first to refuse.
        tap("Place Order")
        assertEquals("Please enter your name", toast())
        type("Full Name", "Asha Rao")
        // The 11-digit input is expected not to appear, so the field stays empty. The next input,
        // 987654321, is then the whole number: nine digits, refused again.
        type("Phone Number", "98765432101")
        assertFalse(shown("98765432101"))
        tap("Place Order")
        assertEquals("Please enter a valid phone number", toast())
        type("Phone Number", "987654321")
        tap("Place Order")
        assertEquals("Please enter a valid phone number", toast())
        // Appending 0 gives 9876543210, ten digits, so the phone check passes and the address
        // check is next, since the road name is still empty.
        type("Phone Number", "0")
        fillAddress()
        tap("Place Order")
        assertEquals("Please complete your shipping address", toast())
        type("Road Name / Full Address", "MG Road")

        // The user's record is gone meanwhile, so the app has no user: the order goes to sign-in.
        StandIns.await(StandIns.firestore.collection("users").document(uid).delete())
        // Lets the app see the deleted users document before the tap.
        compose.waitForIdle()
        tap("Place Order")
        waitText("SIGN IN")
        // Being sent to sign-in is expected to leave no order behind.
        assertEquals(emptyList<Order>(), orders())
    }
}
