/*
 * Supplies the back arrow for a top app bar, bound to the NavController passed in by its screen.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Top-bar back button. Each tap pops one destination.
 */
internal class NavigationIconLambda(private val navController: NavController) {
    @Composable
    operator fun invoke() {
        // The Boolean that popBackStack returns is ignored, so the button gives no feedback when
        // nothing is popped.
        IconButton(
            onClick = {
                navController.popBackStack()
            },
            content = {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        )
    }
}
