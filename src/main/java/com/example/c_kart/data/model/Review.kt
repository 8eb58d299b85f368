package com.example.c_kart.data.model

/**
 * id holds the review's document ID. rating runs from 1 to 5 and timestamp is in epoch
 * milliseconds.
 */
data class Review(
    val id: String = "",
    val productId: String = "",
    val userId: String = "",
    val userName: String = "",
    val rating: Int = 0,
    val comment: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val helpfulCount: Int = 0
)
