/*
 * Draws grey placeholder shapes for a banner, a category circle and a product card while real
 * content loads. shimmerColor animates the alpha of glacierPrimary from 0.05 to 0.15 over 800 ms
 * and back again, so one full pulse takes 1.6 s. Every call starts its own infinite transition, so
 * each shimmer composable pulses on its own clock. ProductShimmer reads the colour once and shares
 * it across its three bars so they fade together.
 */
package com.example.c_kart.ui.screens.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierPrimary

// A pulsing grey that stands in for content while it loads.
@Composable
internal fun shimmerColor(): Color {
    val alpha = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0.05f,
        targetValue = 0.15f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "shimmerAlpha"
    )
    // Reading alpha.value here makes each animation frame recompose the caller with the new
    // colour.
    return glacierPrimary.copy(alpha = alpha.value)
}

@Composable
fun BannerShimmer() {
    Spacer(
        Modifier.fillMaxWidth().padding(16.dp).height(160.dp)
            .clip(RoundedCornerShape(24.dp)).background(shimmerColor())
    )
}

@Composable
fun CategoryShimmer() {
    Spacer(Modifier.size(64.dp).clip(CircleShape).background(shimmerColor()))
}

@Composable
fun ProductShimmer(modifier: Modifier = Modifier) {
    val color = shimmerColor()
    Column(modifier) {
        Spacer(Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(24.dp)).background(color))
        Spacer(Modifier.height(8.dp))
        // The two text bars are 80% and 40% of the card width, so they look like a longer and a
        // shorter line of text.
        Spacer(Modifier.fillMaxWidth(0.8f).height(14.dp).clip(RoundedCornerShape(4.dp)).background(color))
        Spacer(Modifier.height(6.dp))
        Spacer(Modifier.fillMaxWidth(0.4f).height(14.dp).clip(RoundedCornerShape(4.dp)).background(color))
    }
}
