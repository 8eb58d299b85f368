/*
 * Builds the add-banner form as a column of two outlined text fields plus an optional image
 * preview, spaced 16dp apart. Each field is bound both ways to a MutableState owned by the caller.
 * A keystroke writes the new text into that state, which recomposes this column and every other
 * composable that reads the same state, such as the submit button that later sends these values.
 * The preview appears only once the URL is not empty and follows the URL as it is edited.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

internal class BannerFormColumn(
    private val imageUrl: MutableState<String>,
    private val category: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The field only shows what is stored in imageUrl, so any text the caller writes
            // there, such as the reset after a successful add, shows up at once.
            OutlinedTextField(
                value = imageUrl.value,
                onValueChange = { imageUrl.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = AdminManageBannersSingletons.imageUrlLabel,
                shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                )
            )
            OutlinedTextField(
                value = category.value,
                onValueChange = { category.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = AdminManageBannersSingletons.categoryLabel,
                placeholder = AdminManageBannersSingletons.categoryPlaceholder,
                shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                )
            )
            // Preview of the entered image, shown once a URL has been typed
            if (imageUrl.value.isNotEmpty()) {
                // Coil loads the raw string as a URL and starts a new request each time imageUrl
                // changes. The image is cropped to fill a full-width, 120dp-tall rounded box over
                // the theme background. A null content description leaves the preview out of
                // accessibility announcements.
                AsyncImage(
                    model = imageUrl.value,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(MaterialTheme.colorScheme.background),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
