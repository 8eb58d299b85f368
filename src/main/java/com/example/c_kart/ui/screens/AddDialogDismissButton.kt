/*
 * Renders a full-width text button that closes the add-banner dialog only by setting the shared
 * showAddDialog flag to false. The URL and category states are not touched, and the label comes
 * from AdminManageBannersSingletons.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class AddDialogDismissButton(
    private val showAddDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = { showAddDialog.value = false },
            modifier = Modifier.fillMaxWidth(),
            content = AdminManageBannersSingletons.textButtonLabel
        )
    }
}
