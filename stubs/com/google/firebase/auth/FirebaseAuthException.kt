// Stand-in for Firebase Authentication's exceptions (com.google.firebase.auth): why the in-memory
// sign-in in FirebaseAuth.kt refused a sign-in or sign-up; the message says it in words.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** Malformed email address or wrong password. */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** No account for the email address. */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** Sign-up with an email address that already has an account. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** Sign-up with a password shorter than 6 characters. */
class FirebaseAuthWeakPasswordException(errorCode: String, message: String) : FirebaseAuthInvalidCredentialsException(errorCode, message)
