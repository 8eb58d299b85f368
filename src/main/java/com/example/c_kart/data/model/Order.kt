/*
 * Holds one customer order as an immutable value: the purchased cart items, pricing adjustments,
 * payment and delivery status, contact details, optional coordinates and reason texts, with a
 * default for every field.
 */
package com.example.c_kart.data.model

/**
 * Since every parameter has a default, an Order can be built with no arguments; createdAt is read
 * from the clock at each construction, while unset coordinates and deliveredAt stay null.
 */
data class Order(

    val orderId: String = "",
    val userId: String = "",

    val products: List<CartItem> = emptyList(),

    val totalPrice: Double = 0.0,

    val paymentMethod: String = "COD",

    val paymentStatus: String = "Pending",

    val paymentId: String = "",

    // Pending at creation
    val orderStatus: String = "Pending",

    // Delivery details
    val customerAddress: String = "",

    val createdAt: Long = System.currentTimeMillis(),

    val customerName: String = "",
    val customerPhone: String = "",

    // Logistics
    val shippingCharge: Double = 0.0,

    // Pricing
    val couponCode: String = "",
    val discountAmount: Double = 0.0,
    val openBoxCharge: Double = 0.0,
    val returnCharge: Double = 0.0,

    // Delivery verification
    val deliveryOtp: String = "",

    // Location tracking
    val latitude: Double? = null,
    val longitude: Double? = null,

    // Return / Exchange / Cancel / Replacement
    val returnReason: String = "",
    val exchangeReason: String = "",
    val cancelReason: String = "",
    val replacementReason: String = "",

    val deliveredAt: Long? = null
)
