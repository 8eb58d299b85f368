/*
 * A composable back button that shows an arrow icon and pops the navigation back stack when
 * tapped.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

private class NavBackButtonLambda(private val navController: NavController) {
    @Composable
    operator fun invoke() {
        // contentDescription is null, so accessibility services announce no label for this icon.
        IconButton(
            onClick = { navController.popBackStack() },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        )
    }
}
