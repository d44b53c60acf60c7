/*
 * Wraps Timber with lambda-based log helpers. The untagged helpers pass the message straight to
 * Timber. The tagged ones go through Timber.Forest extensions that set a tag and route by Android
 * log priority to the matching Timber call. Inlining avoids a lambda object, but the message is
 * still built on every call.
 */
package com.dorvalin.sdk.freshdesk.extensions

import android.util.Log
import timber.log.Timber

internal inline fun logDebug(message: () -> String) = Timber.d(message())

internal inline fun logError(message: () -> String) = Timber.e(message())

internal inline fun logInfo(message: () -> String) = Timber.i(message())

internal inline fun logVerbose(message: () -> String) = Timber.v(message())

internal inline fun logWarning(message: () -> String) = Timber.w(message())

/**
 * A call that gives only the lambda resolves to the untagged logDebug above, because Kotlin
 * prefers the overload needing no default argument. This one runs only when a tag is passed.
 */
internal inline fun logDebug(tag: String = "FreshdeskSDK", message: () -> String) {
    Timber.logDebug(tag, message())
}

internal inline fun logWarning(tag: String = "FreshdeskSDK", message: () -> String) {
    Timber.logWarning(tag, message())
}

internal inline fun logError(tag: String = "FreshdeskSDK", message: () -> String) {
    Timber.logError(tag, message())
}

internal inline fun logInfo(tag: String = "FreshdeskSDK", message: () -> String) {
    Timber.logInfo(tag, message())
}

internal fun Timber.Forest.logWtf(tag: String, message: String, e: Throwable? = null) =
    logWithPriority(Log.ASSERT, tag, message, e)

internal fun Timber.Forest.logDebug(tag: String, message: String, e: Throwable? = null) =
    logWithPriority(Log.DEBUG, tag, message, e)

internal fun Timber.Forest.logError(tag: String, message: String, e: Throwable? = null) =
    logWithPriority(Log.ERROR, tag, message, e)

internal fun Timber.Forest.logInfo(tag: String, message: String, e: Throwable? = null) =
    logWithPriority(Log.INFO, tag, message, e)

internal fun Timber.Forest.logWarning(tag: String, message: String, e: Throwable? = null) =
    logWithPriority(Log.WARN, tag, message, e)

/**
 * Log to timber with given priority.
 *
 * @param priority: Pass the desired log value as per Android Log values i.e [Log.VERBOSE] etc.
 * @param tag: Log tag.
 * @param message: Log message.
 */
private fun Timber.Forest.logWithPriority(priority: Int, tag: String, message: String, t: Throwable? = null) {
    // Timber applies this tag to the next log call only, so it must come right before the dispatch
    // below.
    tag(tag)

    // An empty message becomes a placeholder, so the entry still shows text.
    val msg = when {
        message.isEmpty() -> "<Empty Log>"
        else -> message
    }

    // Any value outside VERBOSE through ASSERT throws instead of logging.
    when (priority) {
        Log.VERBOSE -> v(t, msg)
        Log.DEBUG -> d(t, msg)
        Log.INFO -> i(t, msg)
        Log.WARN -> w(t, msg)
        Log.ERROR -> e(t, msg)
        Log.ASSERT -> wtf(t, msg)
        else -> throw IllegalStateException("Unknown priority level")
    }
}
