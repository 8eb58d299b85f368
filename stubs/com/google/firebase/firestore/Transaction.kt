// Stand-in for Cloud Firestore's Transaction (com.google.firebase.firestore): reads see the in-memory
// database, writes are buffered and committed together; as in Firestore, every read must come
// before the first write.
package com.google.firebase.firestore

class Transaction internal constructor(private val db: FirebaseFirestore) {
    internal val reads = LinkedHashMap<String, Map<String, Any?>?>()
    internal val writes = ArrayList<Write>()

    fun interface Function<TResult> {
        @Throws(FirebaseFirestoreException::class)
        fun apply(transaction: Transaction): TResult
    }

    @Throws(FirebaseFirestoreException::class)
    fun get(documentRef: DocumentReference): DocumentSnapshot {
        if (writes.isNotEmpty()) throw FirebaseFirestoreException(
            "Firestore transactions require all reads to be executed before all writes.",
            FirebaseFirestoreException.Code.INVALID_ARGUMENT
        )
        val data = db.read(documentRef.path)
        if (!reads.containsKey(documentRef.path)) reads[documentRef.path] = data
        return DocumentSnapshot(documentRef, data)
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        apply { writes += Write.Put(documentRef.path, Values.encodeDocument(data), merge = false) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        apply { writes += Write.patch(documentRef.path, field, value, moreFieldsAndValues) }
}
