/*
 * Holds an order's cart items and exposes an invoke operator on LazyItemScope, so a lazy list item
 * block can render the entry at a given index. Each entry shows the product image as a 70dp
 * rounded, cropped square. When the quantity is above one, a circular primary-coloured badge with
 * the label from OrderItemQuantityLabel is overlaid on the image's lower-right corner.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.example.c_kart.data.model.CartItem
import com.example.c_kart.ui.theme.GlacierBackground
import com.example.c_kart.ui.theme.GlacierPrimary

// Renders one order item thumbnail, with a quantity badge when more than one was ordered.
class UserOrderItemContent(
    private val items: List<CartItem>
) {

    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item
     * block, and index must fall within the items list.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException; for example, index
        // 3 on a three-item list fails here.
        val item = items[index]

        Box(contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = item.productImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(GlacierBackground),
                contentScale = ContentScale.Crop
            )

            // A quantity of 1, 0 or a negative number shows no badge, while a quantity of 2 or
            // more shows one.
            if (item.quantity > 1) {
                // align(BottomEnd) overrides the Box's TopStart alignment for this child only. The
                // positive 4dp offset moves the badge right and down, so it sticks out past the
                // image's corner.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = 4.dp, y = 4.dp),
                    shape = CircleShape,
                    color = GlacierPrimary
                ) {
                    // White black-weight text on the dark primary circle.
                    OrderItemQuantityLabel(item)()
                }
            }
        }
    }
}
