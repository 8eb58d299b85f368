/*
 * Builds Razorpay checkout options for an order payment in rupees and opens the checkout screen
 * over the given activity.
 */
package com.example.c_kart.utils

import android.app.Activity
import com.example.c_kart.R
import com.razorpay.Checkout
import kotlin.math.roundToLong
import org.json.JSONObject

object PaymentHelper {

    /**
     * Opens Razorpay's checkout for [amount] rupees with the user's details filled in. Razorpay
     * reports the result to the activity (a PaymentResultListener).
     */
    fun startRazorpayPayment(
        activity: Activity,
        amount: Double,
        userEmail: String,
        userName: String,
        userPhone: String,
        razorpayKey: String?
    ) {
        val options = JSONObject().apply {
            put("name", activity.getString(R.string.app_name))
            put("description", "Order payment")
            put("currency", "INR")
            // Razorpay takes the amount in paise
            put("amount", (amount * 100).roundToLong())
            put("prefill", JSONObject().apply {
                put("email", userEmail)
                put("contact", userPhone)
                put("name", userName)
            })
        }
        // The key is set on a new Checkout for each call, so nothing is kept between payments.
        Checkout().apply { setKeyID(razorpayKey) }.open(activity, options)
    }
}
