// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a Query over
// one collection of the in-memory database that also makes document references.
package com.google.firebase.firestore

import java.security.SecureRandom

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    /** A reference to a new document with a random 20-character id. */
    fun document(): DocumentReference = document(randomId())

    fun document(documentPath: String): DocumentReference = db.document("$collectionPath/${documentPath.trim('/')}")

    private companion object {
        const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        fun randomId() = String(CharArray(20) { ALPHABET[random.nextInt(ALPHABET.length)] })
    }
}
