/*
 * Builds a reusable click handler that writes the chosen user into shared state and, in the same
 * call, sets the picker flag to false.
 */
package com.example.c_kart.ui.screens

import androidx.compose.runtime.MutableState
import com.example.c_kart.data.model.User

/**
 * Tapping a user in the picker selects that user and closes the picker.
 */
internal class SelectUserAction(
    private val user: User,
    private val selectedUser: MutableState<User?>,
    private val showUserPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedUser.value = user
        showUserPicker.value = false
    }
}
