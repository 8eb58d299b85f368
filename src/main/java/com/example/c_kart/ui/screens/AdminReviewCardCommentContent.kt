/*
 * Shows a review's comment as a padded body paragraph, muted by using the theme's on-surface color
 * at 80 percent opacity.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.data.model.Review

/**
 * As a composable function type, an instance can be passed into any composable slot that expects a
 * lambda.
 */
class AdminReviewCardCommentContent(private val review: Review) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = review.comment,
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodyMedium,
            lineHeight = 20.sp
        )
    }
}
