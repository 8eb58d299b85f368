/*
 * Draws a user profile screen: a spinner while loading, a "User not found" message when there is
 * no user, and otherwise a scrolling header followed by either an edit form or a read-only detail
 * list with menu actions. All screen state lives in State and MutableState holders passed in by
 * the caller. This class reads them during composition, so any change triggers recomposition, and
 * writes to the mutable ones from click and text callbacks. isEditingState chooses between the
 * form and the detail list: Edit Profile sets it, and a successful save or Cancel clears it.
 * Navigation uses Screen routes on navController, while saving and logout go through
 * AuthViewModel, with outcomes shown as Toasts through context.
 */
package com.example.c_kart.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.HelpCenter
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.c_kart.data.model.User
import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierError
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.AuthViewModel

/**
 * The constructor holds only references to holders owned elsewhere. The class never creates or
 * resets state itself, so the caller decides the initial values, including what the three form
 * fields contain before editing starts.
 */
internal class ProfileScreenPaddingContent(
    private val isLoadingState: State<Boolean>,
    private val userState: State<User?>,
    private val showAvatarDialogState: MutableState<Boolean>,
    private val nameState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val viewModel: AuthViewModel,
    private val context: Context,
    private val navController: NavController,
    private val isEditingState: MutableState<Boolean>,
    ) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function. The
     * padding is applied only to the loaded-profile Column; the loading and not-found boxes fill
     * the whole size and ignore it.
     */
    @Composable
    operator fun invoke(
        padding: PaddingValues,
    ) {
        // Loading is checked before the user, so a stale non-null user is never drawn while a load
        // is in progress.
        if (isLoadingState.value) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = glacierPrimary)
            }
        } else {
            // The value is copied into a local so the null check smart-casts and the whole branch
            // sees one consistent user for this composition.
            val user: User? = userState.value
            if (user != null) {
                // rememberScrollState is called inside this branch, so the scroll position is kept
                // only while the branch stays composed. Switching to loading or not-found and back
                // starts again at the top.
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Header Section
                    Box(
                        modifier = Modifier.fillMaxWidth().height(200.dp)
                            .background(glacierSurface), contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // TopStart places the 110dp avatar at the origin of the Box, and the
                            // smaller edit badge below aligns itself to BottomEnd, so it overlaps
                            // the lower-right edge of the avatar.
                            Box(contentAlignment = Alignment.TopStart) {
                                // Tapping either the avatar or the badge only sets
                                // showAvatarDialogState to true. Whatever watches that flag shows
                                // the dialog and is responsible for clearing it.
                                Surface(
                                    modifier = Modifier.size(110.dp).clickable {
                                        showAvatarDialogState.value = true
                                    },
                                    shape = CircleShape,
                                    color = glacierBackground,
                                    border = BorderStroke(1.dp, glacierPrimary.copy(alpha = 0.1f))
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Person,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize().padding(20.dp),
                                        tint = glacierPrimary
                                    )
                                }
                                // The badge carries its own clickable with the same effect as the
                                // avatar. Because it is drawn on top, taps on the overlap reach
                                // the badge rather than the avatar.
                                Surface(
                                    modifier = Modifier.size(34.dp).align(Alignment.BottomEnd)
                                        .clickable { showAvatarDialogState.value = true },
                                    shape = CircleShape,
                                    color = glacierPrimary,
                                    shadowElevation = 2.dp
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Edit,
                                        contentDescription = null,
                                        modifier = Modifier.padding(7.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            Spacer(Modifier.height(16.dp))
                            Text(
                                user.name,
                                color = glacierPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge
                            )
                            Text(
                                user.email,
                                color = glacierTextSecondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    // spacedBy(16.dp) adds a gap between every child. The extra Spacers further
                    // down stack on top of that gap, for example 16 + 8 + 16 dp around the Spacer
                    // of height 8 before the menu items.
                    Column(
                        modifier = Modifier.padding(20.dp).fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The form fields edit the shared name, phone and address states directly
                        // on every keystroke. Nothing in this branch copies the user's current
                        // values into them, so the caller must seed those states before setting
                        // the editing flag.
                        if (isEditingState.value) {
                            // The fields take their values only from the MutableState, and each
                            // onValueChange writes back to it. Without that write the text would
                            // not change when typing, because the value is fully controlled by the
                            // state.
                            OutlinedTextField(
                                value = nameState.value,
                                onValueChange = { nameState.value = it },
                                label = { Text("Full Name") },
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(24.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = glacierPrimary,
                                    unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
                                )
                            )
                            OutlinedTextField(
                                value = phoneState.value,
                                onValueChange = { phoneState.value = it },
                                label = { Text("Mobile Number") },
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(24.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = glacierPrimary,
                                    unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
                                )
                            )
                            // minLines = 3 keeps the address box at least three lines tall even
                            // when it is empty; longer text grows the field.
                            OutlinedTextField(
                                value = addressState.value,
                                onValueChange = { addressState.value = it },
                                label = { Text("Shipping Address") },
                                modifier = Modifier.fillMaxWidth(),
                                minLines = 3,
                                shape = RoundedCornerShape(24.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = glacierPrimary,
                                    unfocusedBorderColor = glacierPrimary.copy(alpha = 0.1f)
                                )
                            )
                            // Sends the current field values to updateProfile with two callbacks.
                            // Only onSuccess leaves edit mode. On error the form stays open with
                            // the typed values intact, and the message passed to onError is shown
                            // in a Toast as-is.
                            Button(
                                onClick = {
                                    viewModel.updateProfile(
                                        nameState.value, phoneState.value, addressState.value,
                                        onSuccess = {
                                            isEditingState.value = false
                                            Toast.makeText(
                                                context,
                                                "Profile updated",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        },
                                        onError = { msg ->
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                                .show()
                                        })
                                },
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                shape = RoundedCornerShape(24.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
                            ) { Text("Save Changes") }
                            // Cancel only clears the editing flag. The typed values stay in the
                            // three field states, so reopening the form shows them unless the
                            // caller resets those states.
                            TextButton(
                                onClick = { isEditingState.value = false },
                                modifier = Modifier.align(Alignment.CenterHorizontally)
                            ) { Text("Cancel", color = glacierTextSecondary) }
                        } else {
                            // The read-only list reads straight from the loaded user, not from the
                            // form states. Edits therefore appear here only after the user object
                            // itself is updated.
                            InfoItem(Icons.Filled.Phone, "Phone", user.phone)
                            InfoItem(Icons.Filled.LocationOn, "Address", user.address)
                            // Kotlin's uppercase() does not depend on the device locale, so a role
                            // of "admin" is always shown as "ADMIN".
                            InfoItem(
                                Icons.Filled.Badge,
                                "Account Role",
                                user.role.uppercase()
                            )
                            Spacer(Modifier.height(8.dp))
                            // Edit Profile only flips the flag; the form then draws on the next
                            // recomposition.
                            ProfileMenuItem(
                                Icons.Filled.Edit,
                                "Edit Profile"
                            ) { isEditingState.value = true }
                            // Each of these menu items calls navigate with the route string from
                            // Screen. No popUpTo is used, so the profile stays on the back stack
                            // beneath the new screen.
                            ProfileMenuItem(
                                Icons.AutoMirrored.Filled.ListAlt,
                                "My Orders"
                            ) { navController.navigate(Screen.Orders.route) }
                            ProfileMenuItem(
                                Icons.Filled.Favorite,
                                "My Wishlist"
                            ) { navController.navigate(Screen.Wishlist.route) }

                            Spacer(Modifier.height(16.dp))
                            Text(
                                "POLICIES",
                                color = glacierTextSecondary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelLarge
                            )
                            Spacer(Modifier.height(8.dp))

                            ProfileMenuItem(
                                Icons.Filled.Description,
                                "Terms & Conditions"
                            ) { navController.navigate(Screen.TermsAndConditions.route) }
                            ProfileMenuItem(
                                Icons.AutoMirrored.Filled.AssignmentReturn,
                                "Refund & Cancellation"
                            ) { navController.navigate(Screen.RefundPolicy.route) }
                            // Support opens an email composer instead of navigating within the
                            // app.
                            ProfileMenuItem(
                                Icons.Filled.HelpCenter,
                                "Help & Support"
                            ) {
                                // ACTION_SENDTO with a mailto data Uri limits the handlers to
                                // email apps. The subject and body extras pre-fill the draft.
                                val intent =
                                    Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse("mailto:help@store.example")
                                        putExtra(Intent.EXTRA_SUBJECT, "Customer Support Inquiry")
                                        putExtra(
                                            Intent.EXTRA_TEXT,
                                            "Hello Team,\n\nI have a query regarding..."
                                        )
                                    }
                                // Any exception thrown by startActivity is caught and reported as
                                // "No email app found", whatever its actual cause.
                                try {
                                    context.startActivity(
                                        Intent.createChooser(
                                            intent,
                                            "Send email using..."
                                        )
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        context,
                                        "No email app found",
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            }

                            Spacer(Modifier.height(16.dp))
                            // logout is called before navigation, so the view model's sign-out is
                            // requested before the Login screen is composed.
                            Button(
                                onClick = {
                                    viewModel.logout(); navController.navigate(Screen.Login.route) {
                                    // popUpTo(0) targets destination id 0 rather than a named
                                    // route. Together with navigate, it controls which earlier
                                    // back-stack entries are removed before Login is pushed.
                                    popUpTo(
                                        0
                                    )
                                }
                                },
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                shape = RoundedCornerShape(24.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(
                                        0xFFFEF2F2
                                    ), contentColor = glacierError
                                ),
                                border = BorderStroke(
                                    1.dp,
                                    glacierError.copy(alpha = 0.1f)
                                )
                            ) { Text("Logout") }
                        }
                    }

                }
            } else {
                // Reached only when loading has finished and userState still holds null.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("User not found", color = glacierTextSecondary)
                }
            }
        }
    }
}
