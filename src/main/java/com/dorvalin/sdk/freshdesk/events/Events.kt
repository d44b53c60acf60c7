/*
 * Turns user and frame state events from the widget into FreshdeskEvent values, using one shared
 * Gson instance.
 */
package com.dorvalin.sdk.freshdesk.events

import com.dorvalin.sdk.freshdesk.events.FreshdeskEvent.UndefinedEvent
import com.dorvalin.sdk.freshdesk.events.FreshdeskEvent.UserCleared
import com.dorvalin.sdk.freshdesk.events.FreshdeskEvent.UserCreated
import com.google.gson.Gson
import com.google.gson.JsonObject

val gson = Gson()

private inline fun <reified T : FreshdeskEvent> parseUserState(eventData: String?): FreshdeskEvent {
    val json = gson.fromJson(eventData, JsonObject::class.java)
    val data = json?.getAsJsonObject("data")
    return gson.fromJson(data, T::class.java) ?: UndefinedEvent
}

/**
 * Names other than the four below give UndefinedEvent; for the state-change events the payload's
 * "data" object is deserialized, e.g. {"data":{"userState":"authenticated"}} gives a UserState
 * whose state is "authenticated", and a missing "data" object makes fromJson return null and so
 * UndefinedEvent.
 */
internal fun userEvents(eventName: String, eventData: String? = null): FreshdeskEvent {
    with(eventName) {
        when {
            equals("user:cleared") -> return UserCleared
            equals("user:created") -> return UserCreated
            equals("user:statechange") -> {
                // Malformed JSON or a non-object "data" throws here; the exception is caught only
                // when this is reached through FreshdeskEvent.from.
                val json = gson.fromJson(eventData, JsonObject::class.java)
                return gson.fromJson(json?.getAsJsonObject("data"), UserState::class.java) ?: UndefinedEvent
            }
            equals("frame:statechange") -> {
                val json = gson.fromJson(eventData, JsonObject::class.java)
                return gson.fromJson(json?.getAsJsonObject("data"), FrameState::class.java) ?: UndefinedEvent
            }
            else -> return UndefinedEvent
        }
    }
}
