// Stand-in for Cloud Firestore's FirebaseFirestoreException (com.google.firebase.firestore), raised by
// the in-memory database (e.g. NOT_FOUND when updating a missing document).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException @JvmOverloads constructor(message: String, val code: Code, cause: Throwable? = null) :
    FirebaseException(message) {
    init {
        if (cause != null) initCause(cause)
    }

    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE,
        DATA_LOSS, UNAUTHENTICATED
    }
}
