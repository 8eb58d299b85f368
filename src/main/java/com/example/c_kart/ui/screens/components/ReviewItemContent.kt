/*
 * Lays out the inside of one review: the reviewer's name and a ready-made date string on the top
 * row, then a star bar, the comment and a helpful button with the current count. The date arrives
 * already formatted from the caller, and the count is read from the review passed in, so a tap
 * only calls onClick and the number shown here does not change.
 */
package com.example.c_kart.ui.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

// The body of a review card; onClick marks the review helpful.
@Composable
fun ReviewItemContent(review: Review, onClick: () -> Unit, dateStr: String) {
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the name take the free width, which pushes the date to the right
            // edge of the row.
            Text(review.userName, color = glacierTextPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(dateStr, color = glacierTextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // The stars are drawn at 14dp, sized to sit between the name row and the comment.
        StarRatingBar(review.rating, size = 14.dp)
        Spacer(Modifier.height(8.dp))
        Text(review.comment, color = glacierTextPrimary, style = MaterialTheme.typography.bodyMedium)
        // The TextButton lays out its content in a row, so the icon, the 6dp gap and the label sit
        // on one line.
        TextButton(onClick = onClick) {
            Icon(Icons.Default.ThumbUp, null, Modifier.size(14.dp), tint = glacierPrimary)
            Spacer(Modifier.width(6.dp))
            Text("Helpful (${review.helpfulCount})", color = glacierPrimary, style = MaterialTheme.typography.labelMedium)
        }
    }
}
