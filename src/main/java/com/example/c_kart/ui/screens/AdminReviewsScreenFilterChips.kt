/*
 * Draws six filter chips, ALL followed by one to five stars, bound to a shared integer state that
 * holds the selected chip's position. Tapping a chip writes its index into that state. Because the
 * state is read during composition, the write triggers recomposition, which marks as selected only
 * the chip whose index matches. The holder of the state sees the new value without any callback.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class AdminReviewsScreenFilterChips(private val selectedFilter: MutableIntState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The list position is the stored value: index 0 is ALL and index n is the n-star chip, so
        // tapping "3 ★" stores 3.
        val chips = listOf("ALL", "1 ★", "2 ★", "3 ★", "4 ★", "5 ★")
        // The selected check appears twice, for the chip and for its border, so both must stay in
        // step. The selected chip gets a primary fill, a white label and no visible border. The
        // others keep the surface color with a faint primary border at 5 percent alpha.
        chips.forEachIndexed { index, label ->
            FilterChip(
                selected = selectedFilter.intValue == index,
                onClick = { selectedFilter.intValue = index },
                label = {
                    Text(label, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                },
                modifier = Modifier.padding(horizontal = 4.dp),
                shape = RoundedCornerShape(24.dp),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    selectedContainerColor = MaterialTheme.colorScheme.primary,
                    selectedLabelColor = Color.White
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = selectedFilter.intValue == index,
                    borderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
                    selectedBorderColor = Color.Transparent
                )
            )
        }
    }
}
