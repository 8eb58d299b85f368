package com.example.c_kart.data.model

/**
 * Body of an FCM HTTP v1 send request: {"message": {...}}.
 */
data class FcmV1Request(
    val message: FcmMessage
)
