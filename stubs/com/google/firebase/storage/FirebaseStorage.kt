// Stand-in for Firebase Storage (com.google.firebase.storage), which no registry here serves: the app
// only has it injected, so this is an empty instance that holds no files.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    companion object {
        private val sharedInstance by lazy { FirebaseStorage() }

        /**
         * Needs no FirebaseApp, unlike the real getInstance, which throws when no default app is
         * initialized.
         */
        @JvmStatic
        fun getInstance(): FirebaseStorage = sharedInstance
    }
}
