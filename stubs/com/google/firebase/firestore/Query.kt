// Stand-in for Cloud Firestore's Query (com.google.firebase.firestore): filters, ordering and limits
// evaluated against the in-memory database, with Firestore's rules (numbers compare across Long and
// Double, a filter or orderBy drops documents lacking the field, ties break on the document id).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Filter> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val maxCount: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Filter(val field: String, val op: String, val value: Any?) {
        fun matches(data: Map<String, Any?>): Boolean {
            if (!Values.has(data, field)) return false
            val v = Values.getPath(data, field)
            return when (op) {
                "==" -> Values.same(v, value)
                else -> Values.rank(v) == Values.rank(value) && Values.compare(v, value).let {
                    if (op == "<=") it <= 0 else it >= 0
                }
            }
        }
    }

    fun whereEqualTo(field: String, value: Any?): Query = where(field, "==", value)
    fun whereLessThanOrEqualTo(field: String, value: Any): Query = where(field, "<=", value)
    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(field, ">=", value)

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(db, collectionPath, filters, orders + (field to direction), maxCount)

    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return Query(db, collectionPath, filters, orders, limit)
    }

    /**
     * Completes at once from memory, where Firestore's get() completes later from the server or
     * cache.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot(db.evaluate(this)))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        db.listen({ db.evaluate(this).let { it to snapshot(it) } }, { it.substringBeforeLast('/') == collectionPath }, listener)

    private fun where(field: String, op: String, value: Any?): Query =
        Query(db, collectionPath, filters + Filter(field, op, Values.encode(value)), orders, maxCount)

    private fun snapshot(rows: List<Pair<String, Map<String, Any?>>>) =
        QuerySnapshot(rows.map { (id, data) -> QueryDocumentSnapshot(DocumentReference(db, "$collectionPath/$id"), data) })

    /** Picks, orders and limits the documents (id to data) of this query's collection. */
    internal fun select(docs: Map<String, Map<String, Any?>>): List<Pair<String, Map<String, Any?>>> {
        // Without orderBy, an inequality filter orders by its field first, as Firestore does.
        val order = orders.ifEmpty {
            filters.firstOrNull { it.op != "==" }?.let { listOf(it.field to Direction.ASCENDING) }.orEmpty()
        }
        val idDescending = order.lastOrNull()?.second == Direction.DESCENDING
        val comparator = Comparator<Map.Entry<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in order) {
                val c = Values.compare(Values.getPath(a.value, field), Values.getPath(b.value, field))
                if (c != 0) return@Comparator if (direction == Direction.DESCENDING) -c else c
            }
            if (idDescending) b.key.compareTo(a.key) else a.key.compareTo(b.key)
        }
        // Any mix of filters and orders runs here, while Firestore fails with FAILED_PRECONDITION
        // a query whose composite index is missing.
        return docs.entries
            .filter { e -> filters.all { it.matches(e.value) } && order.all { Values.has(e.value, it.first) } }
            .sortedWith(comparator)
            .let { if (maxCount != null) it.take(maxCount.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) else it }
            .map { it.key to it.value }
    }
}
