/*
 * Holds the admin coupon list and the checkout coupon state, and exposes each as a read-only
 * StateFlow backed by a private MutableStateFlow. The list loads once at construction and then
 * follows each repository emission. Add, update and delete send writes to the repository and do
 * not touch the list directly. applyCoupon validates a code and sets either appliedCoupon or
 * couponError; calculateDiscount is a pure helper that turns an applied coupon and an amount into
 * money off.
 */
package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.repository.CouponRepository
import com.google.firebase.Timestamp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CouponViewModel @Inject constructor(
    private val repository: CouponRepository
) : ViewModel() {

    /**
     * Each repository emission replaces the whole list, so the UI always sees the latest full
     * snapshot.
     */
    private val _coupons = MutableStateFlow<List<Coupon>>(emptyList())
    val coupons: StateFlow<List<Coupon>> = _coupons.asStateFlow()

    private val _appliedCoupon = MutableStateFlow<Coupon?>(null)
    val appliedCoupon: StateFlow<Coupon?> = _appliedCoupon.asStateFlow()

    /**
     * One error slot is shared by applyCoupon and deleteCoupon, so a delete failure can show where
     * a coupon message would. removeCoupon clears it.
     */
    private val _couponError = MutableStateFlow<String?>(null)
    val couponError: StateFlow<String?> = _couponError.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        // Collection runs in viewModelScope, so the list stays live until the ViewModel is
        // cleared.
        fetchCoupons()
    }

    private fun fetchCoupons() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getCoupons().collect {
                _coupons.value = it
                // Loading ends at the first emission. If the flow never emits, isLoading stays
                // true.
                _isLoading.value = false
            }
        }
    }

    /**
     * Callbacks run in viewModelScope rather than through a flow, so the caller reacts once per
     * call.
     */
    fun addCoupon(coupon: Coupon, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                repository.addCoupon(coupon)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to add coupon")
            }
        }
    }

    fun updateCoupon(coupon: Coupon, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                repository.updateCoupon(coupon)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to update coupon")
            }
        }
    }

    fun deleteCoupon(couponId: String) {
        viewModelScope.launch {
            try {
                repository.deleteCoupon(couponId)
            } catch (e: Exception) {
                _couponError.value = "Failed to delete coupon"
            }
        }
    }

    /**
     * After the code lookup, local checks run before the other repository lookups, and the first
     * failure wins. Every rejection clears appliedCoupon so an earlier coupon cannot linger.
     */
    fun applyCoupon(code: String, userId: String, orderAmount: Double) {
        viewModelScope.launch {
            // The previous message is cleared before the lookups, so a stale error is not shown
            // while loading.
            _couponError.value = null
            _isLoading.value = true
            
            try {
                val coupon = repository.getCouponByCode(code)
                if (coupon == null) {
                    _couponError.value = "Invalid coupon code"
                    _appliedCoupon.value = null
                    return@launch
                }

                if (!coupon.active) {
                    _couponError.value = "Coupon is inactive"
                    _appliedCoupon.value = null
                    return@launch
                }

                // Check Expiry
                val expiry = coupon.expiryDate
                // Only whole seconds are compared, so a coupon is still valid during its expiry
                // second. A null expiry never expires.
                if (expiry != null && expiry.seconds < Timestamp.now().seconds) {
                    _couponError.value = "Coupon has expired"
                    _appliedCoupon.value = null
                    return@launch
                }

                // Check Usage Limit
                if (coupon.usageLimit > 0 && coupon.usedCount >= coupon.usageLimit) {
                    // A usageLimit of 0 or less means no limit. With limit 100 and usedCount 100,
                    // the coupon is rejected.
                    _couponError.value = "Coupon usage limit reached"
                    _appliedCoupon.value = null
                    return@launch
                }

                // Check Min Order Amount
                if (orderAmount < coupon.minOrderAmount) {
                    // The check is strict, so an order of exactly 500 passes a 500 minimum.
                    _couponError.value = "Minimum order amount of ₹${coupon.minOrderAmount} required"
                    _appliedCoupon.value = null
                    return@launch
                }

                // Check First Order Only
                if (coupon.isFirstOrderOnly) {
                    // The first-order lookup runs only for coupons that need it.
                    val firstOrder = repository.isFirstOrder(userId)
                    if (!firstOrder) {
                        _couponError.value = "This coupon is only for the first order"
                        _appliedCoupon.value = null
                        return@launch
                    }
                }

                // Check if already used by user
                if (repository.checkCouponUsage(userId, code) >= 1) {
                    // Any use recorded for this user and code blocks reuse, whatever usageLimit
                    // allows.
                    _couponError.value = "You have already used this coupon"
                    _appliedCoupon.value = null
                    return@launch
                }

                // If everything is fine
                _appliedCoupon.value = coupon
                
            } catch (e: Exception) {
                // A thrown lookup error also drops any applied coupon. The message reads "null"
                // when the exception has none.
                _couponError.value = "An error occurred: ${e.message}"
                _appliedCoupon.value = null
            } finally {
                // The finally block also runs on each return@launch, so every rejection resets
                // isLoading.
                _isLoading.value = false
            }
        }
    }

    /**
     * Runs synchronously, so the UI clears at once without waiting on the repository.
     */
    fun removeCoupon() {
        _appliedCoupon.value = null
        _couponError.value = null
    }

    /**
     * Applying a coupon records nothing, so a use is recorded only when this is called. Errors are
     * swallowed, and the caller gets no signal.
     */
    fun markCouponAsUsed(userId: String, couponCode: String) {
        viewModelScope.launch {
            try {
                repository.markCouponAsUsed(userId, couponCode)
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }

    fun calculateDiscount(coupon: Coupon, orderAmount: Double): Double {
        return when (coupon.discountType) {
            "PERCENTAGE" -> {
                // For 1000 at 10% the discount is 100, and a maxDiscount of 50 caps it at 50. A
                // maxDiscount of 0 or less leaves it uncapped. FLAT returns discountValue as is,
                // and any other type gives 0.0.
                val discount = orderAmount * coupon.discountValue / 100
                if (coupon.maxDiscount > 0) discount.coerceAtMost(coupon.maxDiscount) else discount
            }
            "FLAT" -> coupon.discountValue
            else -> 0.0
        }
    }
}
