/*
 * Lets the admin write a notification and send it either to one chosen user or to all users. The
 * user list is read from Firestore once, on first composition. The recipient mode, the picked
 * user, the two text fields and a sending flag are all kept in remembered state. The send button
 * checks the input, sets the sending flag and hands the text to the view model with success and
 * error callbacks, which are the only places that clear the flag again.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.OrderViewModel
import com.google.firebase.firestore.FirebaseFirestore

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminNotificationsScreen(navController: NavController, viewModel: OrderViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // These three stay MutableState holders rather than delegated vars because they are passed
    // whole to UserPickerContent.
    val allUsers = remember { mutableStateOf(emptyList<User>()) }
    val selectedUser = remember { mutableStateOf<User?>(null) }
    val showUserPicker = remember { mutableStateOf(false) }
    // Starts false, so the screen opens in one-user mode with the picker card shown.
    var sendToAll by remember { mutableStateOf(false) }
    var title by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var isSending by remember { mutableStateOf(false) }

    // The users to pick from, read once from the "users" collection.
    LaunchedEffect(Unit) {
        // Only a success listener is attached, so if the read fails nothing runs and allUsers
        // stays empty. toObjects maps each document onto a User by its field names.
        FirebaseFirestore.getInstance().collection("users").get()
            .addOnSuccessListener { allUsers.value = it.toObjects(User::class.java) }
    }

    // One colour set, shared by the title field and the message field.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = glacierPrimary,
        unfocusedBorderColor = glacierPrimary.copy(0.1f),
        focusedContainerColor = glacierSurface,
        unfocusedContainerColor = glacierSurface,
        focusedLabelColor = glacierPrimary
    )

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "SEND NOTIFICATIONS",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                navigationIcon = { NavigationIconLambda(navController)() },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierBackground)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(glacierBackground)
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("RECIPIENT", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair couples the sendToAll value a chip stands for with its label. A chip
                // is selected when sendToAll equals its value, so exactly one of the two is
                // selected at any time.
                listOf(false to "ONE USER", true to "ALL USERS").forEach { (toAll, label) ->
                    FilterChip(
                        selected = sendToAll == toAll,
                        onClick = { sendToAll = toAll },
                        label = { Text(label, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp) },
                        shape = RoundedCornerShape(24.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = glacierSurface,
                            labelColor = glacierTextSecondary,
                            selectedContainerColor = glacierPrimary,
                            selectedLabelColor = Color.White
                        )
                    )
                }
            }

            // In all-users mode the card and picker are hidden, but selectedUser keeps its value,
            // so switching back restores the earlier choice. The send branch ignores the selection
            // while sendToAll is true.
            if (!sendToAll) {
                // Tapping the card opens the picker, and tapping it again closes it.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { showUserPicker.value = !showUserPicker.value },
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = glacierSurface),
                    border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.05f))
                ) {
                    val user = selectedUser.value
                    if (user != null) {
                        UserRowContent(user)
                    } else {
                        Text("Select a user", modifier = Modifier.padding(20.dp), color = glacierTextSecondary, fontWeight = FontWeight.Bold)
                    }
                }
                // The picker is given the same holders for users, selection and visibility, so
                // anything it writes to them shows up in the card above on the next recomposition.
                if (showUserPicker.value) {
                    UserPickerContent(allUsers, selectedUser, showUserPicker)()
                }
            }

            Text("MESSAGE", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            OutlinedTextField(
                value = title, onValueChange = { title = it },
                label = { Text("Title") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp),
                colors = fieldColors
            )
            // Unlike the title, the message field is not single-line and keeps a fixed 140dp
            // height.
            OutlinedTextField(
                value = body, onValueChange = { body = it },
                label = { Text("Message") },
                modifier = Modifier.fillMaxWidth().height(140.dp), shape = RoundedCornerShape(24.dp),
                colors = fieldColors
            )

            Button(
                onClick = {
                    val user = selectedUser.value
                    when {
                        // The checks run in order: blank text first, then a missing user. isBlank
                        // treats whitespace-only input, such as three spaces, as empty. Neither
                        // failing branch touches isSending, so the button stays enabled.
                        title.isBlank() || body.isBlank() ->
                            Toast.makeText(context, "Please enter a title and a message", Toast.LENGTH_SHORT).show()
                        !sendToAll && user == null ->
                            Toast.makeText(context, "Please select a user", Toast.LENGTH_SHORT).show()
                        else -> {
                            // Set before the call so that enabled = !isSending turns the button
                            // off until onSuccess or onError runs. This keeps a second tap from
                            // sending the same message twice.
                            isSending = true
                            // On success the title and message are cleared, but the recipient
                            // stays selected, ready for another message to the same user.
                            val onSuccess = {
                                isSending = false
                                title = ""
                                body = ""
                                Toast.makeText(context, "Notification sent", Toast.LENGTH_SHORT).show()
                            }
                            // On failure the typed text is kept so the admin can try again, and
                            // the view model's message is shown as given.
                            val onError = { message: String ->
                                isSending = false
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            }
                            if (sendToAll) {
                                viewModel.sendNotificationToAll(title, body, onSuccess, onError)
                            } else {
                                // The !! cannot throw here. This branch runs only when sendToAll
                                // is false, and in that mode the earlier branch has already caught
                                // a null user. The user was read from state when the button was
                                // clicked.
                                viewModel.sendManualNotification(user!!.userId, title, body, onSuccess, onError)
                            }
                        }
                    }
                },
                enabled = !isSending,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
            ) {
                Text("SEND NOTIFICATION", fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
            }
        }
    }
}
