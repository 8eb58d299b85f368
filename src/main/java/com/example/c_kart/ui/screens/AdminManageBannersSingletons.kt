/*
 * Keeps the add-banner dialog's cancel-button content and its field captions as composable
 * lambdas, built once in an object so that every use shares the same instances.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.example.c_kart.ui.theme.glacierTextSecondary

/**
 * Captions of the add-banner dialog, shared by BannerFormColumn and AddDialogDismissButton.
 */
internal object AdminManageBannersSingletons {
    /**
     * Takes RowScope as its receiver so it fits a button's content slot. The three captions below
     * take no receiver.
     */
    val textButtonLabel: @Composable RowScope.() -> Unit = {
        Text("CANCEL", color = glacierTextSecondary, fontWeight = FontWeight.Bold)
    }
    val imageUrlLabel: @Composable () -> Unit = { Text("Image URL") }
    val categoryLabel: @Composable () -> Unit = { Text("Category") }
    val categoryPlaceholder: @Composable () -> Unit = { Text("e.g. Electronics") }
}
