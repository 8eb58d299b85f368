// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): reads and
// writes one document of the in-memory database in FirebaseFirestore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(internal val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    /**
     * Completes at once from memory; Firebase's get() completes later, from the server or,
     * offline, its cache.
     */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, db.read(path)))

    fun set(data: Any): Task<Void> = db.write(Write.Put(path, Values.encodeDocument(data), merge = false))

    fun set(data: Any, options: SetOptions): Task<Void> = db.write(Write.Put(path, Values.encodeDocument(data), options.merge))

    /** Fails (NOT_FOUND) when the document does not exist. Keys may be dotted field paths. */
    fun update(data: Map<String, Any?>): Task<Void> = db.write(Write.patch(path, data))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        db.write(Write.patch(path, field, value, moreFieldsAndValues))

    fun delete(): Task<Void> = db.write(Write.Remove(path))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        db.listen({ db.read(path).let { it to DocumentSnapshot(this, it) } }, { it == path }, listener)

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
    override fun toString() = "DocumentReference($path)"
}
