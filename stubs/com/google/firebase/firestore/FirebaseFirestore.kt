// Stand-in for the Cloud Firestore client (com.google.firebase.firestore), which no registry here
// serves: one process-wide database kept in memory, with queries, snapshot listeners, transactions
// doing the real work. Only the members the app calls exist.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

/**
 * Every collection lives only in process memory, lost when the process ends and never shared
 * between devices, unlike Firestore, which syncs with its servers and keeps a local cache.
 */
class FirebaseFirestore private constructor() {
    private val lock = Any()
    private val txLock = ReentrantLock()
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val registrations = ArrayList<Registration<*>>()

    fun collection(collectionPath: String): CollectionReference {
        val path = collectionPath.trim('/')
        require(path.isNotEmpty() && path.split('/').size % 2 == 1) { "Invalid collection reference: $collectionPath" }
        return CollectionReference(this, path)
    }

    fun document(documentPath: String): DocumentReference {
        val path = documentPath.trim('/')
        require(path.isNotEmpty() && path.split('/').size % 2 == 0) { "Invalid document reference: $documentPath" }
        return DocumentReference(this, path)
    }


    /** Runs [updateFunction] on a background thread, one transaction at a time; retried when a read document changed before commit. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        // Never fails for lack of a network, whereas Firestore transactions fail while the client
        // is offline.
        val source = TaskCompletionSource<TResult>()
        transactionThreads.execute {
            txLock.lock()
            try {
                var attempt = 1
                while (true) {
                    val transaction = Transaction(this)
                    val result = updateFunction.apply(transaction)
                    if (commit(transaction.writes, transaction.reads)) { source.setResult(result); break }
                    if (++attempt > 5) throw FirebaseFirestoreException("Transaction failed all retries.", FirebaseFirestoreException.Code.ABORTED)
                }
            } catch (e: Exception) {
                source.setException(e)
            } catch (e: Throwable) {
                source.setException(RuntimeException(e))
            } finally {
                txLock.unlock()
            }
        }
        return source.task
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(lock) {
        collections[path.substringBeforeLast('/')]?.get(path.substringAfterLast('/'))
    }

    internal fun evaluate(query: Query): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        query.select(collections[query.collectionPath] ?: emptyMap())
    }

    /**
     * The write is applied before this returns and the task comes back complete; Firestore's task
     * completes only when the server acknowledges the write.
     */
    internal fun write(write: Write): Task<Void> = try {
        commit(listOf(write))
        Tasks.forResult(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    /**
     * Applies [writes] atomically; false (nothing written) when a document in [expected] no longer
     * holds the data that was read. An update of a missing document fails the whole commit.
     */
    internal fun commit(writes: List<Write>, expected: Map<String, Map<String, Any?>?> = emptyMap()): Boolean = synchronized(lock) {
        if (expected.any { (path, seen) -> read(path) !== seen }) return false
        val staged = LinkedHashMap<String, Map<String, Any?>?>()
        for (w in writes) {
            val current = if (staged.containsKey(w.path)) staged[w.path] else read(w.path)
            staged[w.path] = when (w) {
                is Write.Put -> Values.merge(if (w.merge) current.orEmpty() else emptyMap(), w.data)
                is Write.Patch -> Values.patch(
                    current ?: throw FirebaseFirestoreException("No document to update: ${w.path}", FirebaseFirestoreException.Code.NOT_FOUND),
                    w.fields
                )
                is Write.Remove -> null
            }
        }
        for ((path, data) in staged) {
            val collection = path.substringBeforeLast('/')
            val id = path.substringAfterLast('/')
            if (data != null) collections.getOrPut(collection) { TreeMap() }[id] = data
            else collections[collection]?.remove(id)
        }
        notifyListeners(staged.keys)
        true
    }

    internal fun <S> listen(
        compute: () -> Pair<Any?, S>,
        affects: (String) -> Boolean,
        listener: EventListener<S>
    ): ListenerRegistration = synchronized(lock) {
        Registration(compute, affects, listener).also { registrations.add(it); it.refresh() }
    }

    private fun notifyListeners(changedPaths: Collection<String>) {
        for (registration in registrations.toList()) {
            if (changedPaths.any(registration.affects)) registration.refresh()
        }
    }

    private inner class Registration<S>(
        val compute: () -> Pair<Any?, S>,
        val affects: (String) -> Boolean,
        val listener: EventListener<S>
    ) : ListenerRegistration {
        @Volatile private var active = true
        private var delivered = false
        private var last: Any? = null

        /** Called under the database lock: posts a snapshot when the result differs from the last one. */
        fun refresh() {
            val (signature, snapshot) = compute()
            if (delivered && signature == last) return
            delivered = true
            last = signature
            onMainThread { if (active) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            active = false
            synchronized(lock) { registrations.remove(this) }
        }
    }

    companion object {
        private val sharedInstance by lazy { FirebaseFirestore() }
        private val transactionThreads = Executors.newCachedThreadPool { r -> Thread(r, "firestore-transaction").apply { isDaemon = true } }
        private val fallbackThread = Executors.newSingleThreadExecutor { r -> Thread(r, "firestore-events").apply { isDaemon = true } }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = sharedInstance

        private fun onMainThread(action: () -> Unit) {
            val main = Looper.getMainLooper()
            // Without a main looper, snapshots go to one background thread; Firestore delivers
            // them on the main thread by default.
            if (main != null) Handler(main).post(action) else fallbackThread.execute(action)
        }
    }
}

/** One write of a commit; data and fields are already encoded (see Values.encode). */
internal sealed class Write(val path: String) {
    class Put(path: String, val data: Map<String, Any?>, val merge: Boolean) : Write(path)
    class Patch(path: String, val fields: Map<String, Any?>) : Write(path)
    class Remove(path: String) : Write(path)

    companion object {
        fun patch(path: String, field: String, value: Any?, more: Array<out Any?>): Patch {
            require(more.size % 2 == 0) { "Field paths and values must come in pairs" }
            val fields = linkedMapOf<String, Any?>(field to Values.encode(value))
            for (i in more.indices step 2) fields[more[i] as String] = Values.encode(more[i + 1])
            return Patch(path, fields)
        }

        fun patch(path: String, data: Map<String, Any?>) = Patch(path, data.mapValuesTo(LinkedHashMap()) { Values.encode(it.value) })
    }
}
