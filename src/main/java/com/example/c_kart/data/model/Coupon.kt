package com.example.c_kart.data.model

import com.google.firebase.Timestamp

/**
 * A null expiryDate never expires, a usageLimit of 0 means no limit and a maxDiscount of 0 means
 * no cap.
 */
data class Coupon(
    val couponId: String = "",
    val code: String = "",
    val active: Boolean = true,
    val expiryDate: Timestamp? = null,
    val usageLimit: Int = 0,
    val usedCount: Int = 0,
    val minOrderAmount: Double = 0.0,
    val isFirstOrderOnly: Boolean = false,
    // "PERCENTAGE" or "FLAT"
    val discountType: String = "PERCENTAGE",
    val discountValue: Double = 0.0,
    val maxDiscount: Double = 0.0
)
