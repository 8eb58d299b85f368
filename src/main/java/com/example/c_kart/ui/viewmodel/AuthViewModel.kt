/*
 * Signs users in, up and out with Firebase Auth and keeps their profile from the users collection
 * in currentUser for the screens. login and signUp first authenticate, then read or write
 * users/{uid}, store the device's FCM token there, set currentUser at once and start a snapshot
 * listener that keeps it current. Both report through callbacks and hold isLoading true for the
 * whole call. updateProfile writes only to Firestore and relies on that listener to refresh
 * currentUser, so it needs a signed-in user whose listener is running.
 */
package com.example.c_kart.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds the signed-in user's users/{uid} document, kept live by a snapshot listener; null when
 * signed out.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore
) : ViewModel() {

    private val usersCollection = firestore.collection("users")

    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * The one live registration on users/{uid}; it is removed on re-listen, on logout and when the
     * view model is cleared.
     */
    private var userListener: ListenerRegistration? = null

    init {
        // Already signed in from an earlier session
        auth.currentUser?.uid?.let { listenToUser(it) }
    }

    /**
     * Replaces any earlier listener, so only one user document is followed at a time.
     */
    private fun listenToUser(uid: String) {
        userListener?.remove()
        userListener = usersCollection.document(uid)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // A listener error leaves currentUser at its last value rather than clearing
                    // it.
                    Log.e("AuthViewModel", "Error listening to user: ${error.message}")
                    return@addSnapshotListener
                }
                // A snapshot of a document that does not exist gives null here, so deleting the
                // profile document sets currentUser to null while the Auth session stays signed
                // in.
                _currentUser.value = snapshot?.toObject(User::class.java)
            }
    }

    fun login(
        email: String,
        password: String,
        onSuccess: (User) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // await throws if Firebase rejects the credentials; the catch below passes that
                // message to onError.
                val uid = auth.signInWithEmailAndPassword(email, password).await().user?.uid
                    ?: throw IllegalStateException("Login failed")
                val user = usersCollection.document(uid).get().await().toObject(User::class.java)
                if (user == null) {
                    // An account without a profile document cannot be used, so it is not kept
                    // signed in.
                    auth.signOut()
                    onError("User profile not found")
                    // The finally block still clears isLoading on this early return.
                    return@launch
                }
                storeFcmToken(uid)
                // Set directly so that onSuccess callers see the user before the listener's first
                // snapshot arrives.
                _currentUser.value = user
                listenToUser(uid)
                onSuccess(user)
            } catch (e: Exception) {
                onError(e.message ?: "Login failed")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun signUp(
        name: String,
        email: String,
        phone: String,
        password: String,
        onSuccess: (User) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val uid = auth.createUserWithEmailAndPassword(email, password).await().user?.uid
                    ?: throw IllegalStateException("Sign up failed")
                val user = User(userId = uid, name = name, email = email, phone = phone, role = "user")
                // The profile is written before storeFcmToken runs, because its update call needs
                // the document to exist already.
                usersCollection.document(uid).set(user).await()
                storeFcmToken(uid)
                _currentUser.value = user
                listenToUser(uid)
                onSuccess(user)
            } catch (e: Exception) {
                onError(e.message ?: "Sign up failed")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Stores this device's registration token in users/{uid}.fcmToken, where OrderRepository
     * reads it. A failure is only logged, so it never fails the sign-in.
     */
    private suspend fun storeFcmToken(uid: String) {
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            usersCollection.document(uid).update("fcmToken", token).await()
        } catch (e: Exception) {
            Log.e("AuthViewModel", "Error storing FCM token: ${e.message}")
        }
    }

    fun updateProfile(
        name: String,
        phone: String,
        address: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Checked before launching, so onError runs at once and isLoading is never set.
        val uid = auth.currentUser?.uid
        if (uid == null) {
            onError("Not signed in")
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The listener brings the change into currentUser.
                usersCollection.document(uid)
                    .update(mapOf("name" to name, "phone" to phone, "address" to address))
                    .await()
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Failed to update profile")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun logout() {
        // The listener is removed before signing out so that no later snapshot can put a user back
        // after currentUser is cleared.
        userListener?.remove()
        userListener = null
        auth.signOut()
        _currentUser.value = null
    }

    override fun onCleared() {
        // Clearing does not sign out; the Auth session outlives the view model, and init picks it
        // up again in the next one.
        userListener?.remove()
        super.onCleared()
    }
}
