package com.dorvalin.logging.sampling

/**
 * Suspends the current coroutine to flush the pending logs with the given value.
 */
suspend fun Logger.flushPendingLogsWith(value: Long) = flushPendingLogs(value)
