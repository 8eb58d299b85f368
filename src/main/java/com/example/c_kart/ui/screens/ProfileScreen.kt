/*
 * Shows the signed-in user's profile with an edit mode and a photo dialog. ProfileScreen owns all
 * the state: loading and the current user are collected from AuthViewModel, while the dialog flag,
 * the edit flag and the three form fields are remembered locally. It hands the State holders
 * themselves, along with the view model, context and navController, to
 * ProfileScreenPaddingContent, then calls the function that returns with the scaffold padding. The
 * dialog's edit button switches on editing and closes the dialog.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AuthViewModel

// Holds the states ProfileScreenPaddingContent reads and writes, and shows it under a top bar.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    navController: NavController,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val isLoadingState = viewModel.isLoading.collectAsState()
    val userState = viewModel.currentUser.collectAsState()
    // Remembered flags survive recomposition but reset to false when the screen leaves
    // composition.
    val showAvatarDialogState = remember { mutableStateOf(false) }
    // Starts empty until the effect below copies the stored profile in.
    val nameState = remember { mutableStateOf("") }
    val phoneState = remember { mutableStateOf("") }
    val addressState = remember { mutableStateOf("") }
    val isEditingState = remember { mutableStateOf(false) }

    // The edit form starts from the stored profile, and follows it when it changes.
    LaunchedEffect(userState.value) {
        // Because the effect is keyed on the user object, each new user value overwrites all three
        // fields and discards any unsaved typing. A null user leaves the fields unchanged.
        userState.value?.let {
            nameState.value = it.name
            phoneState.value = it.phone
            addressState.value = it.address
        }
    }

    val user = userState.value
    // The dialog needs a user to show a name, so it stays hidden while there is no user, even if
    // the flag is set.
    if (showAvatarDialogState.value && user != null) {
        // onEdit sets the edit flag and clears the dialog flag in the same click, so the next
        // frame shows the form without the dialog.
        ProfileAvatarDialog(
            user = user,
            onEdit = {
                isEditingState.value = true
                showAvatarDialogState.value = false
            },
            onDismiss = { showAvatarDialogState.value = false }
        )
    }

    // Called on every composition of ProfileScreen. State holders are passed rather than their
    // values, so the returned content reads current values and can write them back.
    val content = ProfileScreenPaddingContent(
        isLoadingState, userState, showAvatarDialogState, nameState, phoneState, addressState,
        viewModel, context, navController, isEditingState
    )
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("My Profile", fontWeight = FontWeight.Black) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        content(padding)
    }
}

// Opened by the avatar and its edit badge: the profile picture at full size, with a way into editing.
@Composable
private fun ProfileAvatarDialog(user: User, onEdit: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside the dialog or pressing Close only clears the flag; no profile data changes.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Profile Photo", fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Surface(
                    modifier = Modifier.size(160.dp),
                    shape = CircleShape,
                    color = glacierBackground,
                    border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.1f))
                ) {
                    // The circle always shows the person icon, inset 28 dp inside the 160 dp
                    // circle; the user's data supplies only the name below it.
                    Icon(
                        Icons.Filled.Person,
                        contentDescription = "Profile photo",
                        modifier = Modifier.padding(28.dp),
                        tint = glacierPrimary
                    )
                }
                Text(user.name, color = glacierPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
        },
        confirmButton = {
            TextButton(onClick = onEdit) { Text("Edit Profile", color = glacierPrimary) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Close", color = glacierTextSecondary) }
        }
    )
}
