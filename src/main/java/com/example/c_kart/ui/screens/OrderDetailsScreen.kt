/*
 * Shows one order's details and lets the user ask to cancel, return, exchange or replace it with a
 * reason. On entry it asks the view model to load the order by id. It then draws from the view
 * model's orderDetails and isLoading flows: a spinner while loading, the order's sections once one
 * is present, or a not-found message when it is null. The MutableState objects for the chosen
 * action and the dialog's visibility are handed to OrderDetailsScreenLambda in the items section,
 * so what is written to them drives the reason dialog. On confirm, the dialog maps the action to a
 * status string and sends it, with the reason, to the view model. OrderStatusCard draws either a
 * five-step tracking timeline or a single status line with its stored reason, and InfoRow lays out
 * label and value pairs.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.screens.components.SectionCard
import com.example.c_kart.ui.theme.GlacierError
import com.example.c_kart.ui.theme.GlacierPrimary
import com.example.c_kart.ui.theme.GlacierSecondary
import com.example.c_kart.ui.theme.GlacierSurface
import com.example.c_kart.ui.theme.GlacierTextPrimary
import com.example.c_kart.ui.theme.GlacierTextSecondary
import com.example.c_kart.ui.viewmodel.OrderViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun OrderDetailsScreen(
    navController: NavController,
    orderId: String,
    viewModel: OrderViewModel = hiltViewModel()
) {
    // Both flows are collected as Compose state, so each new value from the view model recomposes
    // the screen. isLoading is checked first in the Scaffold body, so the spinner hides the order
    // even when orderDetails already holds one.
    val orderDetails by viewModel.orderDetails.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    
    // Captured here because the Toast calls run inside click lambdas, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Kept as a MutableState object, not only a delegated var, so the same object can be passed to
    // OrderDetailsScreenLambda; the delegated showReasonDialog below reads and writes that same
    // state.
    val showReasonDialogState = remember { mutableStateOf(false) }
    var showReasonDialog by showReasonDialogState
    // This holds whichever reason label was tapped; for "Other", confirm sends the typed text
    // instead. It can be empty if nothing was picked.
    var reasonText by remember { mutableStateOf("") }
    // Free text typed when "Other" is picked. It is remembered at screen level, so it and
    // reasonText keep their values when the dialog is closed and opened again.
    var otherReason by remember { mutableStateOf("") }
    // Any value other than "Cancel" selects the return reasons, so "Exchange" and "Replacement"
    // reuse the return list.
    val selectedActionState = remember { mutableStateOf("") }
    // Delegates to selectedActionState, which is also passed to OrderDetailsScreenLambda. The
    // dialog title and the confirm mapping both read it.
    var selectedAction by selectedActionState
    
    // Both lists end in "Other", the one label that makes the dialog show a text field and send
    // the typed text instead of the label.
    val cancelReasons = listOf("Incorrect address", "Price dropped", "Delayed delivery", "Order by mistake", "Other")
    val returnReasons = listOf("Wrong size/color", "Damaged product", "Item defective", "Product different from image", "Changed my mind", "Other")

    // Keyed on orderId, so the fetch runs once when the screen enters composition and again only
    // if a different id is passed, not on every recomposition.
    LaunchedEffect(orderId) {
        viewModel.fetchOrderDetails(orderId)
    }

    if (showReasonDialog) {
        AlertDialog(
            onDismissRequest = { showReasonDialog = false },
            title = { Text("Select Reason for $selectedAction") },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only the exact string "Cancel" picks the cancel list; "Return", "Exchange",
                    // "Replacement" or an empty action all show returnReasons.
                    val listToShow = if (selectedAction == "Cancel") cancelReasons else returnReasons
                    // Both the whole row and its radio button set reasonText, and a button shows
                    // as selected by string equality with it. So at most one is checked at a time,
                    // and none is while reasonText is empty.
                    listToShow.forEach { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { reasonText = item }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = (reasonText == item),
                                onClick = { reasonText = item }
                            )
                            Text(text = item, modifier = Modifier.padding(start = 8.dp))
                        }
                    }
                    
                    // Shown only while "Other" is selected. Picking another label hides the field
                    // but leaves the text in otherReason.
                    if (reasonText == "Other") {
                        OutlinedTextField(
                            value = otherReason,
                            onValueChange = { otherReason = it },
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                            placeholder = { Text("Enter your reason") }
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    val reason = if (reasonText == "Other") otherReason else reasonText
                    val onError = { message: String -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                    when (selectedAction) {
                        "Cancel" -> viewModel.updateOrderStatus(orderId, "Cancelled", reason, onError)
                        "Return" -> viewModel.updateOrderStatus(orderId, "Return Requested", reason, onError)
                        "Exchange" -> viewModel.updateOrderStatus(orderId, "Exchange Requested", reason, onError)
                        "Replacement" -> viewModel.updateOrderStatus(orderId, "Replacement Requested", reason, onError)
                    }
                    showReasonDialog = false
                }) {
                    // Confirm takes the typed text when "Other" is chosen and the label otherwise,
                    // and maps the action to a status: "Cancel" to "Cancelled", "Return" to
                    // "Return Requested", "Exchange" to "Exchange Requested", "Replacement" to
                    // "Replacement Requested". It passes updateOrderStatus a callback that shows
                    // any message it gets as a short toast. An action matching none of these sends
                    // nothing, and the dialog closes either way without waiting for the update.
                    // All four statuses appear in OrderStatusCard's special list, so an order
                    // holding one is drawn without the timeline.
                    Text("Confirm")
                }
            },
            dismissButton = {
                TextButton(onClick = { showReasonDialog = false }) {
                    // Back only closes the dialog; the picked reason and any typed text stay for
                    // the next opening.
                    Text("Back")
                }
            }
        )
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Order Details", fontWeight = FontWeight.Black) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    orderDetails?.let { currentOrder ->
                        IconButton(onClick = {
                            Toast.makeText(context, "Order status: ${currentOrder.orderStatus}", Toast.LENGTH_SHORT).show()
                        }) {
                            // The info action is added only once orderDetails is non-null, and its
                            // toast reads the status held at the last recomposition.
                            Icon(Icons.Default.Info, contentDescription = "Order status")
                        }
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = GlacierSurface
                )
            )
        }
    ) { padding ->
        if (isLoading) {
            // While loading, the spinner fills the whole screen and the Scaffold padding is not
            // applied.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = GlacierPrimary)
            }
        } else {
            // When an order is present, the let returns the Column's Unit result, which is
            // non-null. So the elvis branch below runs only when isLoading is false and
            // orderDetails is null.
            orderDetails?.let { order ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Order Status Timeline
                    OrderStatusCard(order)

                    // Delivery OTP Section (Only if Shipped)
                    if (order.orderStatus == "Shipped" && order.deliveryOtp.isNotEmpty()) {
                        // Shown only for the exact status "Shipped" with a non-empty deliveryOtp.
                        // Once the status changes, for example to "Delivered", the card is no
                        // longer drawn.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(24.dp),
                            colors = CardDefaults.cardColors(containerColor = GlacierSecondary.copy(alpha = 0.1f)),
                            border = BorderStroke(1.dp, GlacierSecondary.copy(alpha = 0.1f))
                        ) {
                            Column(modifier = Modifier.padding(20.dp)) {
                                Text("DELIVERY OTP", color = GlacierTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                                Text(order.deliveryOtp, color = GlacierTextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Black, letterSpacing = 4.sp)
                            }
                        }
                    }

                    // Order Information
                    SectionCard(title = "Order Info") {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            InfoRow("Status", order.orderStatus)
                            // Date(long) reads createdAt as epoch milliseconds, formatted in the
                            // device's default time zone and locale. For example, 0 gives "01 Jan
                            // 1970" in UTC with an English locale.
                            InfoRow("Placed On", SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(order.createdAt)))
                        }
                    }

                    // Shipping Address
                    SectionCard(title = "Shipping Address") {
                        Text(order.customerAddress, color = GlacierTextPrimary, fontSize = 14.sp)
                    }

                    // Items List
                    SectionCard(title = "Items") {
                        // Receives the order, the NavController and the two state objects; the
                        // lambda it returns is invoked at once inside this SectionCard.
                        OrderDetailsScreenLambda(order, navController, selectedActionState, showReasonDialogState).invoke()
                    }
                }
            } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Order not found")
            }
        }
    }
}

/**
 * Puts the uppercased label at the left and the value at the right, pushed apart by SpaceBetween.
 * Top alignment keeps the label level with the first line when a long value wraps.
 */
@Composable
fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label.uppercase(),
            color = GlacierTextSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
        Text(
            text = value,
            color = GlacierTextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black
        )
    }
}

/**
 * Picks one of two layouts by exact string match on orderStatus: a red-tinted status line with its
 * reason for the special statuses, or the five-step timeline for every other value.
 */
@Composable
fun OrderStatusCard(currentOrder: Order) {
    val status = currentOrder.orderStatus
    val steps = listOf("Pending", "Confirmed", "Packed", "Shipped", "Delivered")
    
    // Cancelled, return, exchange and replacement statuses are shown without the timeline
    val isSpecialStatus = status in listOf("Cancelled", "Return Requested", "Returned", "Exchange Requested", "Exchanged", "Replacement Requested", "Replacement Processed")
    // "Packed" gives index 2. A status in neither list falls back to step 0, so only "Pending" is
    // drawn as done.
    val currentStep = steps.indexOf(status).takeIf { it != -1 } ?: 0
    // A new formatter is built on each recomposition; it is shared by the createdAt and
    // deliveredAt lines of the timeline.
    val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = if (isSpecialStatus) GlacierError.copy(alpha = 0.05f) else GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text("ORDER TRACKING", modifier = Modifier.padding(bottom = 24.dp), fontWeight = FontWeight.Black, letterSpacing = 2.sp, style = MaterialTheme.typography.titleSmall)
            
            if (isSpecialStatus) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(GlacierError))
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        // The status is shown as stored, uppercased, so "Return Requested" reads
                        // "RETURN REQUESTED".
                        Text(status.uppercase(), color = GlacierError, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                        // "Returned", "Exchanged" and "Replacement Processed" map to an empty
                        // reason, so no reason line is shown for them.
                        val displayReason = when(status) {
                            "Return Requested" -> currentOrder.returnReason
                            "Exchange Requested" -> currentOrder.exchangeReason
                            "Cancelled" -> currentOrder.cancelReason
                            "Replacement Requested" -> currentOrder.replacementReason
                            else -> ""
                        }
                        // An empty stored reason on a cancelled or requested order also hides the
                        // reason line.
                        if (displayReason.isNotEmpty()) {
                            Text("REASON: $displayReason", color = GlacierTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            } else {
                // With currentStep 2 ("Packed"), Pending, Confirmed and Packed get a filled dot
                // with a check, while Shipped and Delivered get a faded, empty dot.
                steps.forEachIndexed { index, step ->
                    val isCompleted = index <= currentStep
                    val isLast = index == steps.size - 1
                    
                    // IntrinsicSize.Min makes the row as tall as its content needs. The
                    // connector's fillMaxHeight then stretches through the text and its bottom
                    // padding to the next step's dot, instead of taking all the height available.
                    Row(modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
                        // Timeline line
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(if (isCompleted) GlacierPrimary else GlacierPrimary.copy(alpha = 0.1f)),
                                contentAlignment = Alignment.Center
                            ) {
                                if (isCompleted) Icon(Icons.Default.Check, null, modifier = Modifier.size(10.dp), tint = Color.White)
                            }
                            // The last step gets no connector, and below it the text column drops
                            // its 16.dp bottom padding.
                            if (!isLast) {
                                // Filled only when index < currentStep, so the line leaving the
                                // current step stays faded. For "Packed", the lines under Pending
                                // and Confirmed are filled and the one under Packed is not.
                                Box(
                                    modifier = Modifier
                                        .width(2.dp)
                                        .fillMaxHeight()
                                        .background(if (index < currentStep) GlacierPrimary else GlacierPrimary.copy(alpha = 0.1f))
                                )
                            }
                        }
                        
                        Spacer(modifier = Modifier.width(16.dp))
                        
                        Column(modifier = Modifier.weight(1f).padding(bottom = if (isLast) 0.dp else 16.dp)) {
                            Text(
                                step.uppercase(),
                                color = if (isCompleted) GlacierTextPrimary else GlacierTextSecondary,
                                fontSize = 14.sp,
                                fontWeight = if (isCompleted) FontWeight.Black else FontWeight.Bold,
                                letterSpacing = 1.sp
                            )
                            if (isCompleted) {
                                // Only the first step uses a real timestamp, createdAt. Delivered
                                // uses deliveredAt when it is not null. Every other completed
                                // step, including Delivered when deliveredAt is null, shows
                                // "Recently updated".
                                val dateText = when {
                                    index == 0 -> sdf.format(Date(currentOrder.createdAt))
                                    step == "Delivered" && currentOrder.deliveredAt != null -> sdf.format(Date(currentOrder.deliveredAt))
                                    else -> "Recently updated"
                                }
                                Text(dateText, color = GlacierTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                }
            }
        }
    }
}
