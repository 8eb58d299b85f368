/*
 * Shows one filter name as a heavy, spaced, upper-cased label, so "Custom" displays as "CUSTOM"
 * while the stored filter string stays unchanged.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class FilterLabelLambda(private val filter: String) {
    @Composable
    operator fun invoke() {
        Text(
            text = filter.uppercase(),
            fontWeight = FontWeight.Black,
            letterSpacing = 0.5.sp
        )
    }
}
