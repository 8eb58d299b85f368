/*
 * Lists every order for the admin, filtered by status. On first composition the screen asks the
 * view model to fetch all orders. It then collects allOrders and isLoading as state, so each
 * emission recomposes the screen. The chosen status lives in a remembered MutableState that the
 * chip row receives, and shown is recomputed from it on every recomposition. The body then shows
 * one of three things: a spinner, an empty message, or a lazy list whose items are drawn by
 * OrderItemLambda.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.OrderViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminManageOrdersScreen(navController: NavController, viewModel: OrderViewModel = hiltViewModel()) {
    // All orders, newest first, kept live by the repository's snapshot listener.
    LaunchedEffect(Unit) { viewModel.fetchAllOrders() }
    val orders by viewModel.allOrders.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // "All" is a sentinel that means no filter. Every other entry is compared exactly, case
    // included, with orderStatus. An order whose status is not listed here, such as Returned,
    // appears only under All.
    val statuses = listOf(
        "All", "Pending", "Confirmed", "Packed", "Shipped", "Delivered", "Cancelled",
        "Return Requested", "Exchange Requested", "Replacement Requested"
    )
    // Held with remember rather than rememberSaveable, so the choice survives recompositions but
    // goes back to All when the screen is recreated.
    val selectedStatus = remember { mutableStateOf("All") }
    // For example, ten orders with three of them Shipped, and Shipped selected, gives three. With
    // All, the collected list is used as it is.
    val shown = if (selectedStatus.value == "All") orders else orders.filter { it.orderStatus == selectedStatus.value }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "MANAGE ORDERS",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                navigationIcon = { NavigationIconLambda(navController)() },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierBackground)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().background(glacierBackground).padding(padding)) {
            Row(modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
                StatusFilterChipsLambda(statuses, selectedStatus)()
            }
            when {
                // The spinner shows only while loading with nothing received yet, so a later
                // reload keeps the current list on screen.
                isLoading && orders.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = glacierPrimary)
                }
                // Reached both when there are no orders at all and when the filter matches none,
                // for example Cancelled selected with no cancelled orders.
                shown.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No orders found", color = glacierTextSecondary, fontWeight = FontWeight.Bold)
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Keying items by orderId keeps each card's remembered state, such as a typed
                    // OTP, attached to its order when the filter or the order of the list changes.
                    // LazyColumn requires these keys to be unique. Every item gets the same null
                    // content type.
                    items(
                        count = shown.size,
                        key = ItemKeyLookup({ (it as Order).orderId }, shown),
                        contentType = ItemContentTypeLookup(AdminOrdersNoContentType, shown)
                    ) { index -> OrderItemLambda(shown, viewModel)(this, index) }
                }
            }
        }
    }
}
