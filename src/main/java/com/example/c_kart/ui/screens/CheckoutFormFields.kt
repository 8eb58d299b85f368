/*
 * Builds the checkout contact form: a name field, a phone field, and an alternate phone field that
 * appears only after a button press. CheckoutFormFields keeps no values of its own. It reads and
 * writes four MutableState holders handed to it, so the entered text lives wherever those holders
 * live. ContactDetailsContent lets a caller pass plain values and change callbacks instead. It
 * wraps each pair with forwardingState, then builds and invokes the form. Both phone fields refuse
 * any edit longer than ten characters.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierPrimary

// Contact form of the checkout screen: name, phone and, on request, an alternate phone.
internal class CheckoutFormFields(
    private val userName: MutableState<String>,
    private val phoneNumber: MutableState<String>,
    private val showAltPhone: MutableState<Boolean>,
    private val altPhoneNumber: MutableState<String>
) {
    /**
     * Each field shows the current value of its state and writes accepted edits straight back into
     * it, so the holder's owner sees every change as it is typed.
     */
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The name field has no length check or special keyboard, so any text is stored
            // exactly as typed, including an empty string.
            OutlinedTextField(
                value = userName.value,
                onValueChange = { userName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Full Name") },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = Color.LightGray
                )
            )
            // Phone numbers are at most ten characters; longer input is dropped whole.
            OutlinedTextField(
                value = phoneNumber.value,
                onValueChange = { if (it.length <= 10) phoneNumber.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Phone Number") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = Color.LightGray
                )
            )
            // Until showAltPhone is true only the button is shown; pressing it swaps in the
            // alternate number field.
            if (!showAltPhone.value) {
                // Only this button sets the flag, and nothing in this form sets it back to false,
                // so once it is pressed the alternate field stays visible.
                TextButton(onClick = { showAltPhone.value = true }) {
                    Text("+ Add Alternate Phone Number", color = glacierPrimary)
                }
            } else {
                // This field uses the same ten-character cap as the main phone field, and the cap
                // counts every character, not only digits. Pasting twelve characters into an empty
                // field leaves it empty, because the whole edit is refused rather than trimmed.
                OutlinedTextField(
                    value = altPhoneNumber.value,
                    onValueChange = { if (it.length <= 10) altPhoneNumber.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Alternate Phone Number") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = Color.LightGray
                    )
                )
            }
        }
    }
}

// The contact form, with its values held by the caller.
@Composable
internal fun ContactDetailsContent(
    name: String,
    onNameChange: (String) -> Unit,
    phone: String,
    onPhoneChange: (String) -> Unit,
    showAltPhone: Boolean,
    onShowAltPhoneChange: (Boolean) -> Unit,
    altPhone: String,
    onAltPhoneChange: (String) -> Unit
) {
    // A fresh form object is built and called right away on each composition, which is harmless
    // because it holds nothing but the four wrapped states.
    CheckoutFormFields(
        forwardingState(name, onNameChange),
        forwardingState(phone, onPhoneChange),
        forwardingState(showAltPhone, onShowAltPhoneChange),
        forwardingState(altPhone, onAltPhoneChange)
    )()
}
