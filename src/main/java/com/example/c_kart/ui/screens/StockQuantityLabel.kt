/*
 * Renders the fixed bold caption "STOCK QUANTITY" with 0.5 sp letter spacing.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun StockQuantityLabel() {
    // Color and font size are not set, so they come from the surrounding theme's text style.
    Text(
        "STOCK QUANTITY",
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp
    )
}
