/*
 * Draws the checkout back arrow. Pressing it calls clearBuyNow on the cart view model and only
 * then pops the navigation back stack, so both steps happen on the one tap.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.example.c_kart.ui.viewmodel.CartViewModel

internal class CheckoutNavigationIcon(private val cartViewModel: CartViewModel, private val navController: NavController) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = {
            cartViewModel.clearBuyNow()
            navController.popBackStack()
        }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
