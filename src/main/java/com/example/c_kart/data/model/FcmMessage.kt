package com.example.c_kart.data.model

/**
 * A message to one device token. A null notification or data is left out of the JSON, since Gson
 * skips nulls.
 */
data class FcmMessage(
    val token: String,
    val notification: NotificationData? = null,
    val data: Map<String, String>? = null
)
