/*
 * Renders one of the user's orders as a clickable card with several parts: a header with number
 * and status chips, the date it was placed, a horizontally scrolling strip of the ordered
 * products, and a footer with the unit count and total price. The product list is read once, and
 * that same list feeds the item content, the content-type lookup, the strip's count and the footer
 * sum. All tap handling is left to the caller's onClick.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// One order in My Orders: number and status, placing date, item thumbnails and total; a tap opens it.
@Composable
fun UserOrderCard(order: Order, onClick: () -> Unit) {
    // Reading products once means the LazyRow count, the per-index content and the quantity sum
    // all work from the same list instance.
    val products = order.products
    // Built outside the LazyRow and invoked once per index inside items, so every visible item
    // shares this one content object.
    val itemContent = UserOrderItemContent(products)
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both chips share the 12dp shape and the 5% primary tint, and SpaceBetween puts
                // the number at the left edge and the status at the right.
                Surface(shape = RoundedCornerShape(12.dp), color = glacierPrimary.copy(alpha = 0.05f)) {
                    // OrderNumberLabel(order) builds a value and the trailing () invokes it
                    // straight away, inside the Surface.
                    OrderNumberLabel(order)()
                }
                Surface(shape = RoundedCornerShape(12.dp), color = glacierPrimary.copy(alpha = 0.05f)) {
                    OrderStatusLabel(order)()
                }
            }
            // createdAt is passed to Date as epoch milliseconds, and the pattern yields a
            // two-digit day, a short month name and a four-digit year, with the month name in the
            // device's default locale.
            Text(
                "Placed on ${SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(order.createdAt))}",
                style = MaterialTheme.typography.bodySmall,
                color = glacierTextSecondary
            )
            // The count comes from products.size, so an order with no products draws an empty
            // strip and does not fail.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(
                    count = products.size,
                    contentType = UserOrderCardItemContentTypeLookup(UserOrderCardNoContentType, products)
                ) { index ->
                    with(itemContent) { invoke(index) }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Counts units rather than lines: two products with quantities 2 and 3 show "5
                // item(s)".
                Text(
                    "${products.sumOf { it.quantity }} item(s)",
                    style = MaterialTheme.typography.bodyMedium,
                    color = glacierTextSecondary
                )
                // totalPrice is shown in its default string form, with no rounding or formatting
                // applied here.
                Text(
                    "₹${order.totalPrice}",
                    fontWeight = FontWeight.Black,
                    color = glacierTextPrimary
                )
            }
        }
    }
}
