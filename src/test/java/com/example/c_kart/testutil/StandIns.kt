/*
 * Gives tests one place to reset, seed and read the Firebase stores, sign accounts in and launch
 * MainActivity. StandInsRule calls reset before each test and closeLaunched after it. Each test
 * therefore starts with empty collections, no signed-in account and a Wi-Fi network, and leaves no
 * activity running. Every read and write goes through the same Firebase calls the app makes and
 * blocks the test thread until it finishes.
 */
package com.example.c_kart.testutil

import androidx.test.core.app.ActivityScenario
import com.example.c_kart.MainActivity
import com.example.c_kart.data.model.User
import com.example.c_kart.standin.FcmStandInServer
import com.example.c_kart.ui.viewmodel.SharedCartState
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Puts the stand-ins in a clean state before each test; use it as the outermost rule (order = 0). */
class StandInsRule : ExternalResource() {
    override fun before() = StandIns.reset()
    override fun after() = StandIns.closeLaunched()
}

/** Seeds and reads the stand-ins through the same Firebase API the app uses. */
object StandIns {
    /**
     * These collections are emptied on every reset, while documents in any other collection
     * survive from test to test.
     */
    private val collections = listOf("products", "banners", "orders", "users", "reviews", "coupons", "userCoupons", "wishlist")
    /**
     * Never reset, so every account created in the JVM gets a new e-mail address.
     */
    private val accounts = AtomicInteger()

    val firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val auth: FirebaseAuth get() = FirebaseAuth.getInstance()

    fun reset() {
        // start does nothing when the server already runs. clear forgets sent messages only.
        FcmStandInServer.start()
        FcmStandInServer.clear()
        auth.signOut()
        // Empties the shared buy-now item so that no test inherits one.
        SharedCartState.buyNowItem.value = null
        // Robolectric's default network has no capabilities: give it Wi-Fi, as a phone on-line has.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        collections.forEach { name ->
            await(firestore.collection(name).get()).documents.forEach { await(it.reference.delete()) }
        }
    }

    /**
     * Blocks the calling thread until the task completes and returns its result, throwing if the
     * task failed.
     */
    fun <T> await(task: Task<T>): T = runBlocking { task.await() }

    fun put(collection: String, id: String, value: Any) {
        await(firestore.collection(collection).document(id).set(value))
    }

    /**
     * Gives null when the document does not exist.
     */
    inline fun <reified T> read(collection: String, id: String): T? =
        await(firestore.collection(collection).document(id).get()).toObject(T::class.java)

    /**
     * Creates an account and its users/{uid} record (the role as the console would set it, the
     * device token as sign-in stores it) and leaves it signed in, as after an earlier session.
     */
    fun signIn(role: String = "user", name: String = "Asha Rao"): User {
        val email = "user${accounts.incrementAndGet()}@ckart.test"
        // Creating the account also signs it in, which is why signIn leaves the account signed in.
        val uid = await(auth.createUserWithEmailAndPassword(email, "secret123")).user!!.uid
        val user = User(
            userId = uid, name = name, email = email, phone = "9876543210",
            address = "12 MG Road, Pune", role = role,
            fcmToken = await(FirebaseMessaging.getInstance().token)
        )
        put("users", uid, user)
        return user
    }

    /**
     * Holds the scenarios still open, which closeLaunched closes and forgets.
     */
    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    /** Starts the app as a user would; StandInsRule closes it after the test. */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { launched += it }

    fun closeLaunched() {
        launched.forEach { it.close() }
        launched.clear()
    }
}

