package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierPrimary

// The empty wishlist's heart; the text below it states the problem.
internal val ComposableSingletonsWishlistScreenKt4: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.FavoriteBorder,
        contentDescription = null,
        modifier = Modifier.size(80.dp),
        tint = glacierPrimary.copy(alpha = 0.2f)
    )
}
