/*
 * Drives a JavaScript widget page by building command strings that call window.fdWidget and
 * handing them to jsEvaluator. Fire-and-forget calls only evaluate a command. Calls that need an
 * answer first store a callback in promiseCallbacks under a random id, then run JavaScript that
 * reports the promise outcome with that id through _internal_Javascript_interface_.
 * Caller-supplied strings pass through escapeJs before going inside single-quoted literals, and
 * the inner bridges share the outer evaluator and escaping.
 */
package com.dorvalin.sdk.freshdesk.core

import kotlin.random.Random

/**
 * Building an instance registers promiseCallbacks with jsEvaluator at once, so the evaluator must
 * be usable when this class is constructed.
 */
internal open class WidgetBridge(
    val jsEvaluator: JsEvaluator
) : WidgetController {

    open val ticketBridge = TicketBridge()

    open val userBridge = UserBridge()

    /**
     * Declared above the init block that reads it; Kotlin runs initializers in source order, so
     * moving it below would hand the evaluator an uninitialised value.
     */
    val promiseCallbacks = JSPromiseCallback()

    init {
        // Exposes the promise callbacks to the page under this name.
        jsEvaluator.evaluatePromise(promiseCallbacks, "_internal_Javascript_interface_")
    }

    override fun hide() {
        val cmd = "window.fdWidget.back();"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun open(topicPayload: String) {
        // The escaped text is parsed as JSON in the page, so it must be valid JSON; for example
        // {"a":"it's"} is embedded as {\"a\":\"it\'s\"} and JSON.parse sees the original text
        // again.
        val cmd = "window.fdWidget.open(JSON.parse('${escapeJs(topicPayload)}'));"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun getVisitorToken(callback: (Result<String>) -> Unit) {
        // A decimal Int, possibly negative such as -42, so it can sit inside single quotes in the
        // script without escaping.
        val promiseId = Random.nextInt().toString()
        // The mapping is stored before the script runs so that a promise settling quickly still
        // finds its callback.
        promiseCallbacks.addMapping(promiseId, callback)
        // Resolution and rejection values are both JSON-stringified and sent with the same id, to
        // the success or the error method respectively.
        val cmd = """
      window.fdWidget.getToken()
        .then(function(resp){
          window._internal_Javascript_interface_.onPromiseSuccess('$promiseId',
              JSON.stringify(resp));
        })
        .catch(function(error){
          window._internal_Javascript_interface_.onPromiseError('$promiseId',
              JSON.stringify(error));
        });
      """
        jsEvaluator.evaluateJS(cmd)
    }

    override fun show() {
        val cmd = "window.fdWidget.openKb();"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun navigate(config: String) {
        val cmd = "window.fdWidget.reInit(JSON.parse('${escapeJs(config)}'));"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun sendMessage(userState: String) {
        val cmd = "window.fdWidget.onUserStateEvent('${escapeJs(userState)}');"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun trackEvent(eventName: String, eventPayload: String) {
        // Name and payload are escaped separately; only the payload is parsed as JSON, and the
        // name reaches track as a plain string.
        val cmd =
            "window.fdWidget.track('${escapeJs(eventName)}',JSON.parse('${escapeJs(eventPayload)}'));"
        jsEvaluator.evaluateJS(cmd)
    }

    override fun close() {
        val cmd = "window.fdWidget.close();"
        jsEvaluator.evaluateJS(cmd)
    }

    /**
     * Escapes what could end or break a single-quoted JavaScript literal: backslashes, both quote
     * kinds, line breaks including U+2028 and U+2029, and other control characters. For example a,
     * newline, b becomes a\nb, which the page reads back as the original three characters.
     */
    private fun escapeJs(value: String): String {
        val sb = StringBuilder(value.length + 16)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> if (c < ' ') {
                    sb.append(String.format("\\u%04x", c.code))
                } else {
                    sb.append(c)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Sends two scripts: lifecycle events go to onWidgetEvent and the rest to onFreshdeskEvent,
     * each with the event name and JSON-stringified payload. Each statement calls
     * window.fdWidget.on directly, so the widget object must already exist in the page.
     */
    fun registerEventListeners() {
        var cmd = """
      window.fdWidget.on("widget:loaded",function(resp) { 
        window.WidgetGlobalInterface.onWidgetEvent("widget:loaded", JSON.stringify(resp));
      });
      window.fdWidget.on("widget:opened",function(resp) { 
        window.WidgetGlobalInterface.onWidgetEvent("widget:opened", JSON.stringify(resp));
      });
      window.fdWidget.on("widget:closed",function(resp) { 
        window.WidgetGlobalInterface.onWidgetEvent("widget:closed", JSON.stringify(resp));
      });
      window.fdWidget.on("widget:destroyed",function(resp) { 
        window.WidgetGlobalInterface.onWidgetEvent("widget:destroyed", JSON.stringify(resp));
      });
    """
        jsEvaluator.evaluateJS(cmd)
        cmd = """
      window.fdWidget.on("user:created",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("user:created", JSON.stringify(resp));
      });
      window.fdWidget.on("user:cleared",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("user:cleared", JSON.stringify(resp));
      });
      window.fdWidget.on("user:statechange",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("user:statechange", JSON.stringify(resp));
      });
      window.fdWidget.on("frame:statechange",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("frame:statechange", JSON.stringify(resp));
      });
      window.fdWidget.on("message:sent",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("message:sent", JSON.stringify(resp));
      });
      window.fdWidget.on("download:file",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("download:file", JSON.stringify(resp));
      });
      window.fdWidget.on("message:received",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("message:received", JSON.stringify(resp));
      });
      window.fdWidget.on("csat:received",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("csat:received", JSON.stringify(resp));
      });
      window.fdWidget.on("csat:updated",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("csat:updated", JSON.stringify(resp));
      });
      window.fdWidget.on("unreadCount:notify",function(resp) { 
        window.WidgetGlobalInterface.onFreshdeskEvent("unreadCount:notify", JSON.stringify(resp));
      });
    """
        jsEvaluator.evaluateJS(cmd)
    }

    /**
     * Inner, so each instance is tied to its enclosing WidgetBridge and uses that bridge's
     * jsEvaluator and escapeJs.
     */
    open inner class TicketBridge :
        WidgetController.MessageHandler {

        fun reset() {}

        /**
         * Sets ticket properties from a JSON payload; no result comes back, unlike the
         * promise-based user calls.
         */
        override fun handleMessage(payload: String) {
            val cmd = "window.fdWidget.ticket.setProperties(JSON.parse('${escapeJs(payload)}'));"
            jsEvaluator.evaluateJS(cmd)
        }
    }

    /**
     * fetchResult runs user.get, fetchState runs user.clear and evaluateWithCallback runs
     * user.update with the parsed payload.
     */
    open inner class UserBridge :
        WidgetController.ScriptCallbacks {

        fun reset() {}

        /**
         * All three methods use the same promise round-trip as getVisitorToken, keyed by a fresh id
         * in promiseCallbacks.
         */
        override fun fetchResult(callback: (Result<String>) -> Unit) {
            val promiseId = Random.nextInt().toString()
            promiseCallbacks.addMapping(promiseId, callback)
            val cmd = """
        window.fdWidget.user.get()
          .then(function(resp){
            window._internal_Javascript_interface_.onPromiseSuccess('$promiseId',
                JSON.stringify(resp));
          })
          .catch(function(error){
            window._internal_Javascript_interface_.onPromiseError('$promiseId',
                JSON.stringify(error));
          });
        """
            jsEvaluator.evaluateJS(cmd)
        }

        override fun fetchState(callback: (Result<String>) -> Unit) {
            val promiseId = Random.nextInt().toString()
            promiseCallbacks.addMapping(promiseId, callback)
            val cmd = """
        window.fdWidget.user.clear()
          .then(function(resp){
            window._internal_Javascript_interface_.onPromiseSuccess('$promiseId',
                JSON.stringify(resp));
          })
          .catch(function(error){
            window._internal_Javascript_interface_.onPromiseError('$promiseId',
                JSON.stringify(error));
          });
        """
            jsEvaluator.evaluateJS(cmd)
        }

        override fun evaluateWithCallback(
            payload: String,
            callback: (Result<String>) -> Unit
        ) {
            val promiseId = Random.nextInt().toString()
            promiseCallbacks.addMapping(promiseId, callback)
            // The payload must be valid JSON: JSON.parse runs before the promise exists, so a
            // parse error is not routed to onPromiseError for this id.
            val cmd = """
        window.fdWidget.user.update(JSON.parse('${escapeJs(payload)}'))
          .then(function(resp){
            window._internal_Javascript_interface_.onPromiseSuccess('$promiseId',
                JSON.stringify(resp));
          })
          .catch(function(error){
            window._internal_Javascript_interface_.onPromiseError('$promiseId',
                JSON.stringify(error));
          });
        """
            jsEvaluator.evaluateJS(cmd)
        }
    }
}
