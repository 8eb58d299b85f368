/*
 * Draws a back-arrow icon button that pops the navigation controller's back stack when tapped.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class AdminReviewsScreenBackButton(private val navController: NavController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When there is no earlier destination to return to, popBackStack returns false.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
