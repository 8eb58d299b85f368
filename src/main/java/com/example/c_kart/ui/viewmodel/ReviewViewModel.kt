/*
 * Holds the review screens' state as read-only StateFlows that are filled by collecting repository
 * flows in viewModelScope. A user may review a product only if they have no review for it yet and
 * have an order with status "Delivered" containing that product. The product-review and
 * eligibility collectors each keep one job, so asking about a new product replaces the earlier
 * collector. Submitting adds the review and then writes back the product with a recomputed average
 * and count. Deleting and marking helpful run in the background and report nothing to the caller.
 */
package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.example.c_kart.data.repository.OrderRepository
import com.example.c_kart.data.repository.ProductRepository
import com.example.c_kart.data.repository.ReviewRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ReviewViewModel @Inject constructor(
    private val reviewRepository: ReviewRepository,
    private val orderRepository: OrderRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    private val _productReviews = MutableStateFlow<List<Review>>(emptyList())
    val productReviews: StateFlow<List<Review>> = _productReviews.asStateFlow()

    private val _allReviews = MutableStateFlow<List<Review>>(emptyList())
    val allReviews: StateFlow<List<Review>> = _allReviews.asStateFlow()

    /**
     * Only checkUserCanReview writes these two flags; both read false until its first result
     * arrives.
     */
    private val _canUserReview = MutableStateFlow(false)
    val canUserReview: StateFlow<Boolean> = _canUserReview.asStateFlow()

    private val _hasUserReviewed = MutableStateFlow(false)
    val hasUserReviewed: StateFlow<Boolean> = _hasUserReviewed.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // The collectors for the product last asked about; a new call for either cancels its own.
    private var productReviewsJob: Job? = null
    private var canReviewJob: Job? = null

    fun fetchReviewsForProduct(productId: String) {
        productReviewsJob?.cancel()
        productReviewsJob = viewModelScope.launch {
            // The collection lasts until the next call or until the ViewModel scope is cancelled.
            reviewRepository.getReviewsByProduct(productId).collectLatest { reviews ->
                _productReviews.value = reviews
            }
        }
    }

    fun fetchAllReviews() {
        viewModelScope.launch {
            _isLoading.value = true
            // isLoading becomes false when the first list arrives and stays false for later
            // emissions.
            reviewRepository.getAllReviews().collectLatest { reviews ->
                _allReviews.value = reviews
                _isLoading.value = false
            }
        }
    }

    fun checkUserCanReview(userId: String, productId: String) {
        canReviewJob?.cancel()
        canReviewJob = viewModelScope.launch {
            // Check if user already reviewed
            reviewRepository.getReviewsByProduct(productId).collectLatest { reviews ->
                val userReview = reviews.find { it.userId == userId }
                // A match is any review whose userId equals the given id.
                _hasUserReviewed.value = userReview != null
                
                if (userReview == null) {
                    // Check if user has a delivered order containing the product
                    orderRepository.getOrdersForUser(userId).collectLatest { orders ->
                        val hasOrdered = orders.any { order ->
                            order.orderStatus == "Delivered" && 
                            order.products.any { it.productId == productId }
                        }
                        _canUserReview.value = hasOrdered
                    }
                } else {
                    // An existing review blocks a second one, whatever the user's orders show.
                    _canUserReview.value = false
                }
            }
        }
    }

    fun submitReview(
        review: Review,
        product: Product,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Add review
                reviewRepository.addReview(review)
                
                // Update product rating and review count
                val newReviewCount = product.reviewCount + 1
                // The old total is rebuilt from the average and count, e.g. averageRating 4.0 over
                // reviewCount 3 plus a rating of 5 gives (12 + 5) / 4 = 4.25; with no earlier
                // reviews the result is the new rating.
                val newAverageRating = ((product.averageRating * product.reviewCount) + review.rating) / newReviewCount
                
                // The update is computed from the product passed in by the caller, not from a
                // fresh read.
                val updatedProduct = product.copy(
                    reviewCount = newReviewCount,
                    averageRating = newAverageRating
                )
                // If addReview throws, the product is left unchanged; if this call throws, the
                // review is already stored and onError still runs.
                productRepository.updateProduct(updatedProduct)
                
                onSuccess()
            } catch (e: Exception) {
                // Exceptions without a message fall back to a fixed text.
                onError(e.message ?: "Review submission failed")
            }
        }
    }

    /**
     * Neither this method nor markReviewHelpful tells the caller whether the call worked.
     */
    fun deleteReview(reviewId: String) {
        viewModelScope.launch {
            try {
                reviewRepository.deleteReview(reviewId)
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }

    fun markReviewHelpful(reviewId: String) {
        viewModelScope.launch {
            try {
                reviewRepository.incrementHelpfulCount(reviewId)
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }
}
