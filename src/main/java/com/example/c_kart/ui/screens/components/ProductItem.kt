/*
 * Draws one product card: an image with a wishlist heart over its top-right corner, then the name,
 * a rating line when there are reviews, the price with a struck-through MRP when it is higher, and
 * an add-to-cart button. It holds no state of its own: wishlist status comes in as a flag, and
 * every tap is reported through one of three callbacks, so the caller handles toggling, cart
 * changes and navigation.
 */
package com.example.c_kart.ui.screens.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Star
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
import androidx.compose.ui.graphics.Color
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

// Product card of the home grid, the recently viewed row and the related products row.
@Composable
fun ProductItem(
    product: Product,
    isWishlisted: Boolean,
    onWishlistToggle: () -> Unit,
    onAddToCart: () -> Unit,
    onItemClick: () -> Unit
) {
    // The whole card is clickable and calls onItemClick, but the heart and cart IconButtons handle
    // their own taps, so tapping them does not also open the product.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onItemClick),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = glacierSurface),
        border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
    ) {
        // Box stacks its children, so the IconButton is drawn over the image rather than below it.
        Box {
            // The image is cropped into a full-width 150dp band with 24dp rounded corners, and the
            // background shows wherever no image has been drawn.
            AsyncImage(
                model = product.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(24.dp)).background(glacierBackground),
                contentScale = ContentScale.Crop
            )
            IconButton(onClick = onWishlistToggle, modifier = Modifier.align(Alignment.TopEnd)) {
                // The icon, the description and the tint all change with isWishlisted, so the
                // description tells screen-reader users what a tap will do.
                Icon(
                    imageVector = if (isWishlisted) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = if (isWishlisted) "Remove from wishlist" else "Add to wishlist",
                    tint = if (isWishlisted) glacierError else glacierPrimary
                )
            }
        }
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(product.name, color = glacierTextPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The rating line appears only when reviewCount is above zero, so a product with no
            // reviews shows no rating at all.
            if (product.reviewCount > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Star, null, Modifier.size(14.dp), tint = Color(0xFFFFB300))
                    // averageRating is shown in its default string form next to the review count
                    // in brackets.
                    Text(" ${product.averageRating} (${product.reviewCount})", color = glacierTextSecondary, style = MaterialTheme.typography.labelSmall)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the price column the free width, which pushes the cart button
                // to the end of the row.
                Column(Modifier.weight(1f)) {
                    Text("₹${product.price}", color = glacierPrimary, fontWeight = FontWeight.Black)
                    // The MRP is shown only when it is strictly greater than the price; when the
                    // two are equal, only the price is shown.
                    if (product.mrp > product.price) {
                        Text("₹${product.mrp}", color = glacierTextSecondary, style = MaterialTheme.typography.bodySmall, textDecoration = TextDecoration.LineThrough)
                    }
                }
                // The button is disabled when stock is zero or less, so taps are ignored and the
                // icon is drawn dimmed.
                IconButton(onClick = onAddToCart, enabled = product.stock > 0) {
                    Icon(Icons.Default.AddShoppingCart, contentDescription = "Add to cart", tint = glacierPrimary)
                }
            }
        }
    }
}
