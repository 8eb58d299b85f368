/*
 * Renders the rating and review UI for a review list: an aggregate rating summary with a per-star
 * distribution, a single review card, and a five-star row that can also serve as a rating input.
 * RatingSummarySection builds on StarRatingBar for its stars and on RatingBarRow for each
 * distribution bar. ReviewItem formats the review timestamp into a date string and hands it, with
 * the review and click handler, to ReviewItemContent inside a styled card. None of these functions
 * holds state; callers own the rating value and update it through callbacks.
 */
package com.example.c_kart.ui.screens.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The left column takes 40% of the width and the bars take 60%, so both halves stay in a fixed
 * ratio on any screen width.
 */
@Composable
fun RatingSummarySection(rating: Double, reviewCount: Int, ratingCounts: Map<Int, Int>) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(0.4f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = String.format(Locale.getDefault(), "%.1f", rating),
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Black
            )
            // toInt truncates rather than rounds, so a rating of 4.7 shows "4.7" as text but only
            // four filled stars.
            StarRatingBar(rating.toInt(), size = 16.dp)
            Text(
                text = "$reviewCount reviews", 
                style = MaterialTheme.typography.bodySmall, 
                color = Color.Gray
            )
        }
        
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Counting down puts the five-star bar on top; a star level missing from ratingCounts
            // is shown as zero.
            for (stars in 5 downTo 1) {
                val count = ratingCounts[stars] ?: 0
                // Each bar is that level's share of all reviews, for example 30 of 120 reviews
                // gives 0.25; with no reviews the guard yields 0 instead of dividing by zero.
                val progress = if (reviewCount > 0) count.toFloat() / reviewCount else 0f
                RatingBarRow(stars, progress)
            }
        }
    }
}

@Composable
fun RatingBarRow(stars: Int, progress: Float) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 12 dp label width keeps the bars in every row starting at the same horizontal
        // position.
        Text(stars.toString(), style = MaterialTheme.typography.labelSmall, modifier = Modifier.width(12.dp))
        Icon(Icons.Default.Star, null, Modifier.size(12.dp), tint = Color.Gray)
        Spacer(Modifier.width(8.dp))
        // weight(1f) lets the bar fill whatever width remains after the label, star and spacer.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.weight(1f).height(8.dp).clip(RoundedCornerShape(4.dp)),
            color = Color(0xFFFFB300),
            trackColor = Color.LightGray.copy(alpha = 0.3f)
        )
    }
}

@Composable
fun ReviewItem(
    review: Review,
    onClick: () -> Unit = {}
) {
    // This reads the timestamp as epoch milliseconds and formats it with the device locale for
    // month names and the default time zone.
    val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    val dateStr = sdf.format(Date(review.timestamp))

    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        // The card only provides the frame and colours; the review body, the date string and the
        // click handler all go to ReviewItemContent.
        ReviewItemContent(review, onClick, dateStr)
    }
}

/**
 * Always draws five icons, filling those whose zero-based index is below stars, so stars = 3 fills
 * the first three; values above 5 fill all and values below 1 fill none.
 */
@Composable
fun StarRatingBar(
    stars: Int,
    onRatingChange: (Int) -> Unit = {},
    clickable: Boolean = false,
    size: Dp = 18.dp
) {
    Row(verticalAlignment = Alignment.Top) {
        repeat(5) { index ->
            val isSelected = index < stars
            val icon = if (isSelected) Icons.Default.Star else Icons.Default.StarBorder
            val color = if (isSelected) Color(0xFFFFB300) else Color.Gray
            
            Icon(
                imageVector = icon,
                contentDescription = if (clickable) "Rate ${index + 1}" else null,
                modifier = Modifier
                    .size(if (clickable) 32.dp else size)
                    .clickable(enabled = clickable) { onRatingChange(index + 1) },
                tint = color
            )
        }
    }
}
