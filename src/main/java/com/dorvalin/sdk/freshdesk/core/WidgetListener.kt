/*
 * A subscription created by the bridge's on(); disposing it removes it from that event's listener
 * list in the bridge.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.events.NamedEvent

internal class WidgetListener(override val isOneOff: Boolean, override val listener: (NamedEvent) -> Unit,
                              private val bridge: WidgetToNativeBridge, private val eventName : String) : EventListener {

    override fun dispose(){
        bridge.listenersMap[eventName]?.remove(this)
    }

}
