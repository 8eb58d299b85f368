/*
 * Draws the filled add-photo icon from the default Material set, tinted with the theme's
 * glacierPrimary color.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.c_kart.ui.theme.glacierPrimary

@Composable
internal fun AddPhotoIcon() {
    // The null content description marks the icon as decorative for accessibility services.
    Icon(
        Icons.Default.AddPhotoAlternate,
        null,
        tint = glacierPrimary
    )
}
