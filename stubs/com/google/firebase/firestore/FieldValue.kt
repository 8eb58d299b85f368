// Stand-in for Cloud Firestore's FieldValue (com.google.firebase.firestore): sentinels that the
// in-memory database resolves against the stored value when it applies a write.
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {
    /** The new value for a field now holding [current]. */
    internal abstract fun resolve(current: Any?): Any?

    private class Increment(val by: Number) : FieldValue() {
        override fun resolve(current: Any?): Any? = when {
            current is Long && by is Long -> current + by
            current is Number -> current.toDouble() + by.toDouble()
            else -> by
        }
    }

    private class ArrayUnion(val elements: List<Any?>) : FieldValue() {
        override fun resolve(current: Any?): Any? = ArrayList((current as? List<*>).orEmpty()).apply {
            for (e in elements) if (none { Values.same(it, e) }) add(e)
        }
    }

    private class ArrayRemove(val elements: List<Any?>) : FieldValue() {
        override fun resolve(current: Any?): Any? =
            (current as? List<*>).orEmpty().filterNot { v -> elements.any { Values.same(v, it) } }
    }

    companion object {
        @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
        @JvmStatic fun arrayUnion(vararg elements: Any): FieldValue = ArrayUnion(elements.map { Values.encode(it) })
        @JvmStatic fun arrayRemove(vararg elements: Any): FieldValue = ArrayRemove(elements.map { Values.encode(it) })
    }
}
