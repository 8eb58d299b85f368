/*
 * Draws one filter chip per status string, all bound to a shared MutableState that holds the
 * selected status. Tapping a chip writes its status into that state. Because the state is read
 * during composition, the chips recompose with the new selection highlighted. The chips are
 * emitted directly, so the enclosing layout decides how they are arranged.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary

internal class StatusFilterChipsLambda(
    private val statuses: List<String>,
    private val selectedStatus: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Chips appear in list order. Selection compares by value, so duplicate strings would give
        // chips that are highlighted together.
        for (status in statuses) {
            // The comparison is exact and case-sensitive against the raw status, even though
            // labels are shown uppercased. For example, "pending" and "Pending" count as different
            // statuses.
            val isSelected = selectedStatus.value == status
            // A selected chip gets a primary fill, white text and a transparent border. Other
            // chips get a surface fill, secondary text and a faint primary border at 10% alpha.
            FilterChip(
                selected = isSelected,
                onClick = { selectedStatus.value = status },
                label = {
                    Text(
                        text = status.uppercase(),
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp
                    )
                },
                modifier = Modifier.padding(horizontal = 4.dp),
                shape = RoundedCornerShape(24.dp),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = glacierSurface,
                    labelColor = glacierTextSecondary,
                    selectedContainerColor = glacierPrimary,
                    selectedLabelColor = Color.White
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = isSelected,
                    borderColor = glacierPrimary.copy(alpha = 0.1f),
                    selectedBorderColor = Color.Transparent
                )
            )
        }
    }
}
