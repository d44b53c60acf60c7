/*
 * Runs suspend blocks on three coroutine scopes bound to the IO, Main and Default dispatchers,
 * each with its own Job, so cancelAll can stop every coroutine launched through them.
 */
package com.dorvalin.sdk.freshdesk.core

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ScopeManager @Inject constructor() : ScopeLauncher {

    private val ioJob = Job()
    private val mainJob = Job()
    private val defaultJob = Job()

    private val ioScope = CoroutineScope(Dispatchers.IO + ioJob)
    private val mainScope = CoroutineScope(Dispatchers.Main + mainJob)
    private val defaultScope = CoroutineScope(Dispatchers.Default + defaultJob)

    /**
     * A cancelled Job stays cancelled, so after this call any later launch on these scopes is
     * cancelled at once instead of running its block.
     */
    override fun cancelAll() {
        ioJob.cancel()
        mainJob.cancel()
        defaultJob.cancel()
    }

    override fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job =
        ioScope.launch(block = block)

    override fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job =
        defaultScope.launch(block = block)

    override fun launchUi(block: suspend CoroutineScope.() -> Unit): Job =
        mainScope.launch(block = block)
}
