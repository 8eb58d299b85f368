/*
 * Renders one row of a lazy product list by passing the product at the given index to
 * AdminProductCard with edit and delete callbacks. Edit hands the nav controller and product to
 * AdminEditProductClick. Delete hands haptic feedback, the view model and the product to
 * AdminDeleteProductClick, which reports messages as short toasts.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.viewmodel.ProductViewModel

internal class AdminDashboardItemContent(
    private val items: List<Product>,
    private val navController: NavController,
    private val haptic: HapticFeedback,
    private val productViewModel: ProductViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val product = items[index]
        // Read during composition because a composition local can't be read inside the click
        // lambdas.
        val context = LocalContext.current
        AdminProductCard(
            product,
            {
                AdminEditProductClick(navController, product)()
            },
            {
                AdminDeleteProductClick(haptic, productViewModel, product, { message ->
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                })()
            }
        )
    }
}
