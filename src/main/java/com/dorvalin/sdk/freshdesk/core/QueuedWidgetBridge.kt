/*
 * Passes every WidgetBridge command as a block to PendingTaskRunner.runOrEnqueue, and the
 * superclass implementation does the real work only when that block is invoked. The ticket and
 * user sub-bridges are replaced with inner subclasses that send their calls through the same
 * runner. As a result, top-level commands and sub-bridge messages share one runner and its
 * ordering. Being a Singleton, it gives one runner instance to every injection site.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class QueuedWidgetBridge @Inject constructor(
    jsEvaluator: WidgetJsEvaluator,
    private val widgetQueueManager: PendingTaskRunner
) : WidgetBridge(jsEvaluator) {

    /**
     * These are inner classes so their overrides can reach the outer widgetQueueManager; each one
     * is created once, and the getters return that same object every time.
     */
    private val eventDispatcher: TicketBridge = PayloadSender()
    private val callbacks: UserBridge = CallbackRequester()

    override val ticketBridge get() = eventDispatcher
    override val userBridge get() = callbacks

    override fun navigate(config: String) {
        widgetQueueManager.runOrEnqueue { super.navigate(config) }
    }

    override fun open(topicPayload: String) {
        widgetQueueManager.runOrEnqueue { super.open(topicPayload) }
    }

    override fun show() {
        widgetQueueManager.runOrEnqueue { super.show() }
    }

    /**
     * The callback fires only after the runner invokes this block, so anyone waiting on the token
     * also waits on the runner.
     */
    override fun getVisitorToken(callback: (Result<String>) -> Unit) {
        widgetQueueManager.runOrEnqueue { super.getVisitorToken(callback) }
    }

    override fun trackEvent(eventName: String, eventPayload: String) {
        widgetQueueManager.runOrEnqueue { super.trackEvent(eventName, eventPayload) }
    }

    override fun close() {
        widgetQueueManager.runOrEnqueue { super.close() }
    }

    /**
     * Inside these overrides, super refers to TicketBridge or UserBridge, not the outer
     * WidgetBridge.
     */
    private inner class PayloadSender : TicketBridge() {
        override fun handleMessage(payload: String) {
            widgetQueueManager.runOrEnqueue { super.handleMessage(payload) }
        }
    }

    private inner class CallbackRequester : UserBridge() {
        override fun evaluateWithCallback(payload: String, callback: (Result<String>) -> Unit) {
            widgetQueueManager.runOrEnqueue { super.evaluateWithCallback(payload, callback) }
        }

        override fun fetchResult(callback: (Result<String>) -> Unit) {
            widgetQueueManager.runOrEnqueue { super.fetchResult(callback) }
        }

        override fun fetchState(callback: (Result<String>) -> Unit) {
            widgetQueueManager.runOrEnqueue { super.fetchState(callback) }
        }
    }
}
