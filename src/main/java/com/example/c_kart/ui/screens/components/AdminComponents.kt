/*
 * Provides two building blocks for admin screens: a muted, heavy section heading and a tappable
 * card that pairs an icon with a label. The chip's width and placement come entirely from the
 * caller's modifier, while its height is fixed at 56dp both on the card and on the row inside it.
 */
package com.example.c_kart.ui.screens.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

/**
 * Has vertical padding only, so the header lines up with the left edge of the column it sits in.
 */
@Composable
fun AdminSectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(vertical = 8.dp),
        color = glacierTextSecondary,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.5.sp,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * The default Modifier lets callers leave out sizing, in which case the chip wraps its content
 * horizontally.
 */
@Composable
fun AdminActionChip(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first and the 56dp height is added after it, so weights or
    // width modifiers passed in still take effect.
    Card(
        onClick = onClick,
        modifier = modifier.height(56.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        // The row fills the card and repeats the 56dp height, so the icon and label are centred
        // vertically across the whole chip.
        Row(
            Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null description, so accessibility services read only the label.
            Icon(icon, contentDescription = null, tint = glacierPrimary)
            Text(label, color = glacierTextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        }
    }
}
