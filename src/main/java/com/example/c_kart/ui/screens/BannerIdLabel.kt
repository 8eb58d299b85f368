/*
 * Shows a small, bold, secondary-coloured label that identifies a banner by a shortened form of
 * its id.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.data.model.Banner

@Composable
fun BannerIdLabel(banner: Banner) {
    Text(
        text = "ID: ${banner.id.takeLast(4)}",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.secondary,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.5.sp
    )
}
