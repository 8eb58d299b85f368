/*
 * Supplies the calendar icon for the top bar, which opens the date range dialog by setting the
 * shared visibility flag to true. The OK and Cancel buttons set that same flag back to false, so
 * all three must be given one MutableState instance.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TopBarActionLambda(private val showDateRangePicker: MutableState<Boolean>) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        IconButton(
            onClick = {
                showDateRangePicker.value = true
            },
            content = {
                Icon(Icons.Default.DateRange, contentDescription = "Select date range")
            }
        )
    }
}
