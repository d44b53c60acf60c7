package com.dorvalin.sdk.freshdesk.core

/**
 * Reports crashes whose stack trace involves [packagePrefix] to [onSdkCrash], then passes every
 * crash on to [defaultHandler], or rethrows it when there is no other handler.
 */
internal class SdkCrashHandler(
    private val packagePrefix: String,
    private val onSdkCrash: (Thread, Throwable) -> Unit,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (throwable.isCausedBy(packagePrefix)) {
            try {
                // A failing crash callback must not stop the crash from reaching the default
                // handler.
                onSdkCrash(thread, throwable)
            } catch (_: Throwable) {
                // Failures of the crash callback are ignored.
            }
        }
        // Skipping this handler when it is its own default prevents endless recursion.
        if (defaultHandler != null && defaultHandler !== this) {
            defaultHandler.uncaughtException(thread, throwable)
        } else {
            // With no other handler, the throwable is rethrown and ends the thread.
            throw throwable
        }
    }
}
