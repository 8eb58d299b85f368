// Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging), which no registry
// here serves: the device registration token comes from the FCM stand-in server
// (com.example.c_kart.standin.FcmStandInServer) and is kept in memory for the process.
package com.google.firebase.messaging

import com.example.c_kart.standin.FcmStandInServer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FirebaseMessaging private constructor() {
    private var pending: Task<String>? = null

    /** This device's registration token, fetched once off the main thread (again after a failure). */
    val token: Task<String>
        get() = synchronized(this) {
            pending?.takeUnless { it.isComplete && !it.isSuccessful } ?: register().also { pending = it }
        }

    private fun register(): Task<String> {
        val source = TaskCompletionSource<String>()
        Thread({
            try {
                source.setResult(requestToken())
            } catch (e: Exception) {
                source.setException(e)
            }
        }, "fcm-register").apply { isDaemon = true }.start()
        return source.task
    }

    private fun requestToken(): String {
        // Registers over plain HTTP with a loopback server, unlike the real client, which gets its
        // token through Google Play services.
        val url = URL("http://127.0.0.1:${FcmStandInServer.port}/register")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.outputStream.use { it.write(ByteArray(0)) }
            val code = connection.responseCode
            if (code != 200) throw IOException("FCM registration at $url failed: HTTP $code")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }.trim()
        } catch (e: IOException) {
            throw IOException("SERVICE_NOT_AVAILABLE: cannot get a registration token from $url (${e.message})", e)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private val sharedInstance by lazy { FirebaseMessaging() }

        /**
         * Needs no initialized FirebaseApp, unlike the real getInstance, which throws
         * IllegalStateException when no default app exists.
         */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = sharedInstance
    }
}
