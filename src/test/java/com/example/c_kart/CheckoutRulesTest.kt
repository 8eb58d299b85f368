/*
 * Checks CouponViewModel directly against StandIns' Firestore, with no UI. refusal clears any
 * applied coupon, applies one code, and pumps the main looper until the view model publishes
 * either an error or an applied coupon. calculateDiscount is called synchronously.
 */
package com.example.c_kart

import android.os.Looper
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.repository.CouponRepository
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import com.example.c_kart.ui.viewmodel.CouponViewModel
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The coupon rules the checkout rests on: each refusal of applyCoupon and the discount sums. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {
    @get:Rule val standIns = StandInsRule()

    /**
     * Lazy so the view model is built inside the test, after StandInsRule has set up
     * StandIns.firestore; a field initializer would run before any rule applies.
     */
    private val viewModel by lazy { CouponViewModel(CouponRepository(StandIns.firestore)) }

    /** Applies [code] for user u1 to a ₹[amount] order and returns the refusal, or null when applied. */
    private fun refusal(code: String, amount: Double = 1000.0): String? {
        // Clears both outcomes so the loop waits for this call's answer and not the previous one.
        viewModel.removeCoupon()
        viewModel.applyCoupon(code, "u1", amount)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.couponError.value == null && viewModel.appliedCoupon.value == null) {
            check(System.currentTimeMillis() < deadline) { "applyCoupon never answered" }
            // Runs posted main-thread work on each pass; the sleep gives background Firestore work
            // time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return viewModel.couponError.value
    }

    /**
     * A flat ₹50 coupon whose document id equals its code; each case below breaks exactly one
     * rule.
     */
    private fun coupon(code: String) = Coupon(couponId = code, code = code, discountType = "FLAT", discountValue = 50.0)

    @Test
    fun applyCouponRefusesEachBrokenRule() {
        listOf(
            coupon("OFF").copy(active = false),
            coupon("OLD").copy(expiryDate = Timestamp(Timestamp.now().seconds - 60, 0)),
            coupon("FULL").copy(usageLimit = 2, usedCount = 2),
            coupon("BIG").copy(minOrderAmount = 1500.0),
            coupon("FIRST").copy(isFirstOrderOnly = true),
            coupon("USED"),
            coupon("OK")
        ).forEach { StandIns.put("coupons", it.couponId, it) }
        StandIns.put("userCoupons", "u1", mapOf("usedCoupons" to listOf("USED")))

        assertEquals("Invalid coupon code", refusal("NOPE"))
        assertEquals("Coupon is inactive", refusal("OFF"))
        assertEquals("Coupon has expired", refusal("OLD"))
        assertEquals("Coupon usage limit reached", refusal("FULL"))
        assertEquals("Minimum order amount of ₹1500.0 required", refusal("BIG"))
        // At exactly 1500 the coupon applies, so the minimum order amount is inclusive.
        assertNull(refusal("BIG", amount = 1500.0))
        assertEquals("You have already used this coupon", refusal("USED"))

        // FIRST applies while u1 has no orders; once order o1 is written for u1, it is refused.
        assertNull(refusal("FIRST"))
        StandIns.put("orders", "o1", Order(orderId = "o1", userId = "u1", products = listOf(CartItem(productId = "p1"))))
        assertEquals("This coupon is only for the first order", refusal("FIRST"))
        // A refusal is expected to leave no coupon applied.
        assertNull(viewModel.appliedCoupon.value)
        assertNull(refusal("OK"))
        assertEquals("OK", viewModel.appliedCoupon.value?.code)
    }

    @Test
    fun calculateDiscountByType() {
        val tenPercent = Coupon(discountType = "PERCENTAGE", discountValue = 10.0)
        // 10% of 1000 is 100; with maxDiscount 50, the result is capped at 50.
        assertEquals(100.0, viewModel.calculateDiscount(tenPercent, 1000.0), 1e-9)
        assertEquals(50.0, viewModel.calculateDiscount(tenPercent.copy(maxDiscount = 50.0), 1000.0), 1e-9)
        // A flat discount is expected to return its value, 75, even above the 10 order amount. The
        // type match is case sensitive, so "percentage" yields 0.
        assertEquals(75.0, viewModel.calculateDiscount(Coupon(discountType = "FLAT", discountValue = 75.0), 10.0), 1e-9)
        assertEquals(0.0, viewModel.calculateDiscount(tenPercent.copy(discountType = "percentage"), 1000.0), 1e-9)
    }
}
