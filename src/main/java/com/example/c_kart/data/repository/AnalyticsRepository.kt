/*
 * Computes admin dashboard figures from the Firestore collections orders, users, products and
 * reviews. Each suspend method builds one query, awaits it, and then sums, counts or groups the
 * returned documents on the client. Most order queries take an optional createdAt range whose
 * bounds are inclusive, and a null bound leaves that side open. The only shared state is the
 * injected Firestore instance, so the methods can be called in any order.
 */
package com.example.c_kart.data.repository

import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsRepository @Inject constructor(
    private val firestore: FirebaseFirestore
) {
    /**
     * Sums totalPrice over delivered orders in the range. A document whose totalPrice is missing
     * or not numeric adds 0.0. For example, two delivered orders of 500.0 and 250.5 give 750.5.
     */
    suspend fun getTotalRevenue(startDate: Long? = null, endDate: Long? = null): Double {
        var query = firestore.collection("orders")
            .whereEqualTo("orderStatus", "Delivered")
        
        // Each where call returns a new Query, so the result is assigned back to keep the status
        // filter and stack the range filters on top of it.
        if (startDate != null) {
            query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        }
        if (endDate != null) {
            query = query.whereLessThanOrEqualTo("createdAt", endDate)
        }
        
        val snapshot = query.get().await()
        return snapshot.documents.sumOf { it.getDouble("totalPrice") ?: 0.0 }
    }

    /**
     * Works the same way as getTotalRevenue but sums openBoxCharge, again counting a missing value
     * as 0.0.
     */
    suspend fun getTotalOpenBoxRevenue(startDate: Long? = null, endDate: Long? = null): Double {
        var query = firestore.collection("orders")
            .whereEqualTo("orderStatus", "Delivered")
        
        if (startDate != null) query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        if (endDate != null) query = query.whereLessThanOrEqualTo("createdAt", endDate)
        
        val snapshot = query.get().await()
        return snapshot.documents.sumOf { it.getDouble("openBoxCharge") ?: 0.0 }
    }

    /**
     * Works the same way but sums returnCharge over the same delivered orders.
     */
    suspend fun getTotalReturnPolicyRevenue(startDate: Long? = null, endDate: Long? = null): Double {
        var query = firestore.collection("orders")
            .whereEqualTo("orderStatus", "Delivered")
        
        if (startDate != null) query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        if (endDate != null) query = query.whereLessThanOrEqualTo("createdAt", endDate)
        
        val snapshot = query.get().await()
        return snapshot.documents.sumOf { it.getDouble("returnCharge") ?: 0.0 }
    }

    // Splits delivered-order revenue into base, open-box and return-policy parts
    suspend fun getRevenueBreakdown(startDate: Long? = null, endDate: Long? = null): Map<String, Double> {
        var query = firestore.collection("orders").whereEqualTo("orderStatus", "Delivered")
        if (startDate != null) query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        if (endDate != null) query = query.whereLessThanOrEqualTo("createdAt", endDate)
        
        val orders = query.get().await().toObjects(Order::class.java)
        
        // The base figure is the total minus both charges. For example, totals of 1000.0 with 50.0
        // open-box and 30.0 return charges give 920.0. mapOf keeps insertion order, so the keys
        // come back in the order written.
        val baseRevenue = orders.sumOf { it.totalPrice } - orders.sumOf { it.openBoxCharge } - orders.sumOf { it.returnCharge }
        val openBox = orders.sumOf { it.openBoxCharge }
        val returnFee = orders.sumOf { it.returnCharge }
        
        return mapOf(
            "Base Revenue" to baseRevenue,
            "Open Box Charges" to openBox,
            "Return Policy Charges" to returnFee,
            "Total" to orders.sumOf { it.totalPrice }
        )
    }

    /**
     * Counts orders of every status in the range. A document without orderStatus is counted under
     * "Unknown", and a status with no orders does not appear in the map.
     */
    suspend fun getOrdersCountByStatus(startDate: Long? = null, endDate: Long? = null): Map<String, Int> {
        var query: Query = firestore.collection("orders")
        
        if (startDate != null) {
            query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        }
        if (endDate != null) {
            query = query.whereLessThanOrEqualTo("createdAt", endDate)
        }
        
        val snapshot = query.get().await()
        return snapshot.documents.map { it.getString("orderStatus") ?: "Unknown" }
            .groupingBy { it }
            .eachCount()
    }

    /**
     * Gets the count by fetching every document in users and taking the snapshot size. The two
     * count methods below do the same for their collections.
     */
    suspend fun getTotalUsersCount(): Int {
        val snapshot = firestore.collection("users").get().await()
        return snapshot.size()
    }

    suspend fun getTotalProductsCount(): Int {
        val snapshot = firestore.collection("products").get().await()
        return snapshot.size()
    }

    suspend fun getTotalReviewsCount(): Int {
        val snapshot = firestore.collection("reviews").get().await()
        return snapshot.size()
    }

    /**
     * Returns an unweighted mean of the per-product averages, leaving out products whose
     * reviewCount is 0. For example, averages of 4.0 and 5.0 give 4.5 whatever their review
     * counts. The early return gives 0.0 rather than the NaN that 0.0 / 0 would produce.
     */
    suspend fun getAverageRatingAcrossProducts(): Double {
        val products = firestore.collection("products").get().await().toObjects(Product::class.java)
        val ratedProducts = products.filter { it.reviewCount > 0 }
        if (ratedProducts.isEmpty()) return 0.0
        return ratedProducts.sumOf { it.averageRating } / ratedProducts.size
    }

    /**
     * Keys are the rating values found in reviews. A rating that no review has is absent rather
     * than mapped to 0.
     */
    suspend fun getReviewRatingDistribution(): Map<Int, Int> {
        val reviews = firestore.collection("reviews").get().await().toObjects(Review::class.java)
        return reviews.groupingBy { it.rating }.eachCount()
    }

    /**
     * Returns orders newest first by createdAt, at most limit of them, whatever their status.
     */
    suspend fun getRecentOrders(limit: Int = 10): List<Order> {
        val snapshot = firestore.collection("orders")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(limit.toLong())
            .get().await()
        
        return snapshot.toObjects(Order::class.java)
    }

    /**
     * Counts units sold across orders of every status, keyed by productName, so items that share a
     * name are merged. For example, orders with 2 and 3 of one name give 5. sortedByDescending is
     * stable, so tied names keep the order in which they were first seen.
     */
    suspend fun getTopSellingProducts(
        startDate: Long? = null, 
        endDate: Long? = null,
        limit: Int = 5
    ): List<Pair<String, Int>> {
        var query: Query = firestore.collection("orders")
        
        if (startDate != null) {
            query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        }
        if (endDate != null) {
            query = query.whereLessThanOrEqualTo("createdAt", endDate)
        }
        
        val orders = query.get().await().toObjects(Order::class.java)

        val productSales = mutableMapOf<String, Int>()
        orders.forEach { order ->
            order.products.forEach { item ->
                productSales[item.productName] = (productSales[item.productName] ?: 0) + item.quantity
            }
        }

        return productSales.toList()
            .sortedByDescending { it.second }
            .take(limit)
    }

    /**
     * The bound is inclusive: with the default of 5, a product with stock 5 is returned.
     */
    suspend fun getLowStockProducts(threshold: Int = 5): List<Product> {
        val snapshot = firestore.collection("products")
            .whereLessThanOrEqualTo("stock", threshold)
            .get().await()
        
        return snapshot.toObjects(Product::class.java)
    }

    /**
     * Ranks customers by total spend on delivered orders in the range. Orders are grouped by
     * customerName, so customers with the same name are combined. For example, orders of 100.0 and
     * 40.0 under one name give 140.0.
     */
    suspend fun getBestCustomers(
        startDate: Long? = null,
        endDate: Long? = null,
        limit: Int = 5
    ): List<Pair<String, Double>> {
        var query = firestore.collection("orders")
            .whereEqualTo("orderStatus", "Delivered")
        
        if (startDate != null) query = query.whereGreaterThanOrEqualTo("createdAt", startDate)
        if (endDate != null) query = query.whereLessThanOrEqualTo("createdAt", endDate)
        
        val orders = query.get().await().toObjects(Order::class.java)
        
        val customerSpend = orders.groupBy { it.customerName }
            .mapValues { entry -> entry.value.sumOf { it.totalPrice } }
            
        return customerSpend.toList()
            .sortedByDescending { it.second }
            .take(limit)
    }
}
