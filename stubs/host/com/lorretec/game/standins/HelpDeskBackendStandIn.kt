package com.lorretec.game.standins

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject

/**
 * Stand-in for the help-desk backend (a server the SDK talks to, not reachable here): a small
 * HTTPS server on this machine that answers the SDK's web chat paths from what it holds and
 * receives. It holds a remote config for each SDK id it was given, keeps the push registrations
 * per visitor and records the log uploads. Its certificate is put in the JVM's trust store, as the
 * SDK builds its client as https://<host>.
 */
class HelpDeskBackendStandIn(private val configs: Map<String, JSONObject>) : Closeable {
    /** visitor alias -> (registration id -> push token) */
    val registrations = ConcurrentHashMap<String, MutableMap<String, String>>()
    val logUploads = CopyOnWriteArrayList<JSONObject>()
    val uploadTokens = CopyOnWriteArrayList<String>()
    /** The x-visitor-auth-token header of each web chat request, "" when absent. */
    val visitorAuthTokens = CopyOnWriteArrayList<String>()

    private val server = MockWebServer()

    /** What SDKConfig.host is set to. */
    val host: String get() = "localhost:${server.port}"

    fun start(): HelpDeskBackendStandIn {
        server.useHttps(serverCertificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("localhost"), 0)
        return this
    }

    override fun close() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath?.trim('/') ?: ""
        val parts = path.split('/')
        if (path == "haystack/v1/logs" && request.method == "POST") {
            logUploads += JSONObject(request.body.readUtf8())
            uploadTokens += request.getHeader("X-Auth-Token") ?: ""
            return MockResponse().setResponseCode(200)
        }
        // webchat/v1/sdk/{sdkId}/config and webchat/v1/sdk/{sdkId}/visitors/{alias}/(de)register-token
        if (parts.size < 5 || parts[0] != "webchat" || parts[2] != "sdk") return error(404, "No such path")
        visitorAuthTokens += request.getHeader("x-visitor-auth-token") ?: ""
        val config = configs[parts[3]] ?: return error(404, "Unknown SDK id")
        return when {
            parts.size == 5 && parts[4] == "config" && request.method == "GET" -> success(config)
            parts.size == 7 && parts[4] == "visitors" && request.method == "POST" -> {
                val visitor = registrations.getOrPut(parts[5]) { ConcurrentHashMap() }
                val body = JSONObject(request.body.readUtf8())
                when (parts[6]) {
                    "register-token" -> {
                        val registrationId = UUID.randomUUID().toString()
                        visitor[registrationId] = body.getString("deviceToken")
                        success(JSONObject().put("registrationId", registrationId))
                    }
                    "deregister-token" ->
                        if (visitor.remove(body.getString("registrationId")) != null) success("removed")
                        else error(404, "Unknown registration")
                    else -> error(404, "No such path")
                }
            }
            else -> error(404, "No such path")
        }
    }

    private fun success(data: Any) =
        MockResponse().setBody(JSONObject().put("status", "success").put("data", data).toString())

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setBody(JSONObject().put("status", "error").put("message", message).toString())

    companion object {
        /**
         * A remote config as the backend gives it: the widget id, the brand colour and style, and
         * whether user authentication is enforced.
         */
        fun remoteConfig(
            webchatId: String,
            brandColor: String = "#FFFFFF",
            brandColorStyle: String = "SOLID",
            userAuthEnforced: Boolean = false
        ): JSONObject = JSONObject().put(
            "webChatConfig", JSONObject()
                .put("webchatId", webchatId)
                .put("userAuthenticationEnforcedState", if (userAuthEnforced) "Enabled" else "Disabled")
                .put("appearanceConfig", JSONObject().put("visualBranding", JSONObject()
                    .put("brandColor", JSONObject().put("brandColorBackground", brandColor).put("brandColorForeground", "#000000"))
                    .put("brandColorStyle", brandColorStyle)))
        )

        /** One certificate for every stand-in of this JVM, trusted through javax.net.ssl.trustStore. */
        private val serverCertificates: HandshakeCertificates by lazy {
            val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
            val trustStore = KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setCertificateEntry("help-desk-backend-stand-in", certificate.certificate)
            }
            val file = File.createTempFile("stand-in-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { trustStore.store(it, "stand-in".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            HandshakeCertificates.Builder().heldCertificate(certificate).build()
        }
    }
}
