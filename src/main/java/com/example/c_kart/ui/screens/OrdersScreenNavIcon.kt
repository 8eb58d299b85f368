/*
 * Draws a back-arrow icon button that navigates back through the given NavController when tapped.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class OrdersScreenNavIcon(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // Pops one back-stack entry.
        IconButton(onClick = { navController.popBackStack() }) {
            // The "Back" content description is the label accessibility services read for this
            // icon-only button.
            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back")
        }
    }

}
