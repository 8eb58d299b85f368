/*
 * Shows a confirmation page after an order, with two ways out. My Orders replaces this screen,
 * while Back to Home clears the whole back stack. It holds no state and reads no view model, so
 * all behaviour is the navigation in the two buttons.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSecondary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

/**
 * Stateless, so it can be recomposed or shown again at any time without side effects.
 */
@Composable
fun OrderSuccessScreen(navController: NavController) {
    // Arrangement.Center places the children as one vertically centred group. Spacers set the gaps
    // instead of spacedBy, so each gap can differ (24, 8, 32 and 12 dp).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(glacierBackground)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The null description leaves the heading to announce success; the icon is decorative.
        Icon(Icons.Default.CheckCircle, contentDescription = null, tint = glacierSecondary, modifier = Modifier.size(96.dp))
        Spacer(Modifier.height(24.dp))
        Text(
            "Order Placed Successfully!",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Black,
            color = glacierTextPrimary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Thank you for shopping with us. You can follow your order in My Orders.",
            color = glacierTextSecondary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        // My Orders replaces this screen, so Back from there does not return here.
        Button(
            onClick = {
                navController.navigate(Screen.Orders.route) {
                    // Only OrderSuccess and anything above it are popped; earlier entries stay, so
                    // Back from My Orders goes to whatever preceded this screen.
                    popUpTo(Screen.OrderSuccess.route) { inclusive = true }
                }
            },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
        ) {
            Text("My Orders", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        // Home starts a fresh back stack.
        OutlinedButton(
            onClick = {
                navController.navigate(Screen.Home.route) {
                    // graph.id is the root graph, so an inclusive pop removes every entry and
                    // leaves Home as the only one on the stack.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text("Back to Home", color = glacierPrimary, fontWeight = FontWeight.Bold)
        }
    }
}
