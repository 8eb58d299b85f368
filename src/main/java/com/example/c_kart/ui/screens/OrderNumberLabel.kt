/*
 * A composable label that shows an order's short reference number in the primary colour.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierPrimary

internal class OrderNumberLabel(private val order: Order) {
    @Composable
    operator fun invoke() {
        // Shows a hash followed by the last six characters of orderId, uppercased. For example,
        // "ab12cd34ef" becomes "#CD34EF". An ID shorter than six characters is shown whole.
        Text(
            text = "#${order.orderId.takeLast(6).uppercase()}",
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = glacierPrimary,
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
