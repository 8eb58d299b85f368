/*
 * Holds the fixed pieces of the wishlist screen as composable lambda values: the title, the back
 * arrow, a placeholder row, the empty-state heart and three button labels. The type of each value
 * matches the slot it fills. Plain content is used for the top bar and icon slots, a LazyItemScope
 * function of the index for list items, and RowScope content for button bodies. The placeholder
 * calls shimmerColor() each time it is composed, so even though the lambda is shared, its colour
 * still comes from that call on every composition.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.ui.screens.components.shimmerColor
import com.example.c_kart.ui.theme.glacierPrimary

/**
 * Being in an object, each lambda is created once and the same instance is passed on every
 * recomposition. They capture nothing, so one shared instance serves every caller.
 */
object WishlistScreenSingletons {
// The wishlist's top bar title.
internal val topBarTitle: @Composable () -> Unit = {
    Text("MY WISHLIST", fontWeight = FontWeight.Black)
}
// The back arrow inside the wishlist's navigation button.
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}
// A placeholder row of the wishlist while it loads; the index is not used.
internal val loadingRow: @Composable LazyItemScope.(Int) -> Unit = {
    Spacer(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).height(120.dp)
            .clip(RoundedCornerShape(24.dp)).background(shimmerColor())
    )
}
// The empty wishlist's heart; the text below it states the problem.
internal val emptyIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.FavoriteBorder,
        contentDescription = null,
        modifier = Modifier.size(80.dp),
        tint = glacierPrimary.copy(alpha = 0.2f)
    )
}
/**
 * The RowScope receiver means this can only be passed where row content is expected.
 */
internal val exploreProductsLabel: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Explore Products",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }
/**
 * Uses the same 12sp Black style as removeLabel, so change both together to keep the two labels
 * alike.
 */
internal val addToCartLabel: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Add to Cart",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black
                )
            }
/**
 * The outlined remove button's label sets no colour of its own, so the text takes the button's
 * default content colour, while the red comes only from the border the screen gives the button.
 */
internal val removeLabel: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Remove",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black
                )
            }
}
