// Stand-in for Cloud Firestore's FirebaseFirestoreException (com.google.firebase.firestore), raised by
// the in-memory database (e.g. NOT_FOUND when updating a missing document).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    /**
     * Firestore's Code enum has many more values.
     */
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, ABORTED }
}
