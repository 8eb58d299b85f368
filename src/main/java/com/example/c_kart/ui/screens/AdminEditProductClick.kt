/*
 * Click handler that navigates to the admin edit screen, building the route from the held
 * product's ID.
 */
package com.example.c_kart.ui.screens

import androidx.navigation.NavController

import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.navigation.Screen

internal class AdminEditProductClick(
    private val navController: NavController,
    private val product: Product
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.AdminEditProduct.createRoute(product.productId))
    }
}
