/*
 * Draws a plus icon from the default Material set in plain white.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun AddUrlIcon() {
    // This icon's content description, "Add URL", is what screen readers announce for it.
    Icon(
        Icons.Default.Add,
        "Add URL",
        tint = Color.White
    )
}
