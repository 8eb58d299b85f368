package com.example.c_kart.data.model

/**
 * Stored at users/{userId}. role is "user" or "admin"; fcmToken is the device registration token
 * notifications are sent to, empty until a sign-in stores one.
 */
data class User(
    val userId: String = "",
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val address: String = "",
    val role: String = "user",
    val fcmToken: String = ""
)
