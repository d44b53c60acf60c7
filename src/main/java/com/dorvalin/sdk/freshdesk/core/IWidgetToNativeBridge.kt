/*
 * Declares the calls a web widget makes into native code: fetching config and delivering events.
 */
package com.dorvalin.sdk.freshdesk.core

@Marker
interface IWidgetToNativeBridge {

    fun getConfig(): String

    fun onFreshdeskEvent(eventName: String, eventData: String? = null)

    fun onWidgetEvent(eventName: String, eventPayload: String)
}
