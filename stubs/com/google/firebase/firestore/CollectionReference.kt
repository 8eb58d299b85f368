// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a Query over
// one collection of the in-memory database that also makes document references and adds documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    val id: String get() = collectionPath.substringAfterLast('/')
    val path: String get() = collectionPath
    val parent: DocumentReference? get() = if ('/' in collectionPath) DocumentReference(db, collectionPath.substringBeforeLast('/')) else null

    /** A reference to a new document with a random 20-character id. */
    fun document(): DocumentReference = document(randomId())

    fun document(documentPath: String): DocumentReference = db.document("$collectionPath/${documentPath.trim('/')}")

    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val written = ref.set(data)
        return if (written.isSuccessful) Tasks.forResult(ref) else Tasks.forException(written.exception!!)
    }

    private companion object {
        const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        fun randomId() = String(CharArray(20) { ALPHABET[random.nextInt(ALPHABET.length)] })
    }
}
