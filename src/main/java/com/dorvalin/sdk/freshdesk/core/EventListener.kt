/*
 * Describes a disposable subscription: a callback for named events plus a flag marking it one-off.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.events.NamedEvent
import com.dorvalin.sdk.freshdesk.utils.Disposable

interface EventListener : Disposable {
    val listener: (NamedEvent) -> Unit
    val isOneOff: Boolean
}
