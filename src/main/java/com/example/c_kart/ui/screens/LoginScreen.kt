/*
 * Shows one form for both sign-in and sign-up; a single flag switches the heading, the extra name
 * and phone fields, the button label and the toggle link. On submit it checks that every visible
 * field is non-blank, then calls AuthViewModel.login or signUp with callbacks. On success the user
 * is routed by role, and on failure a toast is shown. While the view model reports loading, the
 * button is disabled and shows a spinner.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AuthViewModel

/**
 * Form state lives only in this composable; the view model is involved only on submit and for the
 * loading flag.
 */
@Composable
fun LoginScreen(navController: NavController) {
    // isLoading is the only view-model state read here; results come back through the onSuccess
    // and onError callbacks.
    val viewModel: AuthViewModel = hiltViewModel()
    val isLoading by viewModel.isLoading.collectAsState()
    // Captured during composition because the callbacks and onClick run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // One form serves both: sign up adds the name and phone fields.
    var isSignUp by remember { mutableStateOf(false) }
    // Plain remember keeps the texts across recompositions but not past leaving composition.
    // Hidden name and phone keep their text, so toggling back to sign-up shows them again.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Admins land on the dashboard, everyone else on Home; Login leaves the back stack.
    val onSuccess: (User) -> Unit = { user ->
        val destination = if (user.role == "admin") Screen.AdminDashboard.route else Screen.Home.route
        navController.navigate(destination) {
            // The role check above is exact and case-sensitive, so "Admin" or " admin" lands on
            // Home. inclusive also removes any entries stacked above Login.
            popUpTo(Screen.Login.route) { inclusive = true }
        }
    }
    // Shows the message from the view model as given; login and signUp both report their failures
    // through this same callback.
    val onError: (String) -> Unit = { message ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Built once and shared by all four fields so their borders match: full primary when focused,
    // 10% alpha otherwise.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = glacierPrimary,
        unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
    )

    // padding comes before verticalScroll, so the 24.dp margin stays fixed while the content
    // scrolls when the keyboard or the sign-up fields make it taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The 48.dp top gap is added on top of the 16.dp spacedBy that separates every child.
        Spacer(Modifier.height(48.dp))
        Text("C-KART", style = MaterialTheme.typography.headlineLarge, color = glacierPrimary)
        Text(
            if (isSignUp) "Create your account" else "Sign in to continue",
            color = glacierTextSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(8.dp))
        // Name is placed above email and phone below it; each if keeps its field in that slot when
        // sign-up mode is on.
        if (isSignUp) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Full Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = fieldColors
            )
        }
        // KeyboardType.Email only changes the soft keyboard. Any non-blank text passes the check
        // in onClick.
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = fieldColors
        )
        if (isSignUp) {
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                label = { Text("Mobile Number") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = fieldColors
            )
        }
        // The masking changes only what is displayed; password holds the plain text. Unlike the
        // other fields it is sent without trim, so leading and trailing spaces count.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = fieldColors
        )
        // Only the fields of the current mode are checked. For example, in sign-in a blank name is
        // ignored, but an email of "  " fails isBlank and shows the toast.
        Button(
            onClick = {
                val fields = if (isSignUp) listOf(name, email, phone, password) else listOf(email, password)
                if (fields.any { it.isBlank() }) {
                    Toast.makeText(context, "Please fill all fields", Toast.LENGTH_SHORT).show()
                } else if (isSignUp) {
                    viewModel.signUp(name.trim(), email.trim(), phone.trim(), password, onSuccess, onError)
                } else {
                    viewModel.login(email.trim(), password, onSuccess, onError)
                }
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
        ) {
            // The spinner replaces the label while a request runs, and enabled = !isLoading blocks
            // a second submit during it.
            if (isLoading) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            } else {
                Text(if (isSignUp) "SIGN UP" else "SIGN IN", fontWeight = FontWeight.Bold)
            }
        }
        // Toggling only flips the flag: the typed texts stay, and the next submit checks the field
        // list of the new mode.
        TextButton(onClick = { isSignUp = !isSignUp }) {
            Text(
                if (isSignUp) "Already have an account? Sign in" else "New here? Create an account",
                color = glacierPrimary
            )
        }
    }
}
