/*
 * Draws one catalogue product as a row card for the admin. The row holds a cropped thumbnail; then
 * the name, selling price, a struck-through MRP, category and stock; and at the end edit and
 * delete icon buttons. The card holds no state, and both buttons call straight back to the
 * caller's lambdas.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

@Composable
internal fun AdminProductCard(product: Product, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        Row(
            Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image has no content description; the product is named by the text and by the
            // button descriptions beside it. Crop fills the 72dp square, and the background colour
            // shows wherever no image is drawn.
            AsyncImage(
                model = product.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(16.dp)).background(glacierBackground),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives this column all the width left over after the image and buttons.
            // The single-line name is cut off with an ellipsis, so a long name cannot push the
            // buttons off the card.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(product.name, color = glacierTextPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The price is printed through a string template with no number formatting,
                    // unlike the two-decimal total on order cards.
                    Text("₹${product.price}", color = glacierPrimary, fontWeight = FontWeight.Black)
                    // The MRP is struck through only when it is above the selling price.
                    if (product.mrp > product.price) {
                        Text("₹${product.mrp}", color = glacierTextSecondary, style = MaterialTheme.typography.bodySmall, textDecoration = TextDecoration.LineThrough)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(product.category.uppercase(), color = glacierTextSecondary, style = MaterialTheme.typography.labelSmall)
                    // AdminProductStockText(product) returns a composable, which is invoked at
                    // once and placed right after the category.
                    AdminProductStockText(product)()
                }
            }
            Column {
                // Each content description includes the product name, so a screen reader can tell
                // apart the edit and delete buttons of different cards.
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = "Edit ${product.name}", tint = glacierPrimary)
                }
                // onDelete runs directly on tap; the card adds no confirmation step of its own.
                IconButton(onClick = onDelete) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete ${product.name}", tint = glacierError)
                }
            }
        }
    }
}
