/*
 * Defines the closed set of widget lifecycle and authentication events, each giving a short name
 * through name(). It also turns incoming "widget:"-prefixed strings into the matching event.
 */
package com.dorvalin.sdk.freshdesk.events

sealed interface WidgetEvent: NamedEvent {
    data object NotLoaded: WidgetEvent {
        override fun name() = "notLoaded"
    }
    data object Loading: WidgetEvent {
        override fun name() = "loading"
    }
    data object Loaded: WidgetEvent {
        override fun name() = "loaded"
    }
    data object ScriptLoaded: WidgetEvent {
        override fun name() = "scriptLoaded"
    }
    data object Opened: WidgetEvent {
        override fun name() = "opened"
    }
    data object Closed: WidgetEvent {
        override fun name() = "closed"
    }
    data object AuthSuccess: WidgetEvent {
        override fun name() = "authSuccess"
    }
    data object AuthExpired: WidgetEvent {
        override fun name() = "authExpired"
    }
    /**
     * The only event that carries data. As a data class, two failures are equal only when their
     * reason strings match.
     */
    data class AuthFailed(val reason: String): WidgetEvent {
        override fun name() = "authFailed"
    }
    data object Destroyed: WidgetEvent {
        override fun name() = "destroyed"
    }

    companion object {
        /**
         * Accepts only the six "widget:"-prefixed names below. The prefix-free strings returned by
         * name() are rejected, so fromName("opened") throws, and NotLoaded and the auth events
         * can't be produced here.
         */
        fun fromName(name: String): WidgetEvent {
            return when (name) {
                "widget:loading" -> Loading
                "widget:loaded" -> Loaded
                "widget:scriptLoaded" -> ScriptLoaded
                "widget:opened" -> Opened
                "widget:closed" -> Closed
                "widget:destroyed" -> Destroyed
                else -> throw IllegalArgumentException("Undefined widget event: $name")
            }
        }
    }
}
