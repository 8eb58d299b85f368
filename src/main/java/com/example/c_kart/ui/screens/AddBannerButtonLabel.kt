package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AddBannerButtonLabel(isLoading: State<Boolean>) {
    // The spinner replaces the label while a request runs, so the button keeps its height.
    if (isLoading.value) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
    else Text("ADD BANNER", fontWeight = FontWeight.Black, letterSpacing = 1.sp)
}
