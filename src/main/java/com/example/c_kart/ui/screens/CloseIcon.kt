/*
 * Draws the default Material close icon in white at a fixed 14 dp square.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun CloseIcon() {
    // The size modifier shrinks it below Icon's default 24 dp, and the null description makes
    // accessibility services treat it as decorative.
    Icon(
        Icons.Default.Close,
        null,
        modifier = Modifier.size(14.dp),
        tint = Color.White
    )
}
