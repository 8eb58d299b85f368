/*
 * Closed set of payment UI states, so a when over it can be exhaustive without else.
 */
package com.example.c_kart.ui.viewmodel

// UI Status for Payment
sealed class PaymentResult {
    object Idle : PaymentResult()
    object Loading : PaymentResult()
    object ProcessingOrder : PaymentResult()
    data class Success(val paymentId: String?) : PaymentResult()
    data class Error(val code: Int, val message: String?) : PaymentResult()
}
