/*
 * Renders the admin home screen: a top bar with a profile shortcut, a floating button that opens
 * the add-product route, and one scrolling column. The column holds quick actions, the revenue
 * section, a product count header and one row per product. Product and analytics data come from
 * Hilt view models and are collected as Compose state, so each new emission recomposes the column.
 * All navigation goes through the passed NavController using routes from Screen.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.AdminSectionHeader
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.viewmodel.AnalyticsViewModel
import com.example.c_kart.ui.viewmodel.ProductViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminDashboardScreen(
    navController: NavController,
    productViewModel: ProductViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel()
) {
    // Delegated with by, so products is the current list value; each new list from the view model
    // rebuilds both the header count and the item range below.
    val products by productViewModel.products.collectAsState()
    // Kept as a State holder rather than delegated, so the revenue section receives the holder
    // itself and reads the value where it draws.
    val analyticsState = analyticsViewModel.state.collectAsState()
    // The haptic handle is read once in composable scope and handed to every product row builder
    // below.
    val haptic = LocalHapticFeedback.current

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "ADMIN DASHBOARD",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                actions = {
                    // Profile holds the account details and Logout.
                    IconButton(onClick = { navController.navigate(Screen.Profile.route) }) {
                        Icon(Icons.Default.AccountCircle, contentDescription = "Profile", tint = glacierPrimary)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { navController.navigate(Screen.AdminAddProduct.route) },
                icon = { Icon(Icons.Default.Add, contentDescription = "Add Product") },
                text = { Text("ADD PRODUCT", fontWeight = FontWeight.Black) },
                containerColor = glacierPrimary,
                contentColor = Color.White
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Quick actions come first. The 96 dp bottom content padding above lets the last
            // product row scroll clear of the floating button.
            item { AdminQuickActionsItem(navController) }
            // PolicyRevenueSection is built with the analytics state holder, and its invoke is
            // then called with the section as receiver, drawing it inside this item.
            item { with(PolicyRevenueSection(analyticsState)) { invoke() } }
            // The header shows the current list size, for example "PRODUCTS (12)" for twelve
            // products, or "PRODUCTS (0)" while the list is empty.
            item { AdminSectionHeader("PRODUCTS (${products.size})") }
            // One entry per index. The key builder gets a productId selector plus the list, and
            // the content-type builder gets the list. Each row's content builder is then invoked
            // with the item scope and the index.
            items(
                products.size,
                key = AdminDashboardItemKey({ it.productId }, products),
                contentType = AdminDashboardContentType(AdminDashboardNoContentType, products)
            ) { index ->
                AdminDashboardItemContent(products, navController, haptic, productViewModel)(this, index)
            }
        }
    }
}
