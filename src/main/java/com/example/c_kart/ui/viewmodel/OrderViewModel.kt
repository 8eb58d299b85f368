/*
 * Bridges OrderRepository to the screens. Fetch methods launch coroutines in viewModelScope that
 * collect repository flows into read-only StateFlows. One-shot actions call the repository inside
 * a coroutine and report the outcome through onSuccess and onError callbacks. A single isLoading
 * flag is shared by the three fetches and OTP verification, so it shows whichever of them last
 * wrote it. Only the order-detail collector is cancelled when a new fetch starts.
 */
package com.example.c_kart.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class OrderViewModel @Inject constructor(
    private val repository: OrderRepository
) : ViewModel() {

    private val _userOrders = MutableStateFlow<List<Order>>(emptyList())
    /**
     * Screens see only the read-only view, and all writes go through the private flow above; the
     * other pairs below follow the same pattern.
     */
    val userOrders: StateFlow<List<Order>> = _userOrders

    private val _allOrders = MutableStateFlow<List<Order>>(emptyList())
    val allOrders: StateFlow<List<Order>> = _allOrders

    /**
     * Null until the first emission, and also whenever the repository emits a null order.
     */
    private val _orderDetails = MutableStateFlow<Order?>(null)
    val orderDetails: StateFlow<Order?> = _orderDetails
    // The collector of the order shown; a new fetch cancels it.
    private var orderDetailsJob: Job? = null

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * CREATE ORDER
     */
    fun placeOrder(order: Order, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // onSuccess runs only if placeOrder returns without throwing; an exception with a null
        // message gets the fixed fallback text instead.
        viewModelScope.launch {
            try {
                repository.placeOrder(order)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to place order")
            }
        }
    }

    /**
     * FETCH USER ORDERS
     */
    fun fetchUserOrders(userId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // Loading stays true until the flow first emits, so a flow that never emits leaves it
            // true. Each emission replaces the whole list, and this collector keeps running after
            // the first result.
            repository.getOrdersForUser(userId).collectLatest { orders ->
                _userOrders.value = orders
                _isLoading.value = false
            }
        }
    }

    /**
     * FETCH ALL ORDERS
     */
    fun fetchAllOrders() {
        viewModelScope.launch {
            _isLoading.value = true
            // Each call starts another collector writing to _allOrders, because no earlier job is
            // kept or cancelled here.
            repository.getAllOrders().collectLatest { orders ->
                _allOrders.value = orders
                _isLoading.value = false
            }
        }
    }

    /**
     * FETCH ORDER DETAILS
     */
    fun fetchOrderDetails(orderId: String) {
        // After fetching order A and then order B, A's collector is cancelled, so a late emission
        // for A cannot overwrite B in _orderDetails.
        orderDetailsJob?.cancel()
        orderDetailsJob = viewModelScope.launch {
            _isLoading.value = true
            repository.getOrderById(orderId).collectLatest { order ->
                _orderDetails.value = order
                _isLoading.value = false
            }
        }
    }

    /**
     * UPDATE ORDER STATUS
     */
    fun updateOrderStatus(orderId: String, status: String, reason: String = "", onError: (String) -> Unit) {
        // Only failures are reported back to the caller; reason is sent as an empty string when
        // none is given.
        viewModelScope.launch {
            try {
                repository.updateOrderStatus(orderId, status, reason)
            } catch (e: Exception) {
                onError(e.message ?: "Failed to update order status")
            }
        }
    }

    /**
     * VERIFY OTP AND DELIVER
     */
    fun verifyOtpAndDeliver(orderId: String, otp: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                val isSuccess = repository.verifyOtpAndDeliver(orderId, otp)
                // Cleared before either callback runs, so the screen sees loading finished when it
                // reacts; the catch branch clears it too.
                _isLoading.value = false
                if (isSuccess) {
                    onSuccess()
                } else {
                    // A false result means a wrong OTP; a thrown exception instead passes its own
                    // message.
                    onError("Invalid OTP. Please try again.")
                }
            } catch (e: Exception) {
                _isLoading.value = false
                onError(e.message ?: "Verification failed")
            }
        }
    }

    /**
     * SEND MANUAL NOTIFICATION
     */
    fun sendManualNotification(
        userId: String,
        title: String,
        body: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // onSuccess fires only after the repository call returns normally.
                repository.sendManualNotification(userId, title, body)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to send notification")
            }
        }
    }

    /**
     * SEND NOTIFICATION TO ALL
     */
    fun sendNotificationToAll(
        title: String,
        body: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                repository.sendNotificationToAll(title, body)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to send notification to all")
            }
        }
    }
}
