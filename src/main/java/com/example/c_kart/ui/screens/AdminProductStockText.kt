/*
 * Shows a product's stock count as a small black-weight label whose color flags low stock.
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

import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.theme.GlacierError

internal class AdminProductStockText(private val product: Product) {
    @Composable
    operator fun invoke() {
        // A stock count above 10 is green, while 10 or fewer, including zero, uses GlacierError.
        // For example, 11 shows green and 10 does not.
        Text(
            text = "STOCK: ${product.stock}",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelSmall,
            color = if (product.stock > 10) Color(0xFF166534) else GlacierError,
            fontWeight = FontWeight.Black
        )
    }
}
