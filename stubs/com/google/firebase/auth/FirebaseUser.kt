// Stand-in for Firebase Authentication's FirebaseUser and AuthResult (com.google.firebase.auth): the
// signed-in account of the in-memory sign-in in FirebaseAuth.kt.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    override fun equals(other: Any?) = other is FirebaseUser && other.uid == uid
    override fun hashCode() = uid.hashCode()
}

/**
 * An interface in Firebase, a class here.
 */
class AuthResult internal constructor(val user: FirebaseUser?)
