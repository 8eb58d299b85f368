/*
 * Stores one Firestore document per user in "wishlist", keyed by user ID, holding a productIds
 * array. getWishlist streams that array live, isInWishlist reads it once, and add and remove
 * change it with atomic array operations.
 */
package com.example.c_kart.data.repository

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Repository for managing user wishlist
 */
@Singleton
class WishlistRepository @Inject constructor(
    private val firestore: FirebaseFirestore
) {
    private val wishlistCollection = firestore.collection("wishlist")

    /**
     * Get wishlist for a user
     */
    fun getWishlist(userId: String): Flow<List<String>> = callbackFlow {
        val listener = wishlistCollection
            .document(userId)  // userId is the document ID
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    return@addSnapshotListener
                }

                // A missing document, missing field or non-list value all yield an empty list.
                val productIds = snapshot?.get("productIds") as? List<String> ?: emptyList()
                trySend(productIds)
            }

        awaitClose { listener.remove() }
    }

    /**
     * Add product to wishlist
     */
    suspend fun addToWishlist(userId: String, productId: String) {
        val docRef = wishlistCollection.document(userId)

        // Ensure document exists with userId field
        docRef.set(mapOf("userId" to userId), SetOptions.merge())
            .await()
        // The merge set above ensures the document exists, since update fails otherwise, without
        // clearing existing productIds; arrayUnion skips duplicates, so adding "p1" twice leaves
        // ["p1"].
        docRef.update("productIds", FieldValue.arrayUnion(productId)).await()
    }

    /**
     * Remove product from wishlist
     */
    suspend fun removeFromWishlist(userId: String, productId: String) {
        // arrayRemove drops every copy of the ID; this update fails if the user never had a
        // wishlist document.
        wishlistCollection.document(userId)
            .update("productIds", FieldValue.arrayRemove(productId))
            .await()
    }

    /**
     * Check if product is in wishlist
     */
    suspend fun isInWishlist(userId: String, productId: String): Boolean {
        // A user with no wishlist document gets false, through the empty-list fallback below.
        val snapshot = wishlistCollection.document(userId).get().await()
        val productIds = snapshot.get("productIds") as? List<String> ?: emptyList()
        return productId in productIds
    }
}
