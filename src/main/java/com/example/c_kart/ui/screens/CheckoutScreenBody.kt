/*
 * Renders the checkout screen body as a stateless composable, where every form value arrives as a
 * parameter and every edit goes back through its matching on...Change callback. While an order or
 * payment is in progress it shows only a spinner; otherwise it shows a scrolling column of section
 * cards for contact, address, delivery, coupon, summary and payment, followed by the place-order
 * button. The button checks the fields in a fixed order, then takes one of two paths: it places a
 * cash-on-delivery order through OrderViewModel, or it hands off to PaymentHelper for Razorpay.
 * After a cash-on-delivery order, onOrderSuccess updates stock, records the coupon, clears the
 * cart or the buy-now slot and navigates away, while onOrderError restores the form.
 */
package com.example.c_kart.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.c_kart.MainActivity
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.SectionCard
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSecondary
import com.example.c_kart.ui.viewmodel.CartViewModel
import com.example.c_kart.ui.viewmodel.CouponViewModel
import com.example.c_kart.ui.viewmodel.OrderViewModel
import com.example.c_kart.ui.viewmodel.PaymentResult
import com.example.c_kart.ui.viewmodel.PaymentViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel
import com.example.c_kart.utils.PaymentHelper

/**
 * The caller owns every piece of state, so the composable changes nothing directly; calling a
 * callback such as onIsPlacingOrderChange(true) only takes effect when the caller recomposes this
 * body with the new value.
 */
@Composable
internal fun CheckoutScreenBody(
    padding: PaddingValues,
    paymentStatus: PaymentResult,
    isPlacingOrder: Boolean,
    onIsPlacingOrderChange: (Boolean) -> Unit,
    buyNowItem: CartItem?,
    cartItems: List<CartItem>,
    products: List<Product>,
    user: User?,

    // States
    userName: String, onUserNameChange: (String) -> Unit,
    phoneNumber: String, onPhoneNumberChange: (String) -> Unit,
    city: String, onCityChange: (String) -> Unit,
    pincode: String, onPincodeChange: (String) -> Unit,

    showAltPhone: Boolean,
    onShowAltPhoneChange: (Boolean) -> Unit,
    altPhoneNumber: String,
    onAltPhoneNumberChange: (String) -> Unit,
    isLocationLoading: Boolean,
    onLocationLoadingChange: (Boolean) -> Unit,
    currentLat: Double?,
    onCurrentLatChange: (Double?) -> Unit,
    currentLon: Double?,
    onCurrentLonChange: (Double?) -> Unit,
    state: String, onStateChange: (String) -> Unit,

    // For Coupons & Billing
    appliedCoupon: Coupon?,
    couponError: String?,
    couponCode: String,
    subtotal: Double,
    returnCharge: Double,
    shippingCharge: Double,
    openBoxCharge: Double,
    potentialOpenBoxCharge: Double,
    isOpenBoxSelected: Boolean,
    onOpenBoxChange: (Boolean) -> Unit,
    totalAmount: Double,
    discount: Double,
    paymentMethod: String,
    onPaymentMethodChange: (String) -> Unit,
    roadName: String, onRoadNameChange: (String) -> Unit,
    houseNo: String, onHouseNoChange: (String) -> Unit,
    onCouponCodeChange: (String) -> Unit,

    // Helpers & Security
    context: Context,
    razorpayKey: String?,
    locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,

    // Logic
    orderViewModel: OrderViewModel,
    paymentViewModel: PaymentViewModel,
    couponViewModel: CouponViewModel,
    cartViewModel: CartViewModel,
    productViewModel: ProductViewModel,
    navController: NavController,
    hapticFeedback: HapticFeedback
) {
    // Any one of the three conditions replaces the whole form with a centred spinner, so nothing
    // can be tapped while an order or payment is in progress.
    if (isPlacingOrder || paymentStatus is PaymentResult.Loading || paymentStatus is PaymentResult.ProcessingOrder) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = glacierPrimary)
                // Only ProcessingOrder adds the status text; Loading and a local isPlacingOrder
                // show the bare spinner.
                if (paymentStatus is PaymentResult.ProcessingOrder) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text("Payment Successful! Creating your order...", color = glacierPrimary, fontWeight = FontWeight.Medium)
                }
            }
        }
        // Returning early from the composable means none of the form below is composed, and it
        // comes back once all three conditions are false again.
        return // EXIT the Body here if loading
    }
    // --- NORMAL CHECKOUT UI ---
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {


        // 1. Contact Details Section
        SectionCard(title = "CONTACT DETAILS") {
            // The primary and alternate phone values go in separately; the alternate field is
            // shown or hidden through showAltPhone, but its text is kept either way.
            ContactDetailsContent(
                name = userName,
                onNameChange = onUserNameChange,
                phone = phoneNumber,
                onPhoneChange = onPhoneNumberChange,
                showAltPhone = showAltPhone,
                onShowAltPhoneChange = onShowAltPhoneChange,
                altPhone = altPhoneNumber,
                onAltPhoneChange = onAltPhoneNumberChange
            )
        }

        // 2. Shipping Address Section
        SectionCard(title = "SHIPPING ADDRESS") {
            // The context, the permission launcher and the latitude, longitude and loading setters
            // all go in together, so the location lookup can fill in the address fields and
            // coordinates through the same hoisted callbacks.
            ShippingAddressContent(
                context = context, // Pass the context down
                pincode = pincode,
                onPincodeChange = onPincodeChange,
                roadName = roadName,
                onRoadNameChange = onRoadNameChange,
                houseNo = houseNo,
                onHouseNoChange = onHouseNoChange,
                currentLat = currentLat,
                onCurrentLatChange = onCurrentLatChange,
                currentLon = currentLon,
                onCurrentLonChange = onCurrentLonChange,
                state = state,
                onStateChange = onStateChange,
                city = city,
                onCityChange = onCityChange,
                locationPermissionLauncher = locationPermissionLauncher,
                isLocationLoading = isLocationLoading,
                onLocationLoadingChange = onLocationLoadingChange
            )
        }

        // 3. Open Box Option (If applicable)
        if (potentialOpenBoxCharge > 0) {
            // The card appears only when an open-box charge is possible, and it shows
            // potentialOpenBoxCharge; the summary below receives openBoxCharge instead, which is
            // the amount actually applied, so with a potential of 49 and the box unticked the card
            // still reads 49.
            SectionCard(title = "DELIVERY OPTIONS") {
                DeliveryOptionsContent(
                    openBoxCharge = potentialOpenBoxCharge,
                    isOpenBox = isOpenBoxSelected,
                    onOpenBoxChange = onOpenBoxChange
                )
            }
        }

        // 4. Apply Coupon Section
        SectionCard(title = "APPLY COUPON") {
            // The coupon section is given subtotal as the cart total, not totalAmount, so
            // shipping, return and open-box charges are not part of the amount it sees.
            ApplyCouponContent(
                couponCode = couponCode,
                onCouponCodeChange = onCouponCodeChange,
                cartTotal = subtotal,
                couponViewModel = couponViewModel,
                user = user,
                couponError = couponError // Pass it down
            )
        }



        // These flags are remembered inside the Column, so they survive recomposition and are
        // changed only by the two effects below, which lets AnimatedVisibility play its exit
        // animation instead of cutting the content off.
        var showCouponSuccess by remember { mutableStateOf(false) }
        var showError by remember { mutableStateOf(false) }

        // Show the success message while a coupon is applied
        LaunchedEffect(appliedCoupon) {
            // The effect restarts whenever appliedCoupon changes, so applying a coupon shows the
            // message and removing it (null) hides it.
            showCouponSuccess = appliedCoupon != null
        }

        // Show the error text while there is an error
        LaunchedEffect(couponError) {
            // The error flag follows couponError the same way, so a new non-null message shows the
            // block and null starts the exit animation.
            showError = couponError != null
        }

        // 5. Coupon applied message
        AnimatedVisibility(
            visible = showCouponSuccess,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            Text("Coupon applied successfully!", color = glacierSecondary)
        }

        // 6. Animated Error Text Block
        AnimatedVisibility(
            visible = showError,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            // By the time the block is shrinking, couponError is already null, so CouponErrorText
            // is composed with null during the exit animation.
            CouponErrorText(errorMsg = couponError)
        }

        // 7. Applied Coupon Success Row
        if (appliedCoupon != null) {
            // Unlike the messages above, this row is not animated and appears only while a coupon
            // is applied; Remove hands off to couponViewModel.removeCoupon, and the coupon state
            // and error then come back in as parameters.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Applied: ${appliedCoupon.code}",
                    color = glacierSecondary,
                    fontWeight = FontWeight.Bold
                )
                TextButton(onClick = { couponViewModel.removeCoupon() }) {
                    Text("Remove", color = Color.Red)
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        SectionCard(title = "ORDER SUMMARY") {
            // The summary shows the values passed in and does not recompute them; totalAmount here
            // is the same figure that is charged or saved in the order.
            OrderSummaryContent(
                cartItems = cartItems,
                shippingCharge = shippingCharge,
                openBoxCharge = openBoxCharge,
                returnCharge = returnCharge,
                appliedCoupon = appliedCoupon,
                discount = discount,
                totalAmount = totalAmount
            )
        }

        // 8. Payment Method Section
        SectionCard(title = "PAYMENT METHOD") {
            PaymentMethodContent(
                paymentMethod = paymentMethod,
                onPaymentMethodChange = onPaymentMethodChange
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The button is disabled while an order is being placed or the cart is empty; onClick
        // still checks for an empty cart and shows its own toast.
        val isButtonEnabled = !isPlacingOrder && cartItems.isNotEmpty()

        // The checks run in order, and the first one that fails shows a toast and returns, so only
        // one problem is reported per tap.
        Button(
            onClick = {
                // --- Validations ---
                if (cartItems.isEmpty()) {
                    Toast.makeText(context, "Your order is empty. Please add items.", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                if (userName.isBlank()) {
                    Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                if (phoneNumber.length < 10) {
                    // Only the length is checked, so any text of ten or more characters passes.
                    Toast.makeText(context, "Please enter a valid phone number", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                if (pincode.isBlank() || city.isBlank() || state.isBlank() || houseNo.isBlank() || roadName.isBlank()) {
                    Toast.makeText(context, "Please complete your shipping address", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                val currentUser = user
                if (currentUser == null) {
                    navController.navigate(Screen.Login.route)
                    return@Button
                }



                // Generate the full text address from our 5 separate fields
                val fullAddressString = "$houseNo, $roadName, $city, $state - $pincode"

                if (paymentMethod == "COD") {
                    // Setting the flag first makes the next recomposition show the spinner; the
                    // address is built as houseNo, roadName, city, state - pincode, for example
                    // "12, MG Road, Pune, MH - 411001", and a non-empty alternate number is
                    // appended as "phone / alt" even when its field is hidden.
                    onIsPlacingOrderChange(true)

                    // Formulate contact phone string
                    val contactPhone = if (altPhoneNumber.isNotEmpty()) "$phoneNumber / $altPhoneNumber" else phoneNumber

                    // The order is saved with payment and order status both "Pending", an empty
                    // couponCode when no coupon is applied, and coordinates that may be null. The
                    // callbacks use the values captured at the time of the click, so
                    // onOrderSuccess handles exactly the items that were ordered.
                    orderViewModel.placeOrder(
                        order = Order(
                            userId = currentUser.userId,
                            products = cartItems,
                            totalPrice = totalAmount,
                            paymentMethod = "COD",
                            paymentStatus = "Pending",
                            orderStatus = "Pending",
                            customerAddress = fullAddressString,
                            customerName = userName,
                            customerPhone = contactPhone,          // <-- Saves contact info
                            shippingCharge = shippingCharge,
                            couponCode = appliedCoupon?.code ?: "",
                            discountAmount = discount,
                            openBoxCharge = openBoxCharge,
                            returnCharge = returnCharge,
                            latitude = currentLat,                // <-- Saves Latitude coordinates
                            longitude = currentLon                // <-- Saves Longitude coordinates
                        ),
                        onSuccess = {
                            onOrderSuccess(
                                haptic = hapticFeedback,
                                cart = cartItems,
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
                        onError = { error -> onOrderError(context, onIsPlacingOrderChange, error) }
                    )
                } else {
                    // Start the online payment flow
                    paymentViewModel.startPayment()
                    // Any method other than the exact string "COD" takes this path, which needs
                    // the context to be a MainActivity for the cast to succeed. This branch
                    // neither places the order nor sets isPlacingOrder.
                    PaymentHelper.startRazorpayPayment(
                        activity = context as MainActivity,
                        amount = totalAmount,
                        userEmail = currentUser.email,
                        userName = userName,
                        userPhone = phoneNumber,
                        razorpayKey = razorpayKey
                    )
                }

            },
            modifier = Modifier.fillMaxWidth().height(60.dp),
            enabled = isButtonEnabled,
            shape = RoundedCornerShape(24.dp),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
        ) {
            // The label is built from the cart items and the selected payment method, so it
            // updates as either one changes.
            PlaceOrderButtonContent(cartItems, paymentMethod)
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * This is a plain function, not a composable, so it can run from the placeOrder success callback.
 * It goes in order: haptic feedback, stock updates, coupon tracking, clearing the cart, then
 * navigation.
 */
internal fun onOrderSuccess(
    haptic: HapticFeedback,
    cart: List<CartItem>,
    products: List<Product>,
    couponVM: CouponViewModel,
    user: User,
    cartVM: CartViewModel,
    prodVM: ProductViewModel,
    nav: NavController,
    appliedCoupon: Coupon?,
    buyNowItem: CartItem?)
{
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    // Inventory Update
    cart.forEach { item ->
        val p = products.find { it.productId == item.productId }
        // Stock is reduced by the ordered quantity, so stock 5 with quantity 2 is saved as 3;
        // items without a matching productId are skipped, and the empty success and error lambdas
        // mean nothing here reacts to how the update turns out.
        if (p != null) prodVM.updateProduct(p.copy(stock = p.stock - item.quantity), {}, {})
    }

    // Coupon Tracking
    if (appliedCoupon != null) {
        // The coupon is recorded against this user's id and the coupon code.
        couponVM.markCouponAsUsed(user.userId, appliedCoupon.code)
    }
    // A non-null buyNowItem means the checkout was for that single item, so only the buy-now slot
    // is cleared and the regular cart is left as it was.
    if (buyNowItem != null) {
        // If it was a Buy Now, just clear that one temporary slot
        cartVM.clearBuyNow()
    } else {
        // If it was from the normal cart, clear the whole cart
        cartVM.clearCart()
    }

    // popUpTo the Cart route with inclusive true removes Cart and everything above it, checkout
    // included, from the back stack, so pressing Back on the success screen does not go back to
    // checkout.
    nav.navigate(Screen.OrderSuccess.route) {
        popUpTo(Screen.Cart.route) { inclusive = true }
    }
}

/**
 * Clearing the placing flag brings back the form with all entered values kept, because they live
 * in the caller's state.
 */
internal fun onOrderError(context: Context, setPlacing: (Boolean) -> Unit, error: String) {
    setPlacing(false)
    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
}
