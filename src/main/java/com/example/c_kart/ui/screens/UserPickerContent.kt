/*
 * Shows a scrollable list of users, capped in height, where each row is a clickable rounded
 * surface. The row whose userId matches the selected user gets a tinted background and border.
 * Tapping a row hands that user and both mutable states to SelectUserAction. The selected-user
 * state is read here only to decide highlighting.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.c_kart.data.model.User

internal class UserPickerContent(
    private val allUsers: State<List<User>>,
    private val selectedUser: MutableState<User?>,
    private val showUserPicker: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The lambda is remembered per State object, not per list value. It reads allUsers.value
        // itself, so it uses the current list whenever it runs.
        val content: LazyListScope.() -> Unit = remember(allUsers) {
            {
                val currentUsers = allUsers.value
                items(currentUsers.size) { index ->
                    val user = currentUsers[index]
                    // The click handler is kept across recompositions and rebuilt only when the
                    // row's user changes.
                    val onSelect = remember(user) { SelectUserAction(user, selectedUser, showUserPicker) }
                    // Rows are matched by userId, so an equal-id copy still highlights. A null
                    // selection highlights no row.
                    val isSelected = selectedUser.value?.userId == user.userId
                    
                    val surfaceColor = if (isSelected) {
                        MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f)
                    } else {
                        Color.Transparent
                    }
                    
                    // A null stroke leaves unselected rows with no border.
                    val borderStroke = if (isSelected) BorderStroke(1.dp, MaterialTheme.colorScheme.secondary.copy(alpha = 0.2f)) else null

                    Surface(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect),
                        shape = RoundedCornerShape(16.dp),
                        color = surfaceColor,
                        border = borderStroke
                    ) {
                        UserRowContent(user)
                    }
                }
            }
        }

        // Lists taller than 400dp scroll inside that cap.
        LazyColumn(
            modifier = Modifier.heightIn(max = 400.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content
        )
    }
}
