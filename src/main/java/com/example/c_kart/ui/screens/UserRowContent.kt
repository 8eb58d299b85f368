/*
 * Lays out one user as a circular avatar showing the first letter of the name, next to a column
 * with the name above the email. It has no click or selection handling of its own, only layout.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary

// One row of the user picker: the name's initial, the name and the email.
@Composable
fun UserRowContent(user: User) {
    // The same 12dp value is used both as padding around the row and as the gap between the avatar
    // and the text.
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The fixed 40dp circle keeps every avatar the same size whatever letter it holds.
        Box(
            modifier = Modifier.size(40.dp).background(glacierPrimary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // take(1) returns an empty string for an empty name, so the circle just shows no
            // letter and nothing throws; "zed" becomes "Z", because uppercase() here does not
            // depend on the locale.
            Text(user.name.take(1).uppercase(), color = Color.White, fontWeight = FontWeight.Black)
        }
        // The name and email are stacked without maxLines, so a long value wraps onto more lines
        // rather than being cut off.
        Column {
            Text(user.name, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = glacierTextPrimary)
            Text(user.email, style = MaterialTheme.typography.bodySmall, color = glacierTextSecondary)
        }
    }
}
