package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class PaymentViewModel @Inject constructor(
) : ViewModel() {

    /**
     * Starts as Idle. Any setter may follow any other, since no transition order is enforced.
     */
    private val _paymentStatus = MutableStateFlow<PaymentResult>(PaymentResult.Idle)
    val paymentStatus: StateFlow<PaymentResult> = _paymentStatus

    // Trigger the checkout Loading state
    fun startPayment() {
        _paymentStatus.value = PaymentResult.Loading
    }

    // Called on payment success
    fun onPaymentSuccess(paymentId: String?) {
        _paymentStatus.value = PaymentResult.Success(paymentId)
    }

    // Marks the order as being processed
    fun setProcessingOrder() {
        _paymentStatus.value = PaymentResult.ProcessingOrder
    }

    // Called on payment failure
    fun onPaymentError(code: Int, message: String?) {
        _paymentStatus.value = PaymentResult.Error(code, message)
    }

    // Reset state to Idle
    fun resetStatus() {
        // StateFlow replays its latest value to new collectors, so resetting keeps a stale Success
        // or Error from being handled again.
        _paymentStatus.value = PaymentResult.Idle
    }
}
