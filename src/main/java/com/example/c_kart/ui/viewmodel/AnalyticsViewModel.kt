package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.repository.AnalyticsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    private val repository: AnalyticsRepository
) : ViewModel() {

    private val _state = MutableStateFlow(AnalyticsState())
    val state: StateFlow<AnalyticsState> = _state.asStateFlow()
    // The load for the filter last chosen; choosing another cancels it.
    private var fetchJob: Job? = null

    init {
        fetchAnalytics()
    }

    fun fetchAnalytics(
        filter: String = "All",
        customRange: Pair<Long, Long>? = null
    ) {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Keeps the current figures while loading, so the screen can show them under a
            // spinner.
            _state.value = _state.value.copy(isLoading = true)
            try {
                // If any query throws, coroutineScope cancels the other queries and rethrows to
                // the catch, so partial results are never written.
                coroutineScope {
                    // Work out the time window for the selected filter, then load everything in parallel
                    // The Long literals keep the arithmetic from overflowing Int: 30 days is 2,592,000,000 ms,
                    // and 7 days is 604,800,000 ms.
                    val timeStart = when(filter) {
                        "Weekly" -> System.currentTimeMillis() - (7L * 24 * 60 * 60 * 1000)
                        "Monthly" -> System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000)
                        "Yearly" -> System.currentTimeMillis() - (365L * 24 * 60 * 60 * 1000)
                        "Today" -> {
                            // Start of today in the device's default time zone.
                            val cal = Calendar.getInstance()
                            cal.set(Calendar.HOUR_OF_DAY, 0)
                            cal.set(Calendar.MINUTE, 0)
                            cal.set(Calendar.SECOND, 0)
                            cal.timeInMillis
                        }
                        "Custom" -> customRange?.first
                        else -> null
                    }
                    // Only "Custom" passes an end bound; every other filter passes null.
                    val timeEnd = if (filter == "Custom") customRange?.second else null

                    val revenueDeferred = async { repository.getTotalRevenue(timeStart, timeEnd) }
                    val ordersDeferred = async { repository.getOrdersCountByStatus(timeStart, timeEnd) }
                    // Users, products, recent orders, reviews and ratings ignore the selected
                    // window.
                    val usersDeferred = async { repository.getTotalUsersCount() }
                    val productsDeferred = async { repository.getTotalProductsCount() }
                    val recentOrdersDeferred = async { repository.getRecentOrders() }
                    val topProductsDeferred = async { repository.getTopSellingProducts(timeStart, timeEnd) }
                    val reviewsDeferred = async { repository.getTotalReviewsCount() }
                    val ratingDeferred = async { repository.getAverageRatingAcrossProducts() }
                    val ratingDistDeferred = async { repository.getReviewRatingDistribution() }
                    val breakdownDeferred = async { repository.getRevenueBreakdown(timeStart, timeEnd) }

                    val revenue = revenueDeferred.await()
                    val orders = ordersDeferred.await()
                    val users = usersDeferred.await()
                    val products = productsDeferred.await()
                    val recent = recentOrdersDeferred.await()
                    val topSelling = topProductsDeferred.await()
                    val reviewsCount = reviewsDeferred.await()
                    val avgRating = ratingDeferred.await()
                    val ratingDist = ratingDistDeferred.await()
                    val breakdown = breakdownDeferred.await()

                    // Replaces the whole state rather than copying, so no field from an earlier
                    // filter survives. A newer call has cancelled any earlier one, so only the
                    // filter last chosen is written.
                    _state.value = AnalyticsState(
                        totalRevenue = revenue,
                        ordersCountByStatus = orders,
                        totalUsers = users,
                        totalProducts = products,
                        recentOrders = recent,
                        topSellingProducts = topSelling,
                        totalReviews = reviewsCount,
                        averageSiteRating = avgRating,
                        ratingDistribution = ratingDist,
                        revenueBreakdown = breakdown,
                        isLoading = false
                    )

                }
            } catch (e: CancellationException) {
                // Cancelled by a newer call, whose own load keeps the loading flag.
                throw e
            } catch (e: Exception) {
                // On failure the previous figures stay visible; only the loading flag is cleared.
                _state.value = _state.value.copy(isLoading = false)
            }
        }
    }

    // Maps the screen's chip labels onto the filter names fetchAnalytics knows.
    fun applyQuickFilter(label: String) {
        fetchAnalytics(
            when (label) {
                "This Week" -> "Weekly"
                "This Month" -> "Monthly"
                "This Year" -> "Yearly"
                else -> label
            }
        )
    }

    // The picker gives the start of each chosen day, so the end is moved to the last millisecond
    // of its day to count that day whole. Nothing is fetched until both ends are picked.
    fun applyCustomRange(start: Long?, end: Long?) {
        if (start != null && end != null) {
            fetchAnalytics("Custom", start to end + 24L * 60 * 60 * 1000 - 1)
        }
    }
}
