/*
 * Renders a fixed-width metric card: a round badge holding the icon, the value in large heavy
 * type, and the title in small capitals beneath. The caller's color drives both the icon tint and
 * a pale wash behind it. The card itself keeps the app surface colour and a faint primary border,
 * so cards given different colours still match in outline.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.unit.sp
import com.example.c_kart.ui.theme.GlacierPrimary
import com.example.c_kart.ui.theme.GlacierSurface
import com.example.c_kart.ui.theme.GlacierTextPrimary
import com.example.c_kart.ui.theme.GlacierTextSecondary

// One headline figure of the analytics screen: an icon in the card's colour, the value and its title.
@Composable
fun KpiCard(title: String, value: String, icon: ImageVector, color: Color) {
    // The fixed 160.dp width keeps cards in a row the same size; a long value does not widen its
    // card.
    Card(
        modifier = Modifier.width(160.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        // With 20.dp of padding on each side, 120.dp of the 160.dp is left for the value and
        // title. The three children are 12.dp apart.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The badge is 40.dp around a 20.dp icon, which leaves 10.dp on every side. copy(alpha
            // = 0.1f) turns a fully opaque color into a 10% wash.
            Box(
                modifier = Modifier.size(40.dp).background(color.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The null description hides the icon from screen readers, so the value and title
                // carry the meaning.
                Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
            }
            // maxLines = 1 with the default clip overflow means a value wider than the 120.dp text
            // area is cut off rather than wrapped.
            Text(
                value,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black,
                color = GlacierTextPrimary,
                maxLines = 1
            )
            // Kotlin's uppercase() does not depend on the locale, so callers may pass the title in
            // any case and it renders the same everywhere.
            Text(
                title.uppercase(),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                color = GlacierTextSecondary
            )
        }
    }
}
