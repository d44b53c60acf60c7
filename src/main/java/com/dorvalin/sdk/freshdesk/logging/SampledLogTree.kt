/*
 * Timber tree that hands every log call to the sampling Logger as a priority name plus a flattened
 * message; the tag and throwable are not passed on.
 */
package com.dorvalin.sdk.freshdesk.logging

import android.util.Log
import com.dorvalin.logging.sampling.Logger

import javax.inject.Inject

import timber.log.Timber

class SampledLogTree @Inject constructor(private val sdkLogger: Logger) : Timber.Tree() {

    /**
     * Only the six android.util.Log levels map to names; any other value throws
     * IllegalStateException through error().
     */
    private fun toPriorityName(priority: Int): String = when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> error("Unknown Priority : $priority")
    }

    override fun isLoggable(tag: String?, priority: Int) = true

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Newlines are deleted without a space, so "a\nb" becomes "ab".
        sdkLogger.sample {
            level = toPriorityName(priority)
            // Single-line payload, capped at 4096 characters
            payload = message.replace("\n", "").trim().take(LogConstants.BUFFER_SIZE)
        }
    }
}
