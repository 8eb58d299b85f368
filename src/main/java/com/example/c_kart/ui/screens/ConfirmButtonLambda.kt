/*
 * Draws the OK button of the date range dialog. A tap reads the start and end milliseconds from
 * the shared DateRangePickerState, stores "Custom" as the selected filter and asks the
 * AnalyticsViewModel for analytics over that range. It then hides the dialog by clearing the
 * shared visibility flag that the calendar icon sets and Cancel also clears.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.c_kart.ui.viewmodel.AnalyticsViewModel

internal class ConfirmButtonLambda(private val dateRangePickerState: DateRangePickerState, private val viewModel: AnalyticsViewModel, private val selectedFilter: MutableState<String>, private val showDateRangePicker: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                val start = dateRangePickerState.selectedStartDateMillis
                val end = dateRangePickerState.selectedEndDateMillis
                // The custom range is applied only when both ends are picked; the dialog closes either way
                if (start != null && end != null) {
                    // The filter state and the fetch use the same "Custom" key, so the selected
                    // filter matches what was requested.
                    selectedFilter.value = "Custom"
                    // The range goes as Pair(start, end), in the picker's epoch milliseconds.
                    viewModel.fetchAnalytics(
                        "Custom",
                        Pair(start, end)
                    )
                }
                showDateRangePicker.value = false
            },
            content = {
                Text("OK")
            }
        )
    }
}
