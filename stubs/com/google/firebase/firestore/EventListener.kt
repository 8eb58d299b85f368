// Stand-in for Cloud Firestore's EventListener and ListenerRegistration
// (com.google.firebase.firestore): snapshot callbacks of the in-memory database, delivered on the
// main thread, and their removal.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    /** After this returns, the listener gets no further snapshots. */
    fun remove()
}
