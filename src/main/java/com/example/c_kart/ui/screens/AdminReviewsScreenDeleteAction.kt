package com.example.c_kart.ui.screens

import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.viewmodel.ReviewViewModel

class AdminReviewsScreenDeleteAction(
    private val viewModel: ReviewViewModel,
    private val review: Review
) : () -> Unit {
    /**
     * Only the review's id is passed, so no other field of the captured review affects the delete.
     */
    override fun invoke() {
        viewModel.deleteReview(review.id)
    }
}
