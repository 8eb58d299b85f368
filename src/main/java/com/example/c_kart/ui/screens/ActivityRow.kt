package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.GlacierPrimary
import com.example.c_kart.ui.theme.GlacierSecondary
import com.example.c_kart.ui.theme.GlacierSurface
import com.example.c_kart.ui.theme.GlacierTextPrimary
import com.example.c_kart.ui.theme.GlacierTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// One recent order of the analytics activity log: who ordered, when, how much and its status.
@Composable
fun ActivityRow(order: Order) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Box(
                modifier = Modifier.size(40.dp).background(GlacierSecondary.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Receipt, contentDescription = null, tint = GlacierSecondary, modifier = Modifier.size(20.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    order.customerName.ifEmpty { "#${order.orderId.takeLast(6).uppercase()}" },
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    color = GlacierTextPrimary,
                    maxLines = 1
                )
                Text(
                    SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(order.createdAt)),
                    style = MaterialTheme.typography.labelSmall,
                    color = GlacierTextSecondary
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "₹${String.format(Locale.getDefault(), "%.0f", order.totalPrice)}",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Black,
                    color = GlacierPrimary
                )
                Text(
                    order.orderStatus.uppercase(),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = GlacierTextSecondary
                )
            }
        }
    }
}
