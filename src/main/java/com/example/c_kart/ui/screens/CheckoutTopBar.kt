/*
 * Renders the checkout screen's centred top app bar with a heavy-weight title. It keeps the cart
 * view model and nav controller only to pass them to CheckoutNavigationIcon, which it builds and
 * invokes inside the navigationIcon slot.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.viewmodel.CartViewModel

internal class CheckoutTopBar(private val cartViewModel: CartViewModel, private val navController: NavController) {
    // glacierSurface is the bar's container colour.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // CenterAlignedTopAppBar is an experimental Material 3 API, which is why invoke is opted
        // in above.
        CenterAlignedTopAppBar(
            title = { Text("Checkout", fontWeight = FontWeight.Black) },
            navigationIcon = { CheckoutNavigationIcon(cartViewModel, navController)() },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
        )
    }
}
