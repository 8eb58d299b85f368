// Stand-in for Firebase Storage (com.google.firebase.storage), which no registry here serves: the app
// only has it injected, so this holds no files; it just names storage locations (kept in memory).
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val sharedInstance by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = sharedInstance
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, private val segments: String) {
    /** The location, e.g. "/products/p1.jpg" ("/" for the root). */
    val path: String get() = "/$segments"
    val name: String get() = segments.substringAfterLast('/')

    fun child(pathString: String): StorageReference {
        val tail = pathString.split('/').filter { it.isNotEmpty() }.joinToString("/")
        return StorageReference(storage, listOf(segments, tail).filter { it.isNotEmpty() }.joinToString("/"))
    }

    override fun equals(other: Any?) = other is StorageReference && other.segments == segments
    override fun hashCode() = segments.hashCode()
    override fun toString() = "gs://stand-in$path"
}
