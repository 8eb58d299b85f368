// Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry here serves: a
// plain email/password sign-in kept in memory for the process (no tokens, no network).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

/**
 * Accounts and the signed-in user live only in process memory and vanish on restart, unlike
 * Firebase, which keeps accounts on its servers and restores the signed-in user.
 */
class FirebaseAuth private constructor() {
    private class Account(val uid: String, val email: String, val password: String)

    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val address = checkEmail(email)
        val account = accounts[address]
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no account with this email address.")
        if (account.password != password) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is wrong.")
        }
        account
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val address = checkEmail(email)
        if (password.length < 6) {
            throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be at least 6 characters long.")
        }
        if (address in accounts) {
            throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already used by another account.")
        }
        Account(newUid(), address, password).also { accounts[address] = it }
    }

    fun signOut() {
        currentUser = null
    }

    /** Runs [check] (which throws on refusal); on success signs the account in. */
    private fun attempt(check: () -> Account): Task<AuthResult> = synchronized(this) {
        try {
            val account = check()
            val user = FirebaseUser(account.uid, account.email)
            currentUser = user
            // The task is already complete when returned; Firebase completes it later, after a
            // network call.
            Tasks.forResult(AuthResult(user))
        } catch (e: FirebaseAuthException) {
            Tasks.forException(e)
        }
    }

    private fun checkEmail(email: String): String {
        val address = email.trim().lowercase()
        if (!EMAIL.matches(address)) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
        return address
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()
        private val sharedInstance by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = sharedInstance

        private fun newUid() = String(CharArray(28) { ALPHABET[random.nextInt(ALPHABET.length)] })
    }
}
