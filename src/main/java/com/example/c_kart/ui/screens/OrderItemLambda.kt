/*
 * Renders one order card in a lazy list. The card's status-update and OTP-verification callbacks
 * are wired to the view model for that order, and any error message they report is shown as a
 * short Toast.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.viewmodel.OrderViewModel

internal class OrderItemLambda(
    private val items: List<Order>,
    private val viewModel: OrderViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The context is read during composition so the callbacks, which run later on user action,
        // can still show Toasts.
        val context = LocalContext.current
        // index must lie within items, or the list lookup throws.
        val order = items[index]
        // Both callbacks pass this order's orderId, so the view model acts only on the order shown
        // in this card.
        AdminOrderCard(
            order = order,
            onUpdateStatus = { newStatus ->
                viewModel.updateOrderStatus(order.orderId, newStatus, onError = { message ->
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                })
            },
            onVerifyOtp = { otp ->
                viewModel.verifyOtpAndDeliver(order.orderId, otp, { /* Success */ }, { message ->
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                })
            }
        )
    }
}
