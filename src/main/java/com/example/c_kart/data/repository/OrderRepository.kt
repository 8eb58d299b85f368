/*
 * Keeps customer orders in the Firestore "orders" collection and sends Firebase Cloud Messaging
 * pushes to the device token stored on the owning user's "users" document. placeOrder and
 * updateOrderStatus write to Firestore first and only then notify, so a failed write throws before
 * anything is sent. Notification errors are caught and logged, so they never fail a write that has
 * already succeeded. Three callbackFlow readers wrap snapshot listeners that live until the
 * collector cancels. A status of "Shipped" stores a delivery OTP, which verifyOtpAndDeliver later
 * compares before marking the order Delivered.
 */
package com.example.c_kart.data.repository

import android.util.Log
import com.example.c_kart.data.model.FcmMessage
import com.example.c_kart.data.model.FcmV1Request
import com.example.c_kart.data.model.NotificationData
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.remote.AccessTokenProvider
import com.example.c_kart.data.remote.FcmApi
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * One injected instance is shared; it keeps no mutable state of its own, only the Firestore
 * client, the FCM API and the token provider.
 */
@Singleton
class OrderRepository @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val fcmApi: FcmApi,
    private val accessTokenProvider: AccessTokenProvider
) {

    /**
     * Any failure of the order write propagates to the caller, while failures in the notification
     * block below are swallowed.
     */
    suspend fun placeOrder(order: Order) {
        val docRef = firestore.collection("orders").document()
        // The generated document id is copied into the order before writing, so the stored orderId
        // field always matches the document's own id.
        val orderWithId = order.copy(orderId = docRef.id)
        docRef.set(orderWithId).await()

        // Send confirmation notification to user
        try {
            val userDoc = firestore.collection("users")
                .document(order.userId).get().await()
            // A user with no fcmToken field gets an empty string, which skips the send without an
            // error.
            val fcmToken = userDoc.getString("fcmToken") ?: ""
            if (fcmToken.isNotEmpty()) {
                val request = FcmV1Request(
                    message = FcmMessage(
                        token = fcmToken,
                        notification = NotificationData(
                            title = "Order Placed! 🎉",
                            body = "Your order has been placed successfully. Order ID: ${docRef.id}"
                        )
                    )
                )
                // Each send first fetches an access token from the provider and passes it with the
                // request to FcmApi.
                val token = accessTokenProvider.getAccessToken()
                val response = fcmApi.sendNotification(token, request)
                if (response.isSuccessful) {
                    Log.d("OrderRepository", "Order Notification sent successfully")
                }
            }
        } catch (e: Exception) {
            Log.e("OrderRepository", "Error sending order notification: ${e.message}")
        }
    }

    /**
     * Emits a fresh list on every change to this user's orders; on a listener error it logs and
     * emits nothing, and the flow stays open.
     */
    fun getOrdersForUser(userId: String): Flow<List<Order>> = callbackFlow {
        val listener = firestore.collection("orders")
            .whereEqualTo("userId", userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Log.e("OrderRepository", "Error fetching user orders: ${error.message}")
                    return@addSnapshotListener
                }
                snapshot?.let {
                    val orders = it.toObjects(Order::class.java)
                    // Sorted in memory, newest first
                    trySend(orders.sortedByDescending { o -> o.createdAt })
                }
            }
        // awaitClose keeps the producer alive until the collector cancels, then removes the
        // listener so Firestore stops pushing snapshots.
        awaitClose { listener.remove() }
    }

    /**
     * Unlike the per-user query, ordering here is done by Firestore, and errors are dropped
     * without logging.
     */
    fun getAllOrders(): Flow<List<Order>> = callbackFlow {
        val listener = firestore.collection("orders")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) return@addSnapshotListener
                snapshot?.let {
                    val orders = it.toObjects(Order::class.java)
                    // trySend does not suspend, so it can be called from inside the listener
                    // callback.
                    trySend(orders)
                }
            }
        awaitClose { listener.remove() }
    }

    /**
     * Emits null when the document does not exist, because toObject yields null for a missing
     * document.
     */
    fun getOrderById(orderId: String): Flow<Order?> = callbackFlow {
        val listener = firestore.collection("orders")
            .document(orderId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) return@addSnapshotListener
                snapshot?.let { trySend(it.toObject(Order::class.java)) }
            }
        awaitClose { listener.remove() }
    }

    /**
     * Matching is by exact string. The reason is stored only for the four request or cancel
     * statuses, each in its own field; for example ("o1", "Cancelled", "late") writes
     * {orderStatus: "Cancelled", cancelReason: "late"}, and any other status ignores the reason.
     */
    suspend fun updateOrderStatus(orderId: String, status: String, reason: String = "") {
        val updates = mutableMapOf<String, Any>("orderStatus" to status)
        if (status == "Return Requested") updates["returnReason"] = reason
        if (status == "Exchange Requested") updates["exchangeReason"] = reason
        if (status == "Cancelled") updates["cancelReason"] = reason
        if (status == "Replacement Requested") updates["replacementReason"] = reason
        
        if (status == "Shipped") {
             // Generate 4-digit OTP
             val otp = (1000..9999).random(SecureRandom().asKotlinRandom()).toString()
             updates["deliveryOtp"] = otp
             // Stored before the customer is sent the OTP, so a failed update sends nothing.
             firestore.collection("orders").document(orderId).update(updates).await()
             
             // Send shipped notification with OTP
             try {
                // Only the order id is known here, so the order is read back to find its owner's
                // userId.
                val orderDoc = firestore.collection("orders").document(orderId).get().await()
                val userId = orderDoc.getString("userId") ?: ""
                val userDoc = firestore.collection("users").document(userId).get().await()
                val fcmToken = userDoc.getString("fcmToken") ?: ""
                
                if (fcmToken.isNotEmpty()) {
                     // The data map repeats title and body and adds orderId and otp as key-value
                     // pairs for the receiving app, alongside the displayed notification.
                     val request = FcmV1Request(
                         message = FcmMessage(
                             token = fcmToken,
                             notification = NotificationData(
                                 title = "Order Shipped! 🚚",
                                 body = "Your order #$orderId has been shipped. Your delivery OTP is $otp."
                             ),
                             data = mapOf(
                                 "title" to "Order Shipped! 🚚",
                                 "body" to "Your order #$orderId has been shipped. Your delivery OTP is $otp.",
                                 "orderId" to orderId,
                                 "otp" to otp
                             )
                         )
                     )
                     val token = accessTokenProvider.getAccessToken()
                     fcmApi.sendNotification(token, request)
                }
             } catch(e: Exception) {
                 Log.e("OrderRepository", "Error preparing notification: ${e.message}")
             }
        } else {
             // The update is awaited first, so a failed write throws before any notification is
             // attempted.
             firestore.collection("orders").document(orderId).update(updates).await()
             // Send status update notification (for other statuses)
             sendStatusNotification(orderId, status)
        }
    }

    /**
     * Looks up the order's owner and picks text by status. Statuses with no entry, such as "Return
     * Requested" or "Shipped", fall to null and send nothing. A missing userId returns early.
     */
    private suspend fun sendStatusNotification(orderId: String, status: String) {
        try {
            val orderDoc = firestore.collection("orders").document(orderId).get().await()
            val userId = orderDoc.getString("userId") ?: return
            val userDoc = firestore.collection("users").document(userId).get().await()
            val fcmToken = userDoc.getString("fcmToken") ?: ""
            if (fcmToken.isNotEmpty()) {
                val (title, body) = when (status) {
                    "Confirmed" -> "Order Confirmed! ✅" to "Your order #$orderId has been confirmed."
                    "Packed" -> "Order Packed! 📦" to "Your order #$orderId is ready for shipping."
                    // Shipped handled above
                    "Delivered" -> "Order Delivered! 🎉" to "Your order #$orderId has been delivered. Thank you for shopping!"
                    "Cancelled" -> "Order Cancelled ❌" to "Your order #$orderId has been cancelled."
                    "Returned" -> "Return Completed" to "Your return for order #$orderId has been processed."
                    "Exchanged" -> "Exchange Completed" to "Your exchange for order #$orderId has been processed."
                    "Replacement Processed" -> "Replacement Sent 📦" to "Your replacement for order #$orderId is on its way."

                    else -> null to null
                }
                
                if (title != null && body != null) {
                    val request = FcmV1Request(
                        message = FcmMessage(
                            token = fcmToken,
                            notification = NotificationData(title = title, body = body)
                        )
                    )
                    val token = accessTokenProvider.getAccessToken()
                    fcmApi.sendNotification(token, request)
                }
            }
        } catch (e: Exception) {
            Log.e("OrderRepository", "Error sending notification: ${e.message}")
        }
    }


    /**
     * A missing deliveryOtp reads as null and never equals the non-null argument, so the result is
     * false. On a match it writes Delivered with deliveredAt in epoch milliseconds, then notifies.
     * A failed read or write propagates to the caller.
     */
    suspend fun verifyOtpAndDeliver(orderId: String, otp: String): Boolean {
        val orderDoc = firestore.collection("orders").document(orderId).get().await()
        val storedOtp = orderDoc.getString("deliveryOtp")
        
        if (storedOtp == otp) {
            val updates = mapOf<String, Any>(
                "orderStatus" to "Delivered",
                "deliveredAt" to System.currentTimeMillis()
            )
            firestore.collection("orders").document(orderId).update(updates).await()
            
            // Send delivered notification
            sendStatusNotification(orderId, "Delivered")
            return true
        }
        return false
    }

    /**
     * Sends arbitrary text to one user's stored token; an unknown user or a missing token sends
     * nothing.
     */
    suspend fun sendManualNotification(userId: String, title: String, body: String) {
        try {
            val userDoc = firestore.collection("users").document(userId).get().await()
            val fcmToken = userDoc.getString("fcmToken") ?: ""
            if (fcmToken.isNotEmpty()) {
                val request = FcmV1Request(
                    message = FcmMessage(
                        token = fcmToken,
                        notification = NotificationData(title = title, body = body)
                    )
                )
                val token = accessTokenProvider.getAccessToken()
                fcmApi.sendNotification(token, request)
            }
        } catch (e: Exception) {
            Log.e("OrderRepository", "Error sending manual notification: ${e.message}")
        }
    }
    
    /**
     * Reads every user document once.
     */
    suspend fun sendNotificationToAll(title: String, body: String) {
        try {
            // Get all users
            val users = firestore.collection("users").get().await()
            // One access token is fetched before the loop and reused for every send. Failing to
            // read the users or to get the token is caught by the outer handler and stops the
            // whole broadcast.
            val token = accessTokenProvider.getAccessToken()
            
            users.documents.forEach { doc ->
                val fcmToken = doc.getString("fcmToken") ?: ""
                if (fcmToken.isNotEmpty()) {
                    val request = FcmV1Request(
                        message = FcmMessage(
                            token = fcmToken,
                            notification = NotificationData(title = title, body = body)
                        )
                    )
                    // A failed send is logged and the remaining users are still sent theirs.
                    try {
                        fcmApi.sendNotification(token, request)
                    } catch (e: Exception) {
                        Log.e("OrderRepository", "Error sending mass notification: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("OrderRepository", "Error sending mass notification: ${e.message}")
        }
    }
}
