// Stand-in for Cloud Firestore's DocumentSnapshot and QueryDocumentSnapshot
// (com.google.firebase.firestore): one document read from the in-memory database; values handed
// out are fresh copies, and toObject maps the data onto a class by field name.
package com.google.firebase.firestore


open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val stored: Map<String, Any?>?) {
    /** The value at [field] (a dotted path reaches into maps), or null; lists and maps are copies. */
    operator fun get(field: String): Any? = stored?.let { Values.copyOut(Values.getPath(it, field)) }

    fun getString(field: String): String? = typed(field, String::class.java)
    fun getDouble(field: String): Double? = typed(field, Number::class.java)?.toDouble()

    open fun <T> toObject(valueType: Class<T>): T? = stored?.let { Values.toObject(it, valueType) }

    private fun <T> typed(field: String, type: Class<T>): T? {
        val value = stored?.let { Values.getPath(it, field) } ?: return null
        if (!type.isInstance(value)) throw RuntimeException("Field '$field' is not a ${type.name}")
        return type.cast(value)
    }

    override fun toString() = "DocumentSnapshot(${reference.path}, $stored)"
}

/** A document of a query result: it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, stored: Map<String, Any?>) :
    DocumentSnapshot(reference, stored) {
    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}
