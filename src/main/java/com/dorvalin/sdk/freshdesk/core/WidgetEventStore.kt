/*
 * Folds named bridge events into a single StateFlow of NamedEvent that starts at NotLoaded. Each
 * listener overwrites the current value, so collectors see only the latest widget or auth state.
 * Because StateFlow conflates equal values, assigning Loaded twice emits once. Frame and user
 * state changes are matched on their raw strings, and unrecognised strings leave the state as it
 * is.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.events.FrameState
import com.dorvalin.sdk.freshdesk.events.NamedEvent
import com.dorvalin.sdk.freshdesk.events.UserState
import com.dorvalin.sdk.freshdesk.events.WidgetEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
internal class WidgetEventStore @Inject constructor(
    private val bridge: WidgetToNativeBridge
) {

    private val mutableState = MutableStateFlow<NamedEvent>(WidgetEvent.NotLoaded)

    val widgetState: StateFlow<NamedEvent> = mutableState

    init {
        registerListeners()
    }

    /**
     * This moves to Loading rather than NotLoaded, and the state stays there until "widget:loaded"
     * or another event overwrites it.
     */
    fun resetState() {
        mutableState.value = WidgetEvent.Loading
    }

    private fun registerListeners() {
        bridge.on("widget:loaded") { _ ->
            mutableState.value = WidgetEvent.Loaded
        }

        bridge.on("widget:closed") {
            mutableState.value = WidgetEvent.Closed
        }

        bridge.on("widget:opened") {
            mutableState.value = WidgetEvent.Opened
        }

        bridge.on("frame:statechange") { data ->
            with(data as FrameState) {
                // An "authenticated" frame does not set AuthSuccess; only the user:statechange
                // listener does that.
                when (state) {
                    "authenticated" -> { /* Do nothing */
                    }

                    "not_authenticated", "jwt_not_present" -> {
                        // Carries the raw string, so "jwt_not_present" becomes
                        // AuthFailed("jwt_not_present") and collectors can tell the two cases
                        // apart.
                        mutableState.value =
                            WidgetEvent.AuthFailed(this.state)
                    }

                    else -> { /* Do nothing */
                    }
                }
            }
        }

        bridge.on("user:statechange") { data ->
            with(data as UserState) {
                // Maps "auth_expired" to AuthExpired, "authenticated" to AuthSuccess and
                // "not_authenticated" to AuthFailed, so one user event can replace a frame-level
                // failure.
                when (state) {
                    "auth_expired" -> {
                        mutableState.value = WidgetEvent.AuthExpired
                    }

                    "authenticated" -> {
                        mutableState.value = WidgetEvent.AuthSuccess
                    }

                    "not_authenticated" -> {
                        mutableState.value =
                            WidgetEvent.AuthFailed(this.state)
                    }

                    else -> { /* Do nothing */
                    }
                }
            }
        }
    }
}
