/*
 * Renders the range calendar bound to a DateRangePickerState that it does not own. Picks made here
 * are read later by the OK button through the same state object. It is called with the dialog's
 * ColumnScope so that the picker can be sized inside that column.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.c_kart.ui.theme.glacierPrimary

internal class DatePickerContentLambda(private val dateRangePickerState: DateRangePickerState) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        DateRangePicker(
            state = dateRangePickerState,
            modifier = with(columnScope) { Modifier.weight(1f) },
            colors = DatePickerDefaults.colors(
                selectedDayContentColor = Color.White,
                selectedDayContainerColor = glacierPrimary,
                todayContentColor = glacierPrimary,
                todayDateBorderColor = glacierPrimary
            )
        )
    }
}
