package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// The wishlist's top bar title.
internal val ComposableSingletonsWishlistScreenKt1: @Composable () -> Unit = {
    Text("MY WISHLIST", fontWeight = FontWeight.Black)
}
