// Part of the Cloud Firestore stand-in (com.google.firebase.firestore), not a library class: turns app
// objects into the in-memory database's values and back (by field name, with Java reflection),
// applies writes to stored documents, and compares values the way Firestore queries do.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
internal object Values {
    private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

    fun encodeDocument(data: Any): Map<String, Any?> {
        val encoded = encode(data)
        require(encoded is Map<*, *>) { "Invalid data. Data must be a Map<String, Object> or an object with fields, but it was: ${data.javaClass.name}" }
        return encoded as Map<String, Any?>
    }

    /** Stored form: whole numbers become Long, other numbers Double, Dates Timestamps, objects maps of their fields. */
    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Timestamp, is FieldValue, is DocumentReference -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble()
        is Char -> value.toString()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { out ->
            for ((k, v) in value) {
                require(k is String) { "Map keys must be strings, found: $k" }
                out[k] = encode(v)
            }
        }
        is Iterable<*> -> value.map { encode(it) }
        is Array<*> -> value.map { encode(it) }
        else -> {
            val type = value.javaClass
            require(listOf("java.", "javax.", "android.", "kotlin.").none { type.name.startsWith(it) }) { "Unsupported type: ${type.name}" }
            // Reads every declared field, private ones included, where Firestore's mapper uses
            // public getters and public fields and honours annotations such as @Exclude, which are
            // ignored here.
            fieldsOf(type).associateTo(LinkedHashMap()) { it.name to encode(it.get(value)) }
        }
    }

    /** Instance fields (superclass first), skipping static, transient and synthetic ones. */
    private fun fieldsOf(type: Class<*>): List<Field> = fieldCache.getOrPut(type) {
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }.toList().asReversed()
            .flatMap { it.declaredFields.asList() }
            .filter { f -> !Modifier.isStatic(f.modifiers) && !Modifier.isTransient(f.modifiers) && !f.isSynthetic && '$' !in f.name }
            .onEach { it.isAccessible = true }
    }

    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T = decode(data, type, "") as T

    private fun decode(value: Any?, type: Type, where: String): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        fun fail(): Nothing = throw RuntimeException(
            "Could not deserialize object. Failed to convert a value of type ${value.javaClass.name} to ${raw.name}" +
                if (where.isEmpty()) "" else " (found in field '${where.removePrefix(".")}')"
        )
        return when {
            raw == Any::class.java -> copyOut(value)
            raw == String::class.java -> value as? String ?: fail()
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value as? Boolean ?: fail()
            // A number beyond the Int range is narrowed here without error, where Firestore's
            // mapper throws.
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as? Number ?: fail()).toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> (value as? Number ?: fail()).toLong()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as? Number ?: fail()).toDouble()
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> (value as? Number ?: fail()).toFloat()
            raw == Number::class.java -> value as? Number ?: fail()
            raw == Timestamp::class.java -> value as? Timestamp ?: fail()
            raw == Date::class.java -> (value as? Timestamp ?: fail()).toDate()
            raw == DocumentReference::class.java -> value as? DocumentReference ?: fail()
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: fail()
            Collection::class.java.isAssignableFrom(raw) || raw == Iterable::class.java -> {
                val items = (value as? List<*> ?: fail()).map { decode(it, typeArgument(type, 0), where) }
                if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(items) else ArrayList(items)
            }
            Map::class.java.isAssignableFrom(raw) -> (value as? Map<*, *> ?: fail()).entries
                .associateTo(LinkedHashMap()) { (k, v) -> k to decode(v, typeArgument(type, 1), "$where.$k") }
            else -> {
                val map = value as? Map<*, *> ?: fail()
                val instance = try {
                    raw.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Could not deserialize object. Class ${raw.name} does not define a no-argument constructor.")
                }
                for (f in fieldsOf(raw)) {
                    if (!map.containsKey(f.name)) continue
                    val v = decode(map[f.name], f.genericType, "$where.${f.name}")
                    if (v != null || !f.type.isPrimitive) f.set(instance, v)
                }
                instance
            }
        }
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds.firstOrNull() ?: Any::class.java)
        is TypeVariable<*> -> rawClass(type.bounds.firstOrNull() ?: Any::class.java)
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

    /** A mutable deep copy, so callers never hold the stored lists and maps. */
    fun <T> copyOut(value: T): T = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k to copyOut(v) } as T
        is List<*> -> value.mapTo(ArrayList()) { copyOut(it) } as T
        else -> value
    }

    fun getPath(data: Map<String, Any?>, path: String): Any? {
        var current: Any? = data
        for (segment in path.split('.')) current = (current as? Map<*, *>)?.get(segment) ?: return null
        return current
    }

    fun has(data: Map<String, Any?>, path: String): Boolean {
        val segments = path.split('.')
        var current: Map<*, *> = data
        for (segment in segments.dropLast(1)) current = current[segment] as? Map<*, *> ?: return false
        return current.containsKey(segments.last())
    }

    /** [data] written over [base] (set, set with merge): nested maps merge, FieldValues resolve. Never mutates [base]. */
    fun merge(base: Map<String, Any?>, data: Map<String, Any?>): Map<String, Any?> {
        val out = LinkedHashMap(base)
        for ((key, value) in data) put(out, key, value, mergeMaps = true)
        return out
    }

    /** [fields] (keys may be dotted paths) written into [doc] (update): a map value replaces the field. */
    fun patch(doc: Map<String, Any?>, fields: Map<String, Any?>): Map<String, Any?> =
        fields.entries.fold(doc) { current, (path, value) -> patchPath(current, path.split('.'), value) }

    private fun patchPath(map: Map<String, Any?>, segments: List<String>, value: Any?): Map<String, Any?> {
        val out = LinkedHashMap(map)
        val key = segments.first()
        if (segments.size == 1) put(out, key, value, mergeMaps = false)
        else out[key] = patchPath((map[key] as? Map<String, Any?>).orEmpty(), segments.drop(1), value)
        return out
    }

    private fun put(target: MutableMap<String, Any?>, key: String, value: Any?, mergeMaps: Boolean) {
        val resolved = when (value) {
            is FieldValue -> value.resolve(target[key])
            is Map<*, *> -> merge(if (mergeMaps) (target[key] as? Map<String, Any?>).orEmpty() else emptyMap(), value as Map<String, Any?>)
            else -> value
        }
        target[key] = resolved
    }

    /** Firestore's order of types: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    fun rank(v: Any?): Int = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is List<*> -> 6
        is Map<*, *> -> 7
        else -> 8
    }

    fun same(a: Any?, b: Any?): Boolean = rank(a) == rank(b) && compare(a, b) == 0

    fun compare(a: Any?, b: Any?): Int {
        val byRank = rank(a).compareTo(rank(b))
        if (byRank != 0) return byRank
        // Numbers compare by Double.compareTo, which puts NaN above every number; Firestore orders
        // NaN before all numbers.
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
            is List<*> -> compareLists(a, b as List<*>)
            is Map<*, *> -> compareLists(flatten(a), flatten(b as Map<*, *>))
            else -> 0
        }
    }

    private fun flatten(m: Map<*, *>): List<Any?> = m.entries.sortedBy { it.key as String }.flatMap { listOf(it.key, it.value) }

    private fun compareLists(a: List<*>, b: List<*>): Int {
        for (i in 0 until minOf(a.size, b.size)) compare(a[i], b[i]).let { if (it != 0) return it }
        return a.size.compareTo(b.size)
    }
}
