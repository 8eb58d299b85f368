package com.example.c_kart.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cart row in Room, keyed by productId, so a product appears at most once. Orders store the
 * same class in Firestore, hence the defaults.
 */
@Entity(tableName = "cart_items")
data class CartItem(
    @PrimaryKey
    val productId: String = "",
    val productName: String = "",
    val productPrice: Double = 0.0,
    val productImageUrl: String = "",
    val quantity: Int = 1,
    // Charged once per line, not per unit
    val shippingCharge: Double = 0.0
)
