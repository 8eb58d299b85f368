/*
 * Renders the item, price and action section of an order's details, and launches an email to
 * support about that order. The class is built with an order, a navigation controller and two
 * shared mutable states. Its composable entry point draws one row per product, the stored total,
 * an optional open box charge, status-dependent action buttons and a support button. Each action
 * button writes the chosen action name into the first state and then sets the dialog flag to true.
 * This class only writes those states and never reads them. The support button routes through the
 * private email helper, which uses the controller only for its context.
 */
package com.example.c_kart.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSecondary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

internal class OrderDetailsScreenLambda(
    private val currentOrder: Order,
    private val navController: NavController,
    private val selectedAction: MutableState<String>,
    private val showReasonDialog: MutableState<Boolean>
) {
    @Composable
    fun invoke() {
        // The 16dp spacing applies between every direct child, so product rows, divider, total
        // rows, spacers and buttons all get the same gap on top of any explicit spacers.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            currentOrder.products.forEach { product ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image has no content description and is cropped to fill a 60dp rounded
                    // square. The background colour stays visible when the image is missing or
                    // still loading.
                    AsyncImage(
                        model = product.productImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(glacierBackground),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    // Weight 1f gives the name and quantity column all the width left after the
                    // image, spacer and price. This keeps the line price pinned to the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = product.productName,
                            fontWeight = FontWeight.Bold,
                            color = glacierTextPrimary
                        )
                        Text(
                            text = "Qty: ${product.quantity}",
                            style = MaterialTheme.typography.bodySmall,
                            color = glacierTextSecondary,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // The line total is unit price times quantity. For example, a price of 250
                    // with quantity 3 shows ₹750.
                    Text(
                        text = "₹${product.productPrice * product.quantity}",
                        fontWeight = FontWeight.Black,
                        color = glacierTextPrimary
                    )
                }
            }
            
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = glacierPrimary.copy(alpha = 0.05f)
            )
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "TOTAL AMOUNT", 
                    fontWeight = FontWeight.Black, 
                    style = MaterialTheme.typography.labelLarge, 
                    color = glacierTextSecondary,
                    letterSpacing = 2.sp
                )
                // This shows the order's stored total as is. It is not recomputed from the product
                // rows above, so it can differ from their sum.
                Text(
                    "₹${currentOrder.totalPrice}",
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.headlineSmall,
                    color = glacierPrimary
                )
            }

            // The charge row appears only for a strictly positive charge. Zero or any negative
            // value hides it.
            if (currentOrder.openBoxCharge > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "OPEN BOX CHARGE",
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.labelSmall,
                        color = glacierTextSecondary,
                        letterSpacing = 1.sp
                    )
                    Text(
                        "₹${currentOrder.openBoxCharge}",
                        fontWeight = FontWeight.Bold,
                        color = glacierPrimary
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            
            // Action Logic
            val now = System.currentTimeMillis()
            // Seven days expressed in milliseconds, which is 604,800,000. The trailing L keeps the
            // multiplication in Long.
            val sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L
            // A missing delivery time counts as inside the window. The comparison is strict:
            // delivered 6 days ago passes, while exactly 7 days or more fails. A delivery time in
            // the future gives a negative difference and also passes.
            val isWithinSevenDays = currentOrder.deliveredAt == null || (now - currentOrder.deliveredAt < sevenDaysInMillis)

            // Statuses are matched as exact, case-sensitive strings. Any status not listed here,
            // or one with different casing, shows no action buttons, only the support button
            // below.
            when (currentOrder.orderStatus) {
                "Pending", "Packed", "Confirmed" -> {
                    // The action name is written before the dialog flag is raised, so whatever
                    // reacts to the flag already sees "Cancel" as the chosen action.
                    Button(
                        onClick = { 
                            selectedAction.value = "Cancel"
                            showReasonDialog.value = true 
                        },
                        modifier = Modifier.fillMaxWidth().height(56.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = glacierError),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                        content = { Text("Cancel Order") }
                    )
                }
                "Delivered" -> {
                    // Return, Exchange and Replacement are offered only for delivered orders
                    // inside the window. Otherwise a notice takes their place.
                    if (isWithinSevenDays) {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // The Return and Exchange buttons each get weight 1f, so they
                                // split the row width equally. Each sets its own action name
                                // before opening the dialog.
                                OutlinedButton(
                                    onClick = { selectedAction.value = "Return"; showReasonDialog.value = true },
                                    modifier = Modifier.weight(1f).height(50.dp),
                                    shape = RoundedCornerShape(24.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = glacierError),
                                    border = BorderStroke(1.dp, glacierError.copy(alpha = 0.1f)),
                                    content = { Text("Return") }
                                )
                                OutlinedButton(
                                    onClick = { selectedAction.value = "Exchange"; showReasonDialog.value = true },
                                    modifier = Modifier.weight(1f).height(50.dp),
                                    shape = RoundedCornerShape(24.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = glacierSecondary),
                                    border = BorderStroke(1.dp, glacierSecondary.copy(alpha = 0.1f)),
                                    content = { Text("Exchange") }
                                )
                            }
                            // This uses the same pattern as the other actions, with "Replacement"
                            // as the action name.
                            Button(
                                onClick = { 
                                    selectedAction.value = "Replacement"
                                    showReasonDialog.value = true 
                                },
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                shape = RoundedCornerShape(24.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981)),
                                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                                content = { Text("Request Replacement") }
                            )
                        }
                    } else {
                        // The align modifier is resolved against the enclosing Column's scope,
                        // which centres the notice horizontally.
                        Text(
                            "Return/Exchange window closed",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = MaterialTheme.typography.bodySmall,
                            color = glacierTextSecondary,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                else -> {
                }
            }

            // This extra spacer adds to the column's own 16dp spacing before the support button.
            Spacer(modifier = Modifier.height(8.dp))

            // The support button is shown for every order status, including those with no action
            // buttons.
            OutlinedButton(
                onClick = { sendIssueEmail(navController, currentOrder) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = glacierPrimary),
                border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.1f)),
                content = { Text("Contact Support") }
            )
        }
    }

    /**
     * The navigation controller is used only to obtain a context for starting the email activity.
     */
    private fun sendIssueEmail(navController: NavController, order: Order) {
        // The subject uses only the last 8 characters of the order id, uppercased. An id shorter
        // than 8 characters is used whole. For example, an id ending in "a1b2c3d4" gives
        // "#A1B2C3D4".
        val subject = "Issue with Order #${order.orderId.takeLast(8).uppercase()}"
        // The body carries the full order id unchanged and ends with an open "Details: " line for
        // the user to complete.
        val body = "Hello Team,\n\nI am facing an issue with my order #${order.orderId}.\n\nDetails: "
        // ACTION_SENDTO with a mailto URI limits handlers to email apps. Subject and body travel
        // as the standard extras rather than in the URI.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@shop.example")
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            // The chooser always asks the user to pick an app. FLAG_ACTIVITY_NEW_TASK is needed
            // because startActivity is called on a context that may not be an Activity.
            val chooser = Intent.createChooser(intent, "Send email using...").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any exception from starting the activity, such as no app able to handle the intent,
            // is caught and ignored. The click then does nothing and gives the user no message.
            navController.context.startActivity(chooser)
        } catch (_: Exception) { }
    }
}
