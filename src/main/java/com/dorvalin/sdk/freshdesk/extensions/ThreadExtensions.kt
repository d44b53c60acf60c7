package com.dorvalin.sdk.freshdesk.extensions

import android.os.Handler
import android.os.Looper

/**
 * Execute a given block of code in the main thread.
 *
 * @param block the lambda which defines the code to execute.
 */
internal fun runOnMainThread(block: () -> Unit) {
    // Always posts, even from the main thread, so the block runs later and never inline.
    mainHandler.post(block)
}

/**
 * The main thread handler for executing the code on the main thread.
 */
private val mainHandler: Handler = Handler(Looper.getMainLooper())
