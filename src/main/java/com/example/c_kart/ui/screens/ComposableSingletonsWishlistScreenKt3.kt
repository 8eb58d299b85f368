package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.screens.components.shimmerColor

// A placeholder row of the wishlist while it loads; the index is not used.
internal val ComposableSingletonsWishlistScreenKt3: @Composable LazyItemScope.(Int) -> Unit = {
    Spacer(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).height(120.dp)
            .clip(RoundedCornerShape(24.dp)).background(shimmerColor())
    )
}
