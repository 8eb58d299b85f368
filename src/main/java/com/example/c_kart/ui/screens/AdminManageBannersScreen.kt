/*
 * Lists the banners from the product view model as image cards, each with a category line and a
 * delete control. A floating button opens a dialog for adding a new banner. Dialog visibility and
 * the URL and category inputs are remembered MutableState holders owned by this function. They are
 * handed to the separate dialog piece classes, which read and write them directly.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.ProductViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminManageBannersScreen(navController: NavController, viewModel: ProductViewModel = hiltViewModel()) {
    // Delegated, so banners is the current list and each emission redraws the cards.
    val banners by viewModel.banners.collectAsState()
    // Kept as a State holder because AddBannerButton takes the holder itself and reads the loading
    // value there.
    val isLoading = viewModel.isLoading.collectAsState()
    val context = LocalContext.current
    // The dialog pieces share these holders: the form writes them, the add button reads and clears them.
    val showAddDialog = remember { mutableStateOf(false) }
    // Both inputs start empty. The dismiss request below only hides the dialog, so it leaves these
    // values as they are.
    val imageUrl = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "MANAGE BANNERS",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = glacierPrimary)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddDialog.value = true }, containerColor = glacierPrimary, contentColor = Color.White) {
                Icon(Icons.Default.Add, contentDescription = "Add Banner")
            }
        },
        containerColor = glacierBackground
    ) { padding ->
        if (banners.isEmpty()) {
            // With no banners this message is drawn, and the empty LazyColumn below is still
            // composed over the same area.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No banners yet", color = glacierTextSecondary)
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items have no key, so each card is tracked by its position in the list.
            items(banners) { banner ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = glacierSurface),
                    border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
                ) {
                    Column {
                        // Each image is cropped to a 140 dp strip, with the background colour
                        // behind it.
                        AsyncImage(
                            model = banner.imageUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(24.dp)).background(glacierBackground),
                            contentScale = ContentScale.Crop
                        )
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                BannerIdLabel(banner)
                                // An empty category is shown as "No category". Only the displayed
                                // text changes; the banner keeps its empty category.
                                Text(
                                    banner.category.ifEmpty { "No category" },
                                    modifier = Modifier.padding(horizontal = 10.dp),
                                    color = glacierTextPrimary,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            DeleteBannerButton(viewModel, banner)
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed only while the flag is true. Tapping outside sets the flag to false,
    // which removes the dialog on the next recomposition.
    if (showAddDialog.value) {
        // The dialog pieces are classes typed @Composable () -> Unit: each is called inside a lambda.
        AlertDialog(
            onDismissRequest = { showAddDialog.value = false },
            title = { Text("NEW BANNER", fontWeight = FontWeight.Black, letterSpacing = 1.sp) },
            text = { BannerFormColumn(imageUrl, category)() },
            confirmButton = { AddBannerButton(context, viewModel, isLoading, imageUrl, category, showAddDialog)() },
            dismissButton = { AddDialogDismissButton(showAddDialog)() },
            containerColor = glacierSurface,
            shape = RoundedCornerShape(28.dp)
        )
    }
}
