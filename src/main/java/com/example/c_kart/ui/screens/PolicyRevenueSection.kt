/*
 * Renders a card inside a lazy list item that shows two policy charge totals taken from analytics
 * state, plus their sum as service revenue. The class holds a Compose State and reads its value
 * while composing, so when that value changes the card recomposes. Each charge is looked up by a
 * fixed key in revenueBreakdown and falls back to zero when the key is absent. Each charge is
 * shown through RevenueRow, and both values feed the final total row.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.c_kart.ui.screens.components.AdminSectionHeader
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSecondary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AnalyticsState

internal class PolicyRevenueSection(
    private val analyticsState: State<AnalyticsState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AdminSectionHeader("POLICY REVENUE BREAKDOWN")
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = glacierSurface),
            border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
        ) {
            Column(
                Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A missing key yields 0.0, so the row and the total still render when the
                // breakdown lacks this entry.
                val openBox = analyticsState.value.revenueBreakdown["Open Box Charges"] ?: 0.0
                RevenueRow("Open Box Delivery", openBox, Icons.Default.Inventory, glacierSecondary)
                HorizontalDivider(color = glacierPrimary.copy(alpha = 0.05f))
                
                // The key must match the breakdown's map key exactly; any mismatch silently shows
                // zero here and in the total.
                val returnPolicy = analyticsState.value.revenueBreakdown["Return Policy Charges"] ?: 0.0
                RevenueRow("Return Policy", returnPolicy, Icons.AutoMirrored.Filled.AssignmentReturn, glacierError)
                HorizontalDivider(color = glacierPrimary.copy(alpha = 0.05f))

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Service Revenue", style = MaterialTheme.typography.titleMedium, color = glacierTextSecondary, fontWeight = FontWeight.Bold)
                    // The sum is truncated by toInt rather than rounded, so 149.6 + 50.7 = 200.3
                    // displays as ₹200, and 99.9 + 0.0 displays as ₹99.
                    Text("₹${(openBox + returnPolicy).toInt()}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black, color = glacierPrimary)
                }
            }
        }
    }
}
