/*
 * Draws the filled local-offer tag icon from the default Material set, tinted with glacierPrimary.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.c_kart.ui.theme.glacierPrimary

@Composable
internal fun OfferIcon() {
    // The null content description marks the icon as decorative for accessibility services.
    Icon(
        Icons.Default.LocalOffer,
        null,
        tint = glacierPrimary
    )
}
