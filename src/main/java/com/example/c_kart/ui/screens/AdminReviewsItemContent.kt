/*
 * Builds the card for the review at a given list position, with a delete callback that asks the
 * view model to remove it.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.viewmodel.ReviewViewModel

/**
 * Renders one review of the list as a card with a delete action.
 */
class AdminReviewsItemContent(
    private val items: List<Review>,
    private val viewModel: ReviewViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val review = items[index]
        AdminReviewCard(
            review = review,
            onDelete = remember(viewModel, review) {
                // Remembered per view model and review, so recompositions reuse one callback until
                // either changes.
                AdminReviewsScreenDeleteAction(viewModel, review)
            },
        )
    }
}
