/*
 * Draws the Cancel button of the date range dialog. A tap only clears the shared visibility flag,
 * so the selected filter and any pending picker selection stay as they were.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DismissButtonLambda(private val showDateRangePicker: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                showDateRangePicker.value = false
            },
            content = {
                Text("Cancel")
            }
        )
    }
}
