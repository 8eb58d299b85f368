/*
 * Holds one immutable snapshot of store analytics, covering revenue, order counts by status, user,
 * product and review totals, rankings and a loading flag, where every default is zero or empty.
 */
package com.example.c_kart.ui.viewmodel

import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product

/**
 * Being a data class, it is changed by making a new instance with copy(); the ranking lists pair
 * each String key with its count or amount.
 */
data class AnalyticsState(
    val totalRevenue: Double = 0.0,
    val ordersCountByStatus: Map<String, Int> = emptyMap(),
    val totalUsers: Int = 0,
    val totalProducts: Int = 0,
    val recentOrders: List<Order> = emptyList(),
    val topSellingProducts: List<Pair<String, Int>> = emptyList(),
    val lowStockProducts: List<Product> = emptyList(),
    val bestCustomers: List<Pair<String, Double>> = emptyList(),
    val totalReviews: Int = 0,
    val averageSiteRating: Double = 0.0,
    val ratingDistribution: Map<Int, Int> = emptyMap(),
    val revenueBreakdown: Map<String, Double> = emptyMap(),
    val isLoading: Boolean = false
)
