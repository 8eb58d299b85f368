/*
 * Stacks two styled lines of text and a fixed gap above caller-supplied content in one Column, and
 * keeps no state of its own.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.c_kart.ui.theme.GlacierTextPrimary
import com.example.c_kart.ui.theme.GlacierTextSecondary

// A titled block of the analytics screen; the chart below the titles is the caller's content.
@Composable
fun GraphSection(title: String, subtitle: String, content: @Composable () -> Unit) {
    Column {
        // Only the two texts get 4.dp of side padding, so the titles sit slightly inset from
        // content, which is not padded here.
        Text(
            title,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
            color = GlacierTextPrimary,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        // The subtitle uses the smaller bodySmall style and the secondary colour so that it reads
        // as a caption under the heavy title.
        Text(
            subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = GlacierTextSecondary,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        // A fixed 12.dp gap separates the header from the chart, whatever height the chart has.
        Spacer(modifier = Modifier.height(12.dp))
        content()
    }
}
