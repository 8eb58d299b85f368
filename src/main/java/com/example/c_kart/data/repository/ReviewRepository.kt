/*
 * Keeps product reviews as documents in the Firestore "reviews" collection. The two read methods
 * wrap a snapshot listener in a callbackFlow, so each change re-emits the whole decoded list
 * sorted by timestamp, largest first. Writes suspend until Firestore finishes the task.
 */
package com.example.c_kart.data.repository

import com.example.c_kart.data.model.Review
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Repository for managing product reviews
 */
class ReviewRepository @Inject constructor(
    private val firestore: FirebaseFirestore
) {
    private val reviewCollection = firestore.collection("reviews")

    /**
     * Get all reviews for a specific product
     */
    fun getReviewsByProduct(productId: String): Flow<List<Review>> = callbackFlow {
        val listener = reviewCollection
            .whereEqualTo("productId", productId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // A listener error emits nothing and leaves the flow open, so collectors keep
                    // the last list they received.
                    return@addSnapshotListener
                }

                val reviews = snapshot?.toObjects(Review::class.java) ?: emptyList()
                // The query only filters by productId, so ordering is done here on the client
                // after every snapshot.
                trySend(reviews.sortedByDescending { it.timestamp })
            }

        // awaitClose keeps the flow alive until the collector cancels, then removes the listener
        // so Firestore stops pushing updates.
        awaitClose { listener.remove() }
    }

    /**
     * Get all reviews
     */
    fun getAllReviews(): Flow<List<Review>> = callbackFlow {
        val listener = reviewCollection
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    return@addSnapshotListener
                }

                val reviews = snapshot?.toObjects(Review::class.java) ?: emptyList()
                trySend(reviews.sortedByDescending { it.timestamp })
            }

        awaitClose { listener.remove() }
    }

    /**
     * Add a new review
     */
    suspend fun addReview(review: Review) {
        val docRef = reviewCollection.document()
        // The generated document ID is copied into the review itself, so a loaded review carries
        // the ID that deleteReview and incrementHelpfulCount expect.
        val reviewWithId = review.copy(id = docRef.id)
        docRef.set(reviewWithId).await()
    }

    /**
     * Delete a review
     */
    suspend fun deleteReview(reviewId: String) {
        reviewCollection.document(reviewId).delete().await()
    }

    /**
     * Increment helpful count for a review
     */
    suspend fun incrementHelpfulCount(reviewId: String) {
        // The increment is applied by Firestore itself, so two concurrent calls add 2 rather than
        // overwriting each other; update fails if the document does not exist.
        reviewCollection.document(reviewId)
            .update("helpfulCount", FieldValue.increment(1L))
            .await()
    }
}
