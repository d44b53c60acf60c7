/*
 * Exposes the SDK's public calls through a single shared object that forwards each one to a
 * FreshdeskSDKImpl held in sdkCore. Most calls pass through two gates before reaching the core:
 * the sdkContext network check, then runWhenInitialized, so the real work happens inside nested
 * lambdas. resetUser validates the configuration and reports errors to its caller instead of using
 * the initialization gate. Version getters, the interaction listener and initialize go to the core
 * directly. The object also keeps a weakly held webview listener that callers set and read back.
 */
package com.dorvalin.sdk.freshdesk

import android.content.Context
import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImpl
import com.dorvalin.sdk.freshdesk.core.FreshdeskWebviewListener
import com.dorvalin.sdk.freshdesk.core.SDKPublicAPI
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.dorvalin.sdk.freshdesk.handlers.FreshDeskSDKLinkHandler
import com.dorvalin.sdk.freshdesk.handlers.FreshdeskUserInteractionListener
import com.dorvalin.sdk.freshdesk.notification.NotificationConfig
import com.dorvalin.sdk.freshdesk.utils.runIfNetworkAvailable
import java.lang.ref.WeakReference

/**
 * Being an object, every caller shares this one instance, along with its sdkCore and webview
 * listener reference.
 */
object FreshdeskSDK : SDKPublicAPI {
    const val TAG = "FreshdeskSDK"
    const val TAG_JS = "FreshdeskSDKJS"
    /**
     * A WeakReference lets the listener be garbage collected even though this singleton lives as
     * long as the process, so readers must handle null.
     */
    private var webViewListenerRef: WeakReference<FreshdeskWebviewListener>? = null
    /**
     * It is internal and mutable, so each method reads whatever core instance is assigned at the
     * time of the call.
     */
    internal var sdkCore: FreshdeskSDKImpl = FreshdeskSDKImpl()

    override fun resetUser(
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The config check runs only inside the network lambda, and an invalid config is passed to
        // onFailure as its message string rather than being thrown.
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runIfConfigValid(
                onValid = {
                    sdkCore.resetUser(onSuccess, onFailure)
                },
                onInvalid = { errorMessage ->
                    onFailure(errorMessage)
                }
            )
        }
    }

    override fun openSupport(context: Context) {
        // Only openSupport, openTopic and openKnowledgeBase pass isUiOperation = true; every other
        // gated call uses the default.
        sdkCore.sdkContext.runIfNetworkAvailable(isUiOperation = true) {
            sdkCore.runWhenInitialized {
                sdkCore.openSupport(context)
            }
        }
    }

    override fun openTopic(
        context: Context,
        topicName: String?,
        topicId: String?
    ) {
        sdkCore.sdkContext.runIfNetworkAvailable(isUiOperation = true) {
            sdkCore.runWhenInitialized {
                sdkCore.openTopic(context, topicName, topicId)
            }
        }
    }

    override fun openKnowledgeBase(context: Context) {
        sdkCore.sdkContext.runIfNetworkAvailable(isUiOperation = true) {
            sdkCore.runWhenInitialized {
                sdkCore.openKnowledgeBase(context)
            }
        }
    }

    /**
     * onFailure is nullable and is passed on unchanged, so how a failure is reported with null is
     * left to the core.
     */
    override fun getUser(onFailure: ((Throwable) -> Unit)?, userCallback: (User) -> Unit) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.getUser(onFailure, userCallback)
            }
        }
    }

    override fun setUserProperties(properties: Map<String, Any>) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.setUserProperties(properties)
            }
        }
    }

    override fun setTicketProperties(properties: Map<String, Any>) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.setTicketProperties(properties)
            }
        }
    }

    override fun handleFCMNotification(messageData: Map<String, String>) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.handleFCMNotification(messageData)
            }
        }
    }

    override fun isFreshdeskSDKNotification(messageData: Map<String, String>): Boolean {
        // Because this method must return a Boolean at once, it cannot defer work into a lambda,
        // so it checks initialization directly before asking the core.
        sdkCore.checkInitialized()
        return sdkCore.isFreshdeskSDKNotification(messageData)
    }

    override fun setPushRegistrationToken(deviceToken: String) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.setPushRegistrationToken(deviceToken)
            }
        }
    }

    override fun trackEvent(eventName: String, eventData: Map<String, Any>) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.trackEvent(eventName, eventData)
            }
        }
    }

    override fun dismissFreshdeskViews() {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.dismissFreshdeskViews()
            }
        }
    }

    override fun authenticateAndUpdate(jwt: String) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.authenticateAndUpdate(jwt)
            }
        }
    }

    /**
     * The three version getters skip both gates, so they can be read before initialize has been
     * called.
     */
    override fun getSDKBuildID(): String {
        return sdkCore.getSDKBuildID()
    }

    override fun getSDKVersionCode(): Int {
        return sdkCore.getSDKVersionCode()
    }

    override fun getSDKVersionName(): String {
        return sdkCore.getSDKVersionName()
    }

    /**
     * The listener is stored in the core, not here, and has no gate, so it can be assigned before
     * initialization.
     */
    override var freshdeskUserInteractionListener: FreshdeskUserInteractionListener?
        get() = sdkCore.freshdeskUserInteractionListener
        set(value) {
            sdkCore.freshdeskUserInteractionListener = value
        }

    fun initialize(
        context: Context,
        sdkConfig: SDKConfig,
        initializedCallback: (() -> Unit)?
    ) {
        // This is the one core call that is not routed through runWhenInitialized or the network
        // check.
        sdkCore.initialize(context, sdkConfig, initializedCallback)
    }

    override fun setLinkHandler(linkHandler: FreshDeskSDKLinkHandler?) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.setLinkHandler(linkHandler)
            }
        }
    }

    override fun setNotificationConfig(config: NotificationConfig) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runWhenInitialized {
                sdkCore.setNotificationConfig(config)
            }
        }
    }

    // Runs the block on the SDK core once it is initialized.
    private fun <R> runOnSdkCore(isUiOperation: Boolean = false, block: FreshdeskSDKImpl.() -> R) {
        sdkCore.sdkContext.runIfNetworkAvailable(isUiOperation) {
            sdkCore.runWhenInitialized {
                // The block runs with sdkCore as its receiver; its result of type R is dropped
                // because this function returns Unit.
                block(sdkCore)
            }
        }
    }

    // Runs the block on the SDK core if its config is valid, else reports the error message.
    private fun runWithErrorHandling(
        block: FreshdeskSDKImpl.() -> Unit,
        onError: (String) -> Unit
    ) {
        sdkCore.sdkContext.runIfNetworkAvailable {
            sdkCore.runIfConfigValid(
                onValid = { block(sdkCore) },
                onInvalid = { errorMessage -> onError(errorMessage) }
            )
        }
    }

    fun setWebViewListener(webViewListener: FreshdeskWebviewListener) {
        // Each call replaces the earlier reference, so only the most recent listener is kept.
        webViewListenerRef = WeakReference(webViewListener)
    }

    fun getWebViewListener(): FreshdeskWebviewListener? {
        // The result is null if no listener was set or if the one that was set has been collected.
        return webViewListenerRef?.get()
    }
}
