package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.R
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.viewmodel.AuthViewModel
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.CouponViewModel
import com.example.c_kart.ui.viewmodel.OrderViewModel
import com.example.c_kart.ui.viewmodel.PaymentResult
import com.example.c_kart.ui.viewmodel.PaymentViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel

@Composable
fun CheckoutScreen(navController: NavController) {
    val context = LocalContext.current
    // Activity-scoped: MainActivity hands Razorpay's results to this same instance.
    val paymentViewModel = hiltViewModel<PaymentViewModel>(context as ComponentActivity)
    val orderViewModel: OrderViewModel = hiltViewModel()
    val couponViewModel: CouponViewModel = hiltViewModel()
    val cartViewModel: CartViewModel = hiltViewModel()
    val productViewModel: ProductViewModel = hiltViewModel()
    val authViewModel: AuthViewModel = hiltViewModel()

    val paymentStatus by paymentViewModel.paymentStatus.collectAsState()
    val cartItems by cartViewModel.cartItems.collectAsState()
    val buyNowItem by cartViewModel.buyNowItem.collectAsState()
    val products by productViewModel.products.collectAsState()
    val user by authViewModel.currentUser.collectAsState()
    val appliedCoupon by couponViewModel.appliedCoupon.collectAsState()
    val couponError by couponViewModel.couponError.collectAsState()

    var isPlacingOrder by remember { mutableStateOf(false) }
    var userName by rememberSaveable { mutableStateOf("") }
    var phoneNumber by rememberSaveable { mutableStateOf("") }
    var showAltPhone by rememberSaveable { mutableStateOf(false) }
    var altPhoneNumber by rememberSaveable { mutableStateOf("") }
    var pincode by rememberSaveable { mutableStateOf("") }
    var state by rememberSaveable { mutableStateOf("") }
    var city by rememberSaveable { mutableStateOf("") }
    var houseNo by rememberSaveable { mutableStateOf("") }
    var roadName by rememberSaveable { mutableStateOf("") }
    var currentLat by rememberSaveable { mutableStateOf<Double?>(null) }
    var currentLon by rememberSaveable { mutableStateOf<Double?>(null) }
    var isLocationLoading by remember { mutableStateOf(false) }
    var couponCode by rememberSaveable { mutableStateOf("") }
    var isOpenBoxSelected by rememberSaveable { mutableStateOf(false) }
    var paymentMethod by rememberSaveable { mutableStateOf("COD") }

    // A buy-now item is ordered on its own; otherwise the whole cart is.
    val items = buyNowItem?.let { listOf(it) } ?: cartItems
    // Charges are taken from each item's product, once per line.
    val itemProducts = items.mapNotNull { item -> products.find { it.productId == item.productId } }
    val subtotal = items.sumOf { it.productPrice * it.quantity }
    val shippingCharge = itemProducts.sumOf { it.shippingCharge }
    val returnCharge = itemProducts.sumOf { it.returnCharge }
    val potentialOpenBoxCharge = itemProducts.filter { it.openBoxAvailable }.sumOf { it.openBoxCharge }
    val openBoxCharge = if (isOpenBoxSelected) potentialOpenBoxCharge else 0.0
    val discount = appliedCoupon?.let { couponViewModel.calculateDiscount(it, subtotal) } ?: 0.0
    val totalAmount = (subtotal + shippingCharge + returnCharge + openBoxCharge - discount).coerceAtLeast(0.0)

    val razorpayKey = stringResource(R.string.razorpay_key)
    val hapticFeedback = LocalHapticFeedback.current
    // After the dialog the user taps the location button again to fetch the location.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        if (grants.values.none { it }) {
            Toast.makeText(context, "Location permission denied", Toast.LENGTH_SHORT).show()
        }
    }

    // Razorpay's answer arrives through MainActivity: a success places the paid order, an error
    // says why and returns to the form.
    LaunchedEffect(paymentStatus) {
        when (val status = paymentStatus) {
            is PaymentResult.Success -> {
                val currentUser = user ?: return@LaunchedEffect
                paymentViewModel.setProcessingOrder()
                orderViewModel.placeOrder(
                    order = Order(
                        userId = currentUser.userId,
                        products = items,
                        totalPrice = totalAmount,
                        paymentMethod = "ONLINE",
                        paymentStatus = "Paid",
                        paymentId = status.paymentId ?: "",
                        orderStatus = "Pending",
                        customerAddress = "$houseNo, $roadName, $city, $state - $pincode",
                        customerName = userName,
                        customerPhone = if (altPhoneNumber.isNotEmpty()) "$phoneNumber / $altPhoneNumber" else phoneNumber,
                        shippingCharge = shippingCharge,
                        couponCode = appliedCoupon?.code ?: "",
                        discountAmount = discount,
                        openBoxCharge = openBoxCharge,
                        returnCharge = returnCharge,
                        latitude = currentLat,
                        longitude = currentLon
                    ),
                    onSuccess = {
                        paymentViewModel.resetStatus()
                        onOrderSuccess(
                            haptic = hapticFeedback,
                            cart = items,
                            products = products,
                            couponVM = couponViewModel,
                            user = currentUser,
                            cartVM = cartViewModel,
                            prodVM = productViewModel,
                            nav = navController,
                            appliedCoupon = appliedCoupon,
                            buyNowItem = buyNowItem
                        )
                    },
                    onError = { error ->
                        paymentViewModel.resetStatus()
                        onOrderError(context, { isPlacingOrder = it }, error)
                    }
                )
            }
            is PaymentResult.Error -> {
                Toast.makeText(context, "Payment failed: ${status.message ?: "code ${status.code}"}", Toast.LENGTH_LONG).show()
                paymentViewModel.resetStatus()
            }
            else -> Unit
        }
    }

    Scaffold(
        topBar = { CheckoutTopBar(cartViewModel, navController)() },
        containerColor = glacierBackground
    ) { padding ->
        CheckoutScreenBody(
            padding = padding,
            paymentStatus = paymentStatus,
            isPlacingOrder = isPlacingOrder,
            onIsPlacingOrderChange = { isPlacingOrder = it },
            buyNowItem = buyNowItem,
            cartItems = items,
            products = products,
            user = user,
            userName = userName, onUserNameChange = { userName = it },
            phoneNumber = phoneNumber, onPhoneNumberChange = { phoneNumber = it },
            city = city, onCityChange = { city = it },
            pincode = pincode, onPincodeChange = { pincode = it },
            showAltPhone = showAltPhone,
            onShowAltPhoneChange = { showAltPhone = it },
            altPhoneNumber = altPhoneNumber,
            onAltPhoneNumberChange = { altPhoneNumber = it },
            isLocationLoading = isLocationLoading,
            onLocationLoadingChange = { isLocationLoading = it },
            currentLat = currentLat,
            onCurrentLatChange = { currentLat = it },
            currentLon = currentLon,
            onCurrentLonChange = { currentLon = it },
            state = state, onStateChange = { state = it },
            appliedCoupon = appliedCoupon,
            couponError = couponError,
            couponCode = couponCode,
            subtotal = subtotal,
            returnCharge = returnCharge,
            shippingCharge = shippingCharge,
            openBoxCharge = openBoxCharge,
            potentialOpenBoxCharge = potentialOpenBoxCharge,
            isOpenBoxSelected = isOpenBoxSelected,
            onOpenBoxChange = { isOpenBoxSelected = it },
            totalAmount = totalAmount,
            discount = discount,
            paymentMethod = paymentMethod,
            onPaymentMethodChange = { paymentMethod = it },
            roadName = roadName, onRoadNameChange = { roadName = it },
            houseNo = houseNo, onHouseNoChange = { houseNo = it },
            onCouponCodeChange = { couponCode = it },
            context = context,
            razorpayKey = razorpayKey,
            locationPermissionLauncher = locationPermissionLauncher,
            orderViewModel = orderViewModel,
            paymentViewModel = paymentViewModel,
            couponViewModel = couponViewModel,
            cartViewModel = cartViewModel,
            productViewModel = productViewModel,
            navController = navController,
            hapticFeedback = hapticFeedback
        )
    }
}
