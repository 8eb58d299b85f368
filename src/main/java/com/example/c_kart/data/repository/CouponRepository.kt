/*
 * Reads and writes coupon documents in Firestore and tracks how often each user has used a coupon
 * code. getCoupons streams live lists of coupons, while adding, updating, deleting and looking up
 * by code are one-shot suspend calls. markCouponAsUsed raises the coupon's usedCount and appends
 * the code to the user's usedCoupons list in userCoupons within one transaction. checkCouponUsage
 * then counts that code in the list, and isFirstOrder checks whether the user has any order.
 */
package com.example.c_kart.data.repository

import com.example.c_kart.data.model.Coupon
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

@Singleton
class CouponRepository @Inject constructor(
    private val firestore: FirebaseFirestore
) {
    private val couponCollection = firestore.collection("coupons")

    /**
     * Emits the whole collection again on every snapshot; a null snapshot is skipped and the
     * listener error is ignored, so the flow keeps running without emitting.
     */
    fun getCoupons(): Flow<List<Coupon>> = callbackFlow {
        val subscription = couponCollection.addSnapshotListener { snapshot, _ ->
            if (snapshot != null) {
                val coupons = snapshot.toObjects(Coupon::class.java)
                trySend(coupons)
            }
        }
        // Removing the listener when the collector cancels stops further snapshot callbacks.
        awaitClose { subscription.remove() }
    }
    
    suspend fun addCoupon(coupon: Coupon) {
        val docRef = couponCollection.document()
        // The generated id is stored inside the document so updateCoupon and deleteCoupon can
        // later address it by couponId.
        val couponWithId = coupon.copy(couponId = docRef.id)
        docRef.set(couponWithId).await()
    }
    
    suspend fun updateCoupon(coupon: Coupon) {
        couponCollection.document(coupon.couponId).set(coupon).await()
    }

    suspend fun deleteCoupon(couponId: String) {
        couponCollection.document(couponId).delete().await()
    }

    suspend fun getCouponByCode(code: String): Coupon? {
        val snapshot = couponCollection.whereEqualTo("code", code).get().await()
        // If several documents share the code, only the first returned is used; no match gives
        // null.
        return snapshot.documents.firstOrNull()?.toObject(Coupon::class.java)
    }

    suspend fun checkCouponUsage(userId: String, couponCode: String): Int {
        // "userCoupons" collection holds each user's list of used coupon codes
        val userCouponDoc = firestore.collection("userCoupons").document(userId).get().await()
        val usedCoupons = userCouponDoc.get("usedCoupons") as? List<String> ?: emptyList()
        // Repeats are counted, e.g. ["A","B","A"] with code "A" returns 2.
        return usedCoupons.count { it == couponCode }
    }

    suspend fun markCouponAsUsed(userId: String, couponCode: String) {
        val userCouponRef = firestore.collection("userCoupons").document(userId)
        firestore.runTransaction { transaction ->
            // A transaction does all its reads before its first write.
            val userCouponDoc = transaction.get(userCouponRef)
            // 1. Increment global usage count of the coupon with this code
            val coupons = Tasks.await(couponCollection.whereEqualTo("code", couponCode).limit(1).get()).documents
            val couponDoc = coupons.firstOrNull()?.reference
            if (couponDoc != null) {
                val coupon = transaction.get(couponDoc).toObject(Coupon::class.java)
                if (coupon != null) {
                    transaction.update(couponDoc, "usedCount", coupon.usedCount + 1)
                }
            }

            // 2. Add to user's used list
            val used = (userCouponDoc.get("usedCoupons") as? MutableList<String>) ?: mutableListOf()
            used.add(couponCode)
            // set replaces the document with only this field and creates it if missing; the code
            // is appended even when no coupon matched.
            transaction.set(userCouponRef, mapOf("usedCoupons" to used))
        }.await()
    }

    suspend fun isFirstOrder(userId: String): Boolean {
         // Check orders collection
         val snapshot = firestore.collection("orders")
             .whereEqualTo("userId", userId)
             .limit(1)
             .get()
             .await()
         // True when no order with this userId exists; limit(1) keeps the read to one document.
         return snapshot.isEmpty
    }
}
