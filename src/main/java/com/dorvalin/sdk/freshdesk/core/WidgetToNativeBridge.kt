/*
 * Receives calls from the web widget through a JavaScript interface and fans them out to native
 * code. Native code subscribes by event name with on() and gets back a Disposable.
 * onFreshdeskEvent and onWidgetEvent look up the listeners for that name and invoke them inside
 * scopes.launchBackground, disposing one-off listeners after a call that completes. Freshdesk
 * events are also sent as local broadcasts whose action and extra key are the event's name.
 * getConfig serializes the current widget config to JSON for the page.
 */
package com.dorvalin.sdk.freshdesk.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider
import com.dorvalin.sdk.freshdesk.events.FrameState
import com.dorvalin.sdk.freshdesk.events.FreshdeskEvent
import com.dorvalin.sdk.freshdesk.events.NamedEvent
import com.dorvalin.sdk.freshdesk.events.UserState
import com.dorvalin.sdk.freshdesk.events.WidgetEvent
import com.dorvalin.sdk.freshdesk.extensions.logInfo
import com.dorvalin.sdk.freshdesk.extensions.logWarning
import com.dorvalin.sdk.freshdesk.notification.NotificationHelper
import com.dorvalin.sdk.freshdesk.utils.Disposable
import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
internal class WidgetToNativeBridge @Inject constructor(private val scopes: ScopeManager,
    private val widgetConfigProvider: WidgetConfigProvider) : IWidgetToNativeBridge {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var notificationManager: NotificationHelper

    @Inject
    lateinit var sdkContext: Context

    // Copy-on-write lists, since one-off listeners remove themselves on a background thread.
    internal val listenersMap = ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>>()
    /**
     * Synchronized so that two first subscriptions to the same event cannot each create a list and
     * overwrite the other's map entry.
     */
    @Synchronized
    fun on(event: String, oneOff: Boolean = false, callback: (NamedEvent) -> Unit): Disposable {
        val listener = WidgetListener(oneOff, callback, this, event)
        // On the first subscription to an event, this creates that event's list and stores it in
        // the map.
        val listeners = listenersMap[event] ?: CopyOnWriteArrayList<EventListener>().also {
            listenersMap[event] = it
        }
        listeners.add(listener)
        // The listener doubles as the Disposable, so dispose() removes exactly this subscription.
        return listener
    }

    @JavascriptInterface
    override fun getConfig() = gson.toJson(widgetConfigProvider.widgetConfig)

    @JavascriptInterface
    override fun onFreshdeskEvent(eventName: String, eventData: String?) {
        val event = FreshdeskEvent.from(eventName,eventData)
        scopes.launchBackground {
            // Iterate over a copy, one-off listeners remove themselves from the list
            listenersMap[eventName]?.toList()?.forEach { eventListener ->
                try {
                    eventListener.listener(event)
                    if (eventListener.isOneOff) {
                        eventListener.dispose()
                    }
                }catch (e:IllegalArgumentException){
                    Timber.logWarning("FreshdeskSDK", "Freshdesk event: "+e.message)
                }
            }
        }
        broadcastEvent(event,eventData)
    }


    @JavascriptInterface
    override fun onWidgetEvent(eventName: String, eventPayload: String) {
        Timber.logInfo("FreshdeskSDK", "Event name : $eventName")
        scopes.launchBackground {
            // Iterate over a copy, one-off listeners remove themselves from the list
            listenersMap[eventName]?.toList()?.forEach { eventListener ->
                try {
                    eventListener.listener(WidgetEvent.fromName(eventName))
                    if (eventListener.isOneOff) {
                        eventListener.dispose()
                    }
                }catch (e:IllegalArgumentException){
                    Timber.logWarning("FreshdeskSDK", "Widget event: "+e.message)
                }
            }
        }
    }

    /**
     * Builds an Intent whose action is the event's name. When eventData is null or empty, the
     * intent is sent with no extras. Otherwise the extra depends on the event type: UnreadCount
     * puts its count, UserCreated parses eventData into a User and adds it as a Parcelable, frame
     * and user states put their state string, and any other event puts the raw eventData.
     */
    private fun broadcastEvent(event: NamedEvent, eventData: String?){
        val intent = Intent(event.name())
        if (!eventData.isNullOrEmpty()){
            if (event is FreshdeskEvent.UnreadCount) {
                intent.putExtra(event.name(), event.count)
            }else if (event is FreshdeskEvent.UserCreated) {
                val user = gson.fromJson(eventData, User::class.java)
                val extras = Bundle()
                extras.putParcelable(event.name(), user)
                intent.putExtras(extras)
            }else if (event is FrameState){
                Timber.d("Frame state: ${event.state}")
                // These three frame states are kept internal: returning here sends no broadcast at
                // all for them, while any other state string is broadcast.
                if (event.state == "initialized" || event.state == "loaded" || event.state == "authenticated") {
                    // Skipped to be broadcasted to public
                    return
                }else{
                    intent.putExtra(event.name(), event.state)
                }
            }else if (event is UserState){
                    Timber.d("User state: ${event.state}")
                    intent.putExtra(event.name(), event.state)
            }else if(event is FreshdeskEvent.UserCleared) {
                // UserCleared cancels every SDK notification and is then broadcast with no extra.
                notificationManager.cancelAllNotifications()
            } else {
                intent.putExtra(event.name(), eventData)
            }
        }
        // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
        // process.
        LocalBroadcastManager.getInstance(sdkContext).apply{ sendBroadcast(intent)}
    }
}
