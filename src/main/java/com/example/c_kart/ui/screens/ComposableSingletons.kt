package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Being in an object, each lambda is created once and the same instance is passed on every
 * recomposition. They capture nothing, so one shared instance serves every caller.
 */
object `ComposableSingletons$WishlistScreenKt` {
internal val lambda_1: @Composable () -> Unit = ComposableSingletonsWishlistScreenKt1
internal val lambda_2: @Composable () -> Unit = ComposableSingletonsWishlistScreenKt2
internal val lambda_3: @Composable LazyItemScope.(Int) -> Unit = ComposableSingletonsWishlistScreenKt3
internal val lambda_4: @Composable () -> Unit = ComposableSingletonsWishlistScreenKt4
/**
 * The RowScope receiver means this can only be passed where row content is expected.
 */
internal val lambda_5: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Explore Products",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }
/**
 * Uses the same 12sp Black style as lambda_7, so change both together to keep the two labels
 * alike.
 */
internal val lambda_6: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Add to Cart",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black
                )
            }
internal val lambda_7: @Composable RowScope.() -> Unit = {
                Text(
                    text = "Remove",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black
                )
            }
}
