/*
 * Renders one order as an admin card. From orderStatus it works out the next status for the
 * advance button and the customer's reason, if there is one. It then lays out the id, status
 * badge, customer, date and payment method, items, total and reason. The card keeps only the typed
 * OTP itself. A status change goes out through a callback and shows up here only when the caller
 * supplies an updated order.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One order on the admin's list. The button moves the order one step on: Pending to Confirmed to
 * Packed to Shipped, and each customer request to its completed status. A shipped order is
 * delivered only by entering the OTP the customer received.
 */
@Composable
fun AdminOrderCard(
    order: Order,
    onUpdateStatus: (String) -> Unit,
    onVerifyOtp: (String) -> Unit
) {
    // Null for Shipped, Delivered, Cancelled and any status not listed, and in that case no
    // advance button is drawn. For example, Packed yields Shipped, and the button reads MARK
    // SHIPPED.
    val nextStatus = when (order.orderStatus) {
        "Pending" -> "Confirmed"
        "Confirmed" -> "Packed"
        "Packed" -> "Shipped"
        "Return Requested" -> "Returned"
        "Exchange Requested" -> "Exchanged"
        "Replacement Requested" -> "Replacement Processed"
        else -> null
    }
    // Picks the reason field that matches the current status, so Cancelled shows its reason even
    // though it has no next step. Every other status gives an empty string, which hides the reason
    // line.
    val reason = when (order.orderStatus) {
        "Return Requested" -> order.returnReason
        "Exchange Requested" -> order.exchangeReason
        "Replacement Requested" -> order.replacementReason
        "Cancelled" -> order.cancelReason
        else -> ""
    }
    // Keyed by orderId, so the typed digits reset when this card is reused for another order but
    // survive recompositions of the same one.
    var otp by remember(order.orderId) { mutableStateOf("") }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the last six characters in upper case, so an id ending in ab12cd appears
                // as #AB12CD. An id shorter than six characters is shown whole.
                Text(
                    "#${order.orderId.takeLast(6).uppercase()}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Black,
                    color = glacierPrimary
                )
                Surface(shape = RoundedCornerShape(24.dp), color = glacierPrimary.copy(alpha = 0.05f)) {
                    // Delivered and Cancelled each get their own fixed colour; every other status
                    // uses the primary colour.
                    Text(
                        order.orderStatus.uppercase(),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp,
                        color = when (order.orderStatus) {
                            "Delivered" -> Color(0xFF16A34A)
                            "Cancelled" -> Color(0xFFDC2626)
                            else -> glacierPrimary
                        }
                    )
                }
            }
            // Empty parts are dropped before joining, so with no phone only the name shows and no
            // stray separator is left.
            Text(
                listOf(order.customerName, order.customerPhone).filter { it.isNotEmpty() }.joinToString(" · "),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = glacierTextPrimary
            )
            Text(order.customerAddress, style = MaterialTheme.typography.bodySmall, color = glacierTextSecondary)
            // createdAt is read as epoch milliseconds and formatted with the device locale. A new
            // formatter is built on each recomposition.
            Text(
                "${SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(order.createdAt))} · ${order.paymentMethod}",
                style = MaterialTheme.typography.labelSmall,
                color = glacierTextSecondary
            )
            HorizontalDivider(color = glacierPrimary.copy(alpha = 0.05f))
            order.products.forEach { item ->
                Text(
                    "${item.productName} × ${item.quantity}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = glacierTextPrimary
                )
            }
            // Always shows two decimals, so 1499.5 appears as ₹1499.50. The device locale decides
            // the decimal separator.
            Text(
                "Total: ₹${String.format(Locale.getDefault(), "%.2f", order.totalPrice)}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Black,
                color = glacierPrimary
            )
            if (reason.isNotEmpty()) {
                Text("Reason: $reason", style = MaterialTheme.typography.bodySmall, color = glacierError)
            }

            if (nextStatus != null) {
                Button(
                    onClick = { onUpdateStatus(nextStatus) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
                ) {
                    Text("MARK ${nextStatus.uppercase()}", fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
                }
            }
            // The OTP field and the verify button appear only for Shipped, which is the one active
            // status with no advance button above.
            if (order.orderStatus == "Shipped") {
                // An edit that would go past four characters or include a non-digit is dropped
                // whole, so pasting 12a5 leaves the previous value in place.
                OutlinedTextField(
                    value = otp,
                    // The OTP written on shipping has four digits.
                    onValueChange = { if (it.length <= 4 && it.all(Char::isDigit)) otp = it },
                    label = { Text("Delivery OTP") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedLabelColor = glacierPrimary
                    )
                )
                // Enabled only at exactly four digits. The card does not check the code itself: it
                // hands the string to onVerifyOtp and leaves otp unchanged.
                Button(
                    onClick = { onVerifyOtp(otp) },
                    enabled = otp.length == 4,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
                ) {
                    Text("VERIFY & DELIVER", fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
                }
            }
        }
    }
}
