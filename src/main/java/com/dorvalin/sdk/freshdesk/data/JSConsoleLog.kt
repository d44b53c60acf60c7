/*
 * A console log entry with priority, tag and optional message, parsed from a JSON payload with
 * Gson.
 */
package com.dorvalin.sdk.freshdesk.data

import com.google.gson.Gson

internal data class JSConsoleLog(
    val priority: Int,
    val tag: String,
    val message: String?
) {
    companion object {
        /**
         * Parses with a new Gson instance on every call.
         */
        fun fromString(payload: String): JSConsoleLog {
            return Gson().fromJson(payload, JSConsoleLog::class.java)
        }

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
