/*
 * Draws one labelled revenue line: a tinted circular badge holding the icon, the label taking the
 * spare width, and the amount at the row's end. A single colour argument drives the badge fill at
 * 10% alpha, the icon tint and the amount text, so the caller sets the whole row's accent in one
 * place.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierTextPrimary

@Composable
internal fun RevenueRow(label: String, amount: Double, icon: ImageVector, color: Color) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge is a fixed 40dp circle with the 20dp icon centred in it, which leaves 10dp of
        // tint showing on every side.
        Box(
            Modifier.size(40.dp).background(color.copy(alpha = 0.1f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
        }
        // weight(1f) gives the label all the width left after the badge, the two 12dp gaps and the
        // amount, so the amount is pushed to the row's end and a long label wraps instead.
        Text(label, modifier = Modifier.weight(1f), color = glacierTextPrimary, fontWeight = FontWeight.Bold)
        // Whole rupees, truncated like the section's total.
        Text("₹${amount.toInt()}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Black, color = color)
    }
}
