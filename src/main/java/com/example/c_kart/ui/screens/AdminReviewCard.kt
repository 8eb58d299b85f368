package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.screens.components.StarRatingBar
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// One review on the admin's list: reviewer, stars, date and product, the comment, and delete.
@Composable
fun AdminReviewCard(review: Review, onDelete: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(review.userName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = glacierTextPrimary)
                StarRatingBar(review.rating, size = 14.dp)
                Text(
                    "${SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(review.timestamp))} · Product ${review.productId}",
                    style = MaterialTheme.typography.labelSmall,
                    color = glacierTextSecondary
                )
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = "Delete review", tint = glacierError)
            }
        }
        AdminReviewCardCommentContent(review)()
    }
}
