/*
 * Abstracts coroutine launching into three launch methods that each return the started Job, plus
 * cancelAll, which returns nothing.
 */
package com.dorvalin.sdk.freshdesk.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Each launch returns its Job so a caller can cancel one coroutine alone. The lambdas are suspend
 * blocks with a CoroutineScope receiver.
 */
interface ScopeLauncher {

    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job

    fun launchUi(block: suspend CoroutineScope.() -> Unit): Job

    fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job

    /**
     * Takes no Job, so it applies to every coroutine at once.
     */
    fun cancelAll()
}
