/*
 * Renders a full-width submit button that sends the form's typed image URL and category to
 * ProductViewModel.addBanner as a Banner. The URL, category and dialog-visibility states belong to
 * the caller and are shared with the form fields and the dismiss button. A click first checks that
 * a URL was entered, then passes the current values along with success and error callbacks. On
 * success it closes the dialog and empties both fields. While isLoading is true the button is
 * disabled and its label changes.
 */
package com.example.c_kart.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.Banner
import com.example.c_kart.ui.viewmodel.ProductViewModel

internal class AddBannerButton(
    private val context: Context,
    private val viewModel: ProductViewModel,
    private val isLoading: State<Boolean>,
    private val imageUrl: MutableState<String>,
    private val category: MutableState<String>,
    private val showAddDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Button(
            onClick = { onAddBannerClick(context, viewModel, imageUrl, category, showAddDialog) },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) {
            AddBannerButtonLabel(isLoading)
        }
    }

    private fun onAddBannerClick(
        context: Context,
        viewModel: ProductViewModel,
        imageUrl: MutableState<String>,
        category: MutableState<String>,
        showAddDialog: MutableState<Boolean>
    ) {
        // Only an empty URL is rejected: a URL of spaces passes, and the category is never
        // checked, so it can be submitted as an empty string.
        if (imageUrl.value.isEmpty()) {
            Toast.makeText(context, "Please provide an image URL", Toast.LENGTH_SHORT).show()
            return
        }
        // The Banner is built from the state values at the moment of the click; edits made
        // afterwards do not change what was submitted.
        viewModel.addBanner(
            banner = Banner(
                imageUrl = imageUrl.value,
                category = category.value
            ),
            onSuccess = { onBannerAdded(context, showAddDialog, imageUrl, category) },
            onError = { error -> Toast.makeText(context, error, Toast.LENGTH_LONG).show() }
        )
    }

    private fun onBannerAdded(
        context: Context,
        showAddDialog: MutableState<Boolean>,
        imageUrl: MutableState<String>,
        category: MutableState<String>
    ) {
        // Resetting the shared states here means the next time the dialog opens, the form starts
        // with empty fields.
        showAddDialog.value = false
        imageUrl.value = ""
        category.value = ""
        Toast.makeText(context, "Banner added successfully", Toast.LENGTH_SHORT).show()
    }
}
