package com.example.c_kart.data.model

/**
 * The title and body the device shows.
 */
data class NotificationData(
    val title: String,
    val body: String
)
