/*
 * Two row composables for the profile screen share one look: a full-width rounded surface with a
 * faint 5% primary border, 16 dp padding, and a 24 dp primary icon followed by a 16 dp gap.
 * InfoItem only displays a small label above its value. ProfileMenuItem passes its onClick to the
 * Surface, making the whole row the tap target, and pushes a trailing arrow to the far edge.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

// A read-only profile row: icon, small label and the value below it.
@Composable
fun InfoItem(icon: ImageVector, label: String, value: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = glacierSurface,
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so screen readers announce only the label and
            // value text.
            Icon(icon, contentDescription = null, tint = glacierPrimary, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(label, color = glacierTextSecondary, style = MaterialTheme.typography.labelMedium)
                // Text has no line limit here, so a long value wraps onto more lines rather than
                // being cut off.
                Text(value, color = glacierTextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

// A tappable profile menu row: icon, title and a trailing arrow.
@Composable
fun ProfileMenuItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // A Surface given onClick handles the click and ripple itself, so the row needs no clickable
    // modifier.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = glacierSurface,
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = glacierPrimary, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the title all the free width, which keeps the arrow pinned to the
            // end whatever the title's length.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = glacierTextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            // Both icons are decorative; the title text alone describes the row.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = glacierTextSecondary)
        }
    }
}
