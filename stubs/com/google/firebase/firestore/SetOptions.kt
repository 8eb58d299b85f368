// Stand-in for Cloud Firestore's SetOptions (com.google.firebase.firestore): merge() makes set()
// merge the given fields (deeply, through nested maps) into the stored in-memory document.
package com.google.firebase.firestore

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        private val MERGE = SetOptions(true)

        @JvmStatic fun merge(): SetOptions = MERGE
    }
}
