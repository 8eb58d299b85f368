// Stand-in for Cloud Firestore's WriteBatch (com.google.firebase.firestore): writes collected and
// applied to the in-memory database all at once on commit().
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = ArrayList<Write>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch =
        apply { writes += Write.Put(documentRef.path, Values.encodeDocument(data), merge = false) }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
        apply { writes += Write.Put(documentRef.path, Values.encodeDocument(data), options.merge) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        apply { writes += Write.patch(documentRef.path, data) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        apply { writes += Write.patch(documentRef.path, field, value, moreFieldsAndValues) }

    fun delete(documentRef: DocumentReference): WriteBatch = apply { writes += Write.Remove(documentRef.path) }

    fun commit(): Task<Void> = try {
        db.commit(writes.toList())
        Tasks.forResult(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }
}
