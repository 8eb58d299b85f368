/*
 * Renders the fixed bold caption "DISCOUNT (%)" with 0.5 sp letter spacing.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun DiscountLabel() {
    // Unset color and size fall back to the surrounding theme's text style.
    Text(
        "DISCOUNT (%)",
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp
    )
}
