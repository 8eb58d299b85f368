package com.example.c_kart.data.model

/**
 * Every property has a default, so Firestore can read a product back with toObject. productId
 * holds the product's document ID.
 */
data class Product(
    val productId: String = "",
    val name: String = "",
    val price: Double = 0.0,
    val mrp: Double = 0.0,
    val description: String = "",
    val imageUrl: String = "",
    val additionalImages: List<String> = emptyList(),
    val category: String = "",
    val stock: Int = 0,

    // Return and delivery terms
    val returnDays: Int = 0,
    val returnCharge: Double = 0.0,
    val deliveryDays: Int = 0,
    val shippingCharge: Double = 0.0,
    val openBoxAvailable: Boolean = false,
    val openBoxCharge: Double = 0.0,

    // Kept up to date as reviews are added
    val averageRating: Double = 0.0,
    val reviewCount: Int = 0
)
