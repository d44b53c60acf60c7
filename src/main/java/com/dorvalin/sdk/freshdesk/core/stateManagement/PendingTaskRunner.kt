package com.dorvalin.sdk.freshdesk.core.stateManagement

import com.dorvalin.sdk.freshdesk.core.ScopeManager
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState
import com.dorvalin.sdk.freshdesk.extensions.logInfo
import com.dorvalin.sdk.freshdesk.extensions.logWarning
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

@Singleton
internal class PendingTaskRunner @Inject constructor(
    private val sdkScope: ScopeManager,
    private val sdkStateMachine: SdkStateMachine,
) {
    private val pendingTasks: ArrayDeque<() -> Unit> = ArrayDeque()
    /**
     * Stays uninitialized until the collector receives its first state, so early calls are refused
     * with a warning.
     */
    private var state: SdkState = SdkState.UninitializedState

    init {
        observeStateChanges()
    }

    /**
     * Runs now when initialized, queues while in the RC-ready state, and drops the block in any
     * other state. Synchronized with the flush below, so no task is added while the queue runs.
     */
    @Synchronized
    fun runOrEnqueue(block: () -> Unit) {
        if (state is SdkState.InitializedState) {
            block.invoke()
        } else if (state is SdkState.RcReadyState) {
            Timber.d("Enqueuing task, current state: $state")
            pendingTasks.addLast(block)
        } else {
            Timber.logWarning("FreshdeskSDK", "Task not enqueued: SDK must be at least in the RCReady state, current state: $state")
        }
    }

    fun observeStateChanges() {
        // Collection runs in the background scope, so queued tasks run there rather than on the
        // caller's thread.
        sdkScope.launchBackground {
            sdkStateMachine.stateFlow.collect(StateChangeCollector(this@PendingTaskRunner))
        }
    }

    // Tracks the SDK state and flushes queued tasks once it is initialized.
    private class StateChangeCollector(private val pendingTaskRunner: PendingTaskRunner) :
        FlowCollector<SdkState> {
        override suspend fun emit(value: SdkState) {
            onStateChanged(value)
        }

        private suspend fun onStateChanged(sdkState: SdkState) = synchronized(pendingTaskRunner) {
            // State is updated before the flush, so later calls run directly instead of queueing.
            pendingTaskRunner.state = sdkState
            if (sdkState is SdkState.InitializedState) {
                Timber.logInfo("FreshdeskSDK", "Running pending tasks from list of ${pendingTaskRunner.pendingTasks.size}")
                // Tasks run in the order they were enqueued. The queue is cleared only after all
                // have run.
                pendingTaskRunner.pendingTasks.forEach { it.invoke() }
                pendingTaskRunner.pendingTasks.clear()
            }
        }
    }
}
