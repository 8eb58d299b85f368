// Stand-in for Cloud Firestore's QuerySnapshot (com.google.firebase.firestore): the documents a
// query matched in the in-memory database, in query order.
package com.google.firebase.firestore

/**
 * Unlike Firestore's QuerySnapshot, this one is not Iterable.
 */
class QuerySnapshot internal constructor(private val docs: List<QueryDocumentSnapshot>) {
    val documents: List<DocumentSnapshot> get() = docs
    val isEmpty: Boolean get() = docs.isEmpty()

    fun size(): Int = docs.size

    fun <T> toObjects(clazz: Class<T>): List<T> = docs.map { it.toObject(clazz) }
}
