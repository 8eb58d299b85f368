/*
 * Shows an order's status in uppercase as small text in the heaviest font weight with slight
 * letter spacing, coloured according to the status.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierPrimary

internal class OrderStatusLabel(
    private val order: Order
) {
    @Composable
    operator fun invoke() {
        // The colour match uses the raw, case-sensitive status, so only exactly "Delivered" or
        // "Cancelled" get their own colours; "Shipped" shows as SHIPPED in glacierPrimary, and
        // "delivered" also falls back to glacierPrimary while still reading DELIVERED.
        Text(
            text = order.orderStatus.uppercase(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Black,
            color = when (order.orderStatus) {
                "Delivered" -> Color(0xFF16A34A)
                "Cancelled" -> Color(0xFFDC2626)
                else -> glacierPrimary
            },
            letterSpacing = 0.5.sp
        )
    }

}
