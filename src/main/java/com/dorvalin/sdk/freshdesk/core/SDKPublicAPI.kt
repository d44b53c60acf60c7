/*
 * Declares the SDK's public surface for host apps. It covers user lookup and JWT authentication,
 * opening knowledge base, support and topic screens, setting user and ticket properties, event
 * tracking, and push token, config and FCM message handling. It also covers user reset, link
 * handling and build and version information.
 */
package com.dorvalin.sdk.freshdesk.core

import android.content.Context

import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.handlers.FreshDeskSDKLinkHandler
import com.dorvalin.sdk.freshdesk.handlers.FreshdeskUserInteractionListener
import com.dorvalin.sdk.freshdesk.notification.NotificationConfig

interface SDKPublicAPI {

    /**
     * The user is handed to userCallback rather than returned; onFailure is optional and defaults
     * to null.
     */
    fun getUser(onFailure : ((Throwable) -> Unit)? = null, userCallback: (User) -> Unit)

    fun authenticateAndUpdate(jwt: String)

    fun openKnowledgeBase(context: Context)

    fun openSupport(context: Context)

    fun openTopic(context: Context, topicName: String?, topicId: String?)

    var freshdeskUserInteractionListener: FreshdeskUserInteractionListener?

    fun setUserProperties(properties: Map<String, Any>)

    fun setTicketProperties(properties: Map<String, Any>)

    fun dismissFreshdeskViews()

    /**
     * The default is a new empty map on each call, so calls do not share default state.
     */
    fun trackEvent(eventName : String, eventData : Map<String, Any> = mutableMapOf())

    fun setPushRegistrationToken(deviceToken: String)

    fun setNotificationConfig(config: NotificationConfig)

    fun handleFCMNotification(messageData : Map<String, String>)

    /**
     * Callers can test an FCM payload with this before passing it to handleFCMNotification.
     */
    fun isFreshdeskSDKNotification(messageData : Map<String, String>): Boolean

    fun resetUser(onSuccess:  (String) -> Unit, onFailure:  (String) -> Unit)

    fun setLinkHandler(linkHandler: FreshDeskSDKLinkHandler?)

    fun getSDKBuildID(): String

    fun getSDKVersionCode(): Int

    fun getSDKVersionName(): String

}
