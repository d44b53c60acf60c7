package com.lorretec.game.standins

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Stand-in for the help-desk widget page. No JavaScript runs in a WebView under Robolectric, so
 * this shadow does the page's part: when the SDK loads the widget page it runs the page's boot
 * script (reads the config through WidgetGlobalInterface.getConfig() and reports
 * widget:scriptLoaded), then it answers the window.fdWidget commands the SDK evaluates, from the
 * state it keeps (the visitor user, its properties, opened or closed). Promises settle through
 * _internal_Javascript_interface_, events go out through the listeners the SDK registered with
 * fdWidget.on, as the widget would send them. Everything the page does runs on the main looper.
 */
@Implements(WebView::class)
class WidgetPageStandIn : ShadowWebView() {
    @RealObject
    private lateinit var webView: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        if (data?.contains("WidgetGlobalInterface.onWidgetEvent(\"widget:scriptLoaded\"") == true) {
            val page = Page(this)
            current = page
            onMainLooper { page.boot() }
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val page = current?.takeIf { it.view === this } ?: return
        onMainLooper { page.run(script) }
    }

    class Page internal constructor(internal val view: WidgetPageStandIn) {
        /** The commands the page received, in order, e.g. open({"name":"billing","id":"42"}). */
        val commands = CopyOnWriteArrayList<String>()
        var config: JSONObject? = null
            private set
        /** The visitor: the page starts with the one it restored, user.clear() removes it. */
        var user: JSONObject? = newUser()
            private set
        var opened = false
            private set
        var ticketProperties: JSONObject? = null
            private set
        private val listeners = HashMap<String, String>()

        internal fun boot() {
            config = JSONObject(call("WidgetGlobalInterface", "getConfig") as String)
            call("WidgetGlobalInterface", "onWidgetEvent", "widget:scriptLoaded",
                JSONObject().put("widgetId", config!!.opt("widgetId")).toString())
        }

        /** The files the page's file input received, null when the chooser was cancelled. */
        var chosenFiles: List<Uri>? = null
            private set

        /** The visitor follows a link inside the page. */
        fun followLink(url: String) {
            view.webViewClient.shouldOverrideUrlLoading(view.webView, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
        }

        /** The visitor taps a link that opens in a new window. */
        fun openWindow(url: String) {
            view.setHitTestResult(createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url))
            // Message.obtain() gives a message with no target and nothing in obj, unlike a real
            // WebView, whose resultMsg.obj is a WebView.WebViewTransport that takes the new
            // window's WebView.
            view.webChromeClient.onCreateWindow(view.webView, false, true, Message.obtain())
        }

        /** The visitor downloads an attachment. */
        fun download(url: String) {
            // Every download reports the user agent "widget", an attachment disposition, a PDF
            // type and 1024 bytes whatever the url, where a real WebView passes its own user agent
            // and the response's headers.
            view.downloadListener.onDownloadStart(url, "widget", "attachment", "application/pdf", 1024)
        }

        /** The visitor taps the page's file input. */
        fun chooseFile() {
            // The chooser gets null for its FileChooserParams, where a real WebView passes an
            // object describing the input's accepted types and mode.
            view.webChromeClient.onShowFileChooser(view.webView, { files -> chosenFiles = files?.toList() }, null)
        }

        /** Sends an event as the widget does, to the listener the SDK registered for it. */
        fun send(event: String, payload: String) {
            val method = listeners[event] ?: return
            call("WidgetGlobalInterface", method, event, payload)
        }

        internal fun run(script: String) {
            LISTENER.findAll(script).forEach { listeners[it.groupValues[1]] = it.groupValues[2] }
            if ("fdWidget.on(\"widget:loaded\"" in script) send("widget:loaded", "{}")
            val promiseId = PROMISE_ID.find(script)?.groupValues?.get(1)
            val args = LITERAL.findAll(script.substringBefore(".then(")).map { unescape(it.groupValues[1]) }.toList()
            when {
                "fdWidget.getToken()" in script -> settle(promiseId, "getToken") {
                    JSONObject().put("data", JSONObject().put("token", it.getString("token")))
                }
                "fdWidget.user.get()" in script -> {
                    commands += "user.get"
                    resolve(promiseId, JSONObject().put("data", user ?: JSONObject.NULL))
                }
                "fdWidget.user.clear()" in script -> settle(promiseId, "user.clear") {
                    user = null
                    send("user:cleared", "{}")
                    JSONObject().put("data", JSONObject().put("cleared", true))
                }
                "fdWidget.user.update(" in script -> settle(promiseId, "user.update(${args[0]})") { current ->
                    val update = JSONObject(args[0])
                    val properties = current.optJSONObject("properties") ?: JSONObject()
                    update.keys().forEach { key -> properties.put(key, update.get(key)) }
                    current.put("properties", properties)
                    if (update.has("jwtAuthToken")) authenticated()
                    JSONObject().put("data", current)
                }
                "fdWidget.open(" in script -> open("open(${args[0]})")
                "fdWidget.openKb()" in script -> open("openKb")
                "fdWidget.close()" in script -> {
                    commands += "close"
                    opened = false
                    send("widget:closed", "{}")
                }
                "fdWidget.back()" in script -> commands += "back"
                "fdWidget.reInit(" in script -> {
                    commands += "reInit(${args[0]})"
                    config = JSONObject(args[0])
                    send("widget:loaded", "{}")
                    if (config!!.optString("jwtAuthToken").isNotEmpty()) authenticated()
                }
                "fdWidget.track(" in script -> commands += "track('${args[0]}', ${args[1]})"
                "fdWidget.ticket.setProperties(" in script -> {
                    commands += "ticket.setProperties(${args[0]})"
                    ticketProperties = JSONObject(args[0])
                }
                "fdWidget.onUserStateEvent(" in script -> commands += "onUserStateEvent(${args[0]})"
            }
        }

        /** The widget signed the user in with the JWT it was given. */
        private fun authenticated() = send("user:statechange", """{"data":{"userState":"authenticated"}}""")

        private fun open(command: String) {
            commands += command
            opened = true
            if (user == null) {
                user = newUser()
                send("user:created", user.toString())
            }
            send("widget:opened", "{}")
        }

        /** Settles a promise on the user: refused when the page has none. */
        private fun settle(promiseId: String?, command: String, answer: (JSONObject) -> JSONObject) {
            commands += command
            val current = user
            if (current == null) {
                call(PROMISE_INTERFACE, "onPromiseError", promiseId, JSONObject().put("message", "No user").toString())
            } else {
                resolve(promiseId, answer(current))
            }
        }

        private fun resolve(promiseId: String?, value: JSONObject) {
            call(PROMISE_INTERFACE, "onPromiseSuccess", promiseId, value.toString())
        }

        /** Calls a method of an object the SDK added with addJavascriptInterface, as a script does. */
        private fun call(name: String, method: String, vararg args: String?): Any? {
            val target = view.getJavascriptInterface(name) ?: return null
            val function = target.javaClass.methods.first { it.name == method && it.parameterCount == args.size }
            return function.invoke(target, *args)
        }

        private fun newUser() = JSONObject()
            .put("alias", "visitor-" + UUID.randomUUID())
            .put("token", UUID.randomUUID().toString())
    }

    companion object {
        /** The page the SDK loaded last. */
        @JvmStatic
        var current: Page? = null
            private set

        private const val PROMISE_INTERFACE = "_internal_Javascript_interface_"
        private val LISTENER = Regex("""fdWidget\.on\("([^"]+)",function\(resp\) \{\s*window\.WidgetGlobalInterface\.(\w+)\(""")
        private val PROMISE_ID = Regex("""onPromiseSuccess\('([^']*)'""")
        private val LITERAL = Regex("""'((?:\\.|[^'\\])*)'""")

        private fun onMainLooper(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }

        private fun unescape(text: String): String {
            val out = StringBuilder()
            var i = 0
            while (i < text.length) {
                val c = text[i++]
                if (c != '\\' || i == text.length) {
                    out.append(c)
                    continue
                }
                when (val next = text[i++]) {
                    'n' -> out.append('\n')
                    'r' -> out.append('\r')
                    'u' -> out.append(text.substring(i, i + 4).toInt(16).toChar()).also { i += 4 }
                    else -> out.append(next)
                }
            }
            return out.toString()
        }
    }
}
