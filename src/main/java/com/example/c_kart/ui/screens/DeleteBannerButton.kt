/*
 * Renders a red-tinted delete icon button for one banner; tapping it asks ProductViewModel to
 * delete that banner and shows any error message in a short toast.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Banner
import com.example.c_kart.ui.viewmodel.ProductViewModel

@Composable
fun DeleteBannerButton(viewModel: ProductViewModel, banner: Banner) {
    val context = LocalContext.current
    // Keyed on viewModel and banner, so the same action object survives recompositions and is
    // rebuilt only when either of them changes.
    val onDeleteBanner = remember(viewModel, banner) {
        DeleteBannerAction(viewModel, banner) { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
    IconButton(
        onClick = onDeleteBanner,
        modifier = Modifier.size(36.dp)
    ) {
        Icon(
            Icons.Default.Delete, 
            contentDescription = "Xóa Banner", 
            tint = MaterialTheme.colorScheme.error
        )
    }
}
