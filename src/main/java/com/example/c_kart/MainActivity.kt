package com.example.c_kart

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.example.c_kart.ui.navigation.CkartNavHost
import com.example.c_kart.ui.theme.CkartTheme
import com.example.c_kart.ui.viewmodel.PaymentViewModel
import com.razorpay.PaymentResultListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the whole Compose UI. Razorpay's checkout reports to the activity that opened it, so this
 * activity hands the result to the activity-scoped PaymentViewModel that the checkout screen reads.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity(), PaymentResultListener {
    private val paymentViewModel: PaymentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CkartTheme {
                CkartNavHost()
            }
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        paymentViewModel.onPaymentSuccess(razorpayPaymentId)
    }

    override fun onPaymentError(code: Int, response: String?) {
        paymentViewModel.onPaymentError(code, response)
    }
}
