/*
 * Shows a cart item's quantity as small white text in the heaviest font weight, padded 6dp
 * horizontally and 2dp vertically.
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
import com.example.c_kart.data.model.CartItem

internal class OrderItemQuantityLabel(
    private val item: CartItem
) {
    @Composable
    operator fun invoke() {
        // No background is drawn here, so the white text needs a contrasting surface from whatever
        // wraps this label.
        Text(
            text = item.quantity.toString(),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Black,
            color = Color.White
        )
    }

}
