/*
 * Reads the current user id directly from FirebaseAuth and asks OrderViewModel to fetch that
 * user's orders. It renders a loading, empty or list state from the view model's two flows. List
 * rows come from OrderItemContent, which is invoked once per index.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.OrderViewModel
import com.google.firebase.auth.FirebaseAuth

// The signed-in user's orders, newest first (the repository sorts them); a tap opens the details.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdersScreen(
    navController: NavController,
    viewModel: OrderViewModel = hiltViewModel()
) {
    // Each emission from either flow recomposes the screen, which picks one of the three branches
    // below.
    val orders by viewModel.userOrders.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // Read from FirebaseAuth on each recomposition rather than from a flow, so a change of user is
    // seen only when the screen recomposes for some other reason.
    val userId = FirebaseAuth.getInstance().currentUser?.uid

    // Keyed on userId, this fetches on first composition and whenever the id changes. With no
    // signed-in user, nothing is fetched.
    LaunchedEffect(userId) {
        userId?.let { viewModel.fetchUserOrders(it) }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("My Orders", fontWeight = FontWeight.Black) },
                navigationIcon = { OrdersScreenNavIcon(navController)() },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        if (isLoading) {
            // Loading takes priority: while isLoading is true the spinner shows, even if orders
            // from an earlier fetch are present.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = glacierPrimary)
            }
        } else if (orders.isEmpty()) {
            // Shown only when not loading and the list is empty, for example when no fetch has
            // filled it.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("You have no orders yet", color = glacierTextSecondary)
            }
        } else {
            // Built from the current list each time this branch recomposes. The lambda receives
            // the LazyItemScope receiver and the row index.
            val itemContent = OrderItemContent(orders, navController)
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // items(count) gets no key, so rows are tracked by position only.
                items(orders.size) { index ->
                    itemContent(this, index)
                }
            }
        }
    }
}
