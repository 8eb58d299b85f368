// Stand-in for Firebase Cloud Messaging's servers: the OAuth token endpoint (/token), device
// registration (/register, used by the FirebaseMessaging stand-in) and the FCM HTTP v1 send endpoint,
// served on 127.0.0.1 (port: system property fcm.standin.port, default 8765); it keeps issued tokens
// and sent messages in memory so tests can read what was sent.
package com.example.c_kart.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

object FcmStandInServer {
    data class SentMessage(val token: String, val title: String, val body: String, val data: Map<String, String>)

    private const val PORT_PROPERTY = "fcm.standin.port"
    val port: Int get() = Integer.getInteger(PORT_PROPERTY, 8765)

    /**
     * The JVM-wide state, in JDK types only. Robolectric loads a copy of this class per sandbox; every
     * copy uses the state of the system class loader's copy, so one server and one record serve all.
     */
    @JvmField
    val state: MutableMap<String, Any> = sharedState()

    private fun sharedState(): MutableMap<String, Any> {
        val system = ClassLoader.getSystemClassLoader()
        if (javaClass.classLoader !== system) {
            try {
                @Suppress("UNCHECKED_CAST")
                return Class.forName(javaClass.name, true, system).getField("state").get(null) as MutableMap<String, Any>
            } catch (e: ReflectiveOperationException) {
                // not on the system class path: this copy keeps its own state
            } catch (e: LinkageError) {
            }
        }
        return ConcurrentHashMap<String, Any>().apply {
            put("accessTokens", Collections.synchronizedSet(HashSet<String>()))
            put("deviceTokens", Collections.synchronizedSet(HashSet<String>()))
            put("messages", Collections.synchronizedList(ArrayList<Array<Any>>()))
            put("counter", AtomicLong())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val accessTokens get() = state["accessTokens"] as MutableSet<String>
    @Suppress("UNCHECKED_CAST")
    private val deviceTokens get() = state["deviceTokens"] as MutableSet<String>
    @Suppress("UNCHECKED_CAST")
    private val records get() = state["messages"] as MutableList<Array<Any>>
    private val counter get() = state["counter"] as AtomicLong

    /** Messages accepted by the send endpoint, oldest first. */
    val messages: List<SentMessage>
        get() = synchronized(records) { records.toList() }.map {
            @Suppress("UNCHECKED_CAST")
            SentMessage(it[0] as String, it[1] as String, it[2] as String, it[3] as Map<String, String>)
        }

    /** Forgets the sent messages (issued tokens stay valid). */
    fun clear() = records.clear()

    /** Starts the server unless it already runs in this JVM. */
    fun start() {
        synchronized(state) {
            if (state["server"] != null) return
            val server = try {
                HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            } catch (e: BindException) {
                throw IllegalStateException("FCM stand-in: 127.0.0.1:$port is in use (by another test JVM?)", e)
            }
            server.createContext("/") { exchange -> handle(exchange) }
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "fcm-standin").apply { isDaemon = true } }
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
            Thread { server.start() }.apply { isDaemon = true; start(); join() }
            state["server"] = server
        }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            if (exchange.requestMethod != "POST") return respond(exchange, 405, "text/plain", "POST only")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            when {
                path == "/token" -> issueAccessToken(exchange, body)
                path == "/register" -> {
                    val token = "standin-device-${counter.incrementAndGet()}-${UUID.randomUUID().toString().replace("-", "")}"
                    deviceTokens.add(token)
                    respond(exchange, 200, "text/plain; charset=UTF-8", token)
                }
                path.startsWith("/v1/projects/") && path.endsWith("/messages:send") ->
                    send(exchange, path.removePrefix("/v1/projects/").removeSuffix("/messages:send"), body)
                else -> error(exchange, 404, "NOT_FOUND", "No endpoint $path")
            }
        } catch (e: Exception) {
            runCatching { error(exchange, 500, "INTERNAL", e.toString()) }
        } finally {
            exchange.close()
        }
    }

    /** OAuth 2.0 JWT-bearer grant, as google-auth-library's ServiceAccountCredentials sends it. */
    private fun issueAccessToken(exchange: HttpExchange, body: String) {
        val form = body.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        // Only the assertion's shape is checked here, three dot-separated parts. Google's token
        // endpoint verifies the JWT's signature and claims and rejects an unsigned or forged
        // assertion.
        if (form["grant_type"] != "urn:ietf:params:oauth:grant-type:jwt-bearer" || form["assertion"]?.split('.')?.size != 3) {
            return respond(exchange, 400, JSON, """{"error":"invalid_grant","error_description":"expected a JWT-bearer grant with a signed assertion"}""")
        }
        val token = "standin-access-${counter.incrementAndGet()}"
        accessTokens.add(token)
        // Tokens issued here never expire, although expires_in says 3600. Google's access tokens
        // stop working after that time.
        respond(exchange, 200, JSON, """{"access_token":"$token","expires_in":3600,"token_type":"Bearer"}""")
    }

    private fun send(exchange: HttpExchange, project: String, body: String) {
        val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        // Any issued token is accepted for any project named in the path. FCM also checks that the
        // credentials are allowed to send for that project.
        if (!auth.startsWith("Bearer ") || auth.removePrefix("Bearer ") !in accessTokens) {
            return error(exchange, 401, "UNAUTHENTICATED", "Request had no valid access token.")
        }
        val message = (try {
            JsonParser.parseString(body).asJsonObject.getAsJsonObject("message")
        } catch (e: RuntimeException) {
            null
        }) ?: return error(exchange, 400, "INVALID_ARGUMENT", "The body must be {\"message\":{...}}.")
        val token = message.text("token") ?: return error(exchange, 400, "INVALID_ARGUMENT", "The message has no token.")
        if (token !in deviceTokens) return error(exchange, 404, "NOT_FOUND", "The token is not a registered device token.")
        val notification = message.get("notification")?.takeIf { it.isJsonObject }?.asJsonObject
        val data = LinkedHashMap<String, String>()
        message.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (key, value) ->
            if (!value.isJsonPrimitive) return error(exchange, 400, "INVALID_ARGUMENT", "Data value '$key' must be a string.")
            data[key] = value.asString
        }
        records.add(arrayOf(token, notification?.text("title").orEmpty(), notification?.text("body").orEmpty(), data))
        respond(exchange, 200, JSON, """{"name":"projects/$project/messages/${counter.incrementAndGet()}"}""")
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun error(exchange: HttpExchange, code: Int, status: String, message: String) {
        val error = JsonObject().apply {
            add("error", JsonObject().apply {
                addProperty("code", code)
                addProperty("message", message)
                addProperty("status", status)
            })
        }
        respond(exchange, code, JSON, error.toString())
    }

    private fun respond(exchange: HttpExchange, code: Int, contentType: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private const val JSON = "application/json; charset=UTF-8"
}
