/*
 * Draws the separate sections of the checkout screen as Compose pieces. Each piece receives plain
 * values and callbacks and keeps no state of its own, so the caller owns every form value and
 * redraws the section when a callback reports a change. forwardingState wraps a value and its
 * callback as a MutableState for forms that expect a state holder. formatRupees gives every money
 * figure the same look. Applying a coupon goes through CouponViewModel, and the caller passes the
 * resulting error back in as couponError.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.data.model.CartItem
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.CouponViewModel

/**
 * A MutableState over a value and its change callback, so the checkout forms, which keep their
 * fields in MutableState holders, can serve callers that hold the state themselves.
 */
internal fun <T> forwardingState(current: T, onChange: (T) -> Unit): MutableState<T> =
    object : MutableState<T> {
        // Reads return the value captured when the object was made, and a write only calls
        // onChange. The new value therefore shows up only after the caller passes it back in
        // through a fresh forwardingState.
        override var value: T
            get() = current
            set(newValue) = onChange(newValue)

        // Destructuring, as in val (v, set) = state, yields the same captured value and callback
        // that the property uses.
        override fun component1(): T = current
        override fun component2(): (T) -> Unit = onChange
    }

/**
 * Uses two decimals and no grouping separator, so 1234.5 becomes ₹1234.50. The decimal sign comes
 * from the default locale that String.format uses.
 */
private fun formatRupees(amount: Double): String = "₹" + String.format("%.2f", amount)

// Content of the address form's location button: a spinner while the location is looked up.
@Composable
internal fun locationButtonContent(isLocationLoading: State<Boolean>) {
    // Reading the State here inside the composable makes the button content redraw when loading
    // starts or stops.
    if (isLocationLoading.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Icon(Icons.Default.MyLocation, contentDescription = "Use my location")
    }
}

/**
 * The switch only reports a change through onOpenBoxChange, so it flips only once the caller
 * passes back the new isOpenBox. The charge appears in the label whether the switch is on or off.
 */
@Composable
internal fun DeliveryOptionsContent(openBoxCharge: Double, isOpenBox: Boolean, onOpenBoxChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Inventory, contentDescription = null, tint = glacierPrimary)
        Column(Modifier.weight(1f)) {
            Text("Open Box Delivery (+${formatRupees(openBoxCharge)})", color = glacierTextPrimary, fontWeight = FontWeight.Bold)
            Text("Check the product in front of the delivery agent", color = glacierTextSecondary, fontSize = 12.sp)
        }
        Switch(
            checked = isOpenBox,
            onCheckedChange = onOpenBoxChange,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = glacierPrimary)
        )
    }
}

@Composable
internal fun ApplyCouponContent(
    couponCode: String,
    onCouponCodeChange: (String) -> Unit,
    cartTotal: Double,
    couponViewModel: CouponViewModel,
    user: User?,
    couponError: String?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-null couponError turns the field into its error style, and CouponErrorText shows
        // the message itself.
        OutlinedTextField(
            value = couponCode,
            onValueChange = onCouponCodeChange,
            modifier = Modifier.weight(1f),
            label = { Text("Coupon Code") },
            singleLine = true,
            isError = couponError != null,
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = glacierPrimary,
                unfocusedBorderColor = Color.LightGray
            )
        )
        // Coupons are checked against the signed-in user, so there is nothing to apply without one.
        Button(
            onClick = { user?.let { couponViewModel.applyCoupon(couponCode, it.userId, cartTotal) } },
            enabled = user != null && couponCode.isNotBlank(),
            modifier = Modifier.height(56.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
        ) {
            Text("Apply")
        }
    }
}

@Composable
internal fun CouponErrorText(errorMsg: String?) {
    // A null message still draws an empty Text, so that line stays in the layout instead of being
    // removed.
    Text(errorMsg ?: "", color = glacierError, fontSize = 13.sp)
}

@Composable
internal fun OrderSummaryContent(
    cartItems: List<CartItem>,
    shippingCharge: Double,
    openBoxCharge: Double,
    returnCharge: Double,
    appliedCoupon: Coupon?,
    discount: Double,
    totalAmount: Double
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each line total is unit price times quantity, so 499.0 x 2 shows ₹998.00.
        cartItems.forEach { item ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${item.productName} x${item.quantity}", color = glacierTextPrimary, modifier = Modifier.weight(1f))
                Text(formatRupees(item.productPrice * item.quantity), color = glacierTextPrimary, fontWeight = FontWeight.Bold)
            }
        }
        HorizontalDivider(color = glacierPrimary.copy(alpha = 0.05f))
        // A shipping charge of zero or below is shown as FREE and never as ₹0.00.
        InfoRow("Shipping", if (shippingCharge > 0) formatRupees(shippingCharge) else "FREE")
        // The open-box, return and discount rows appear only when their charge is above zero or a
        // coupon is applied. When a coupon is present, the discount row shows even if discount is
        // 0.
        if (openBoxCharge > 0) InfoRow("Open Box Charge", formatRupees(openBoxCharge))
        if (returnCharge > 0) InfoRow("Return Charge", formatRupees(returnCharge))
        if (appliedCoupon != null) InfoRow("Discount (${appliedCoupon.code})", "-" + formatRupees(discount))
        HorizontalDivider(color = glacierPrimary.copy(alpha = 0.05f))
        // totalAmount is displayed exactly as passed in and is not recomputed from the rows above
        // it.
        InfoRow("Total", formatRupees(totalAmount))
    }
}

@Composable
internal fun PaymentMethodContent(paymentMethod: String, onPaymentMethodChange: (String) -> Unit) {
    Column {
        // The keys "COD" and "ONLINE" are what onPaymentMethodChange receives. Tapping the whole
        // row or the radio button sends the same key, and a button shows as selected when its key
        // equals paymentMethod.
        listOf("COD" to "Cash on Delivery", "ONLINE" to "Pay Online (Razorpay)").forEach { (method, label) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPaymentMethodChange(method) }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = paymentMethod == method,
                    onClick = { onPaymentMethodChange(method) },
                    colors = RadioButtonDefaults.colors(selectedColor = glacierPrimary)
                )
                Text(label, color = glacierTextPrimary, modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

@Composable
internal fun PlaceOrderButtonContent(cartItems: List<CartItem>, paymentMethod: String) {
    // The empty-cart case is checked first, so it wins over any payment method. Any method other
    // than "COD" gets the "Pay Now" label.
    val label = when {
        cartItems.isEmpty() -> "No Items to Order"
        paymentMethod == "COD" -> "Place Order"
        else -> "Pay Now"
    }
    Text(label, fontWeight = FontWeight.Bold, fontSize = 16.sp)
}
