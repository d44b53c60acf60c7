/*
 * Routes JavaScript promise results back to Kotlin callbacks. A callback is registered under a key
 * with addMapping, and the page later reports that key through onPromiseSuccess or onPromiseError.
 * Each result is posted to the main thread, where the callback is removed before it runs, so it
 * fires at most once and unknown or repeated keys are ignored.
 */
package com.dorvalin.sdk.freshdesk.core

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import java.util.HashMap

internal class JSPromiseCallback {
    private val asyncCallbacks = HashMap<String, (Result<String>) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    fun addMapping(key: String, callback: (Result<String>) -> Unit) {
        // A second mapping under the same key replaces the first, and the first then never fires.
        asyncCallbacks[key] = callback
    }

    @JavascriptInterface
    fun onPromiseSuccess(key: String, payload: String) {
        handler.post {
            asyncCallbacks.remove(key)?.let { it.invoke(Result.success(payload)) }
        }
    }

    @JavascriptInterface
    fun onPromiseError(key: String, error: String) {
        handler.post {
            asyncCallbacks.remove(key)?.let { it.invoke(Result.failure(Throwable(error))) }
        }
    }

    companion object {
        internal const val INTERFACE_NAME = "_internal_Javascript_interface_"
    }
}
