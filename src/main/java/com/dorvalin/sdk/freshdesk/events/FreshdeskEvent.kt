/*
 * Defines the events the SDK reports to the host app and maps raw widget event names with JSON
 * payloads onto them. Each variant returns a fixed identifier from name(). from() parses message
 * and unread-count events itself, hands every other name to userEvents, and turns any parse
 * failure into UndefinedEvent.
 */
package com.dorvalin.sdk.freshdesk.events

import com.dorvalin.sdk.freshdesk.extensions.logError
import timber.log.Timber

sealed interface FreshdeskEvent: NamedEvent {
    data object UserCreated : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDUserCreated"
        }

    }
    data object UserCleared : FreshdeskEvent {
        override fun name(): String {

            return "com.freshdesk.sdk.FDUserCleared"
        }

    }
    /**
     * Fallback for unknown event names and for payloads that fail to parse.
     */
    data object UndefinedEvent : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDUndefined"
        }
    }

    data class MessageReceived(val message: ConversationActions.Message) : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDMessageReceived"
        }

    }

    data class MessageSent(val message: ConversationActions.Message) : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDMessageSent"
        }
    }

    data class UnreadCount(val count: Int) : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDUnreadCount"
        }
    }

    /**
     * The raw payload string is taken as the URL; a null payload gives an empty URL.
     */
    data class DownloadFile(val url: String) : FreshdeskEvent {
        override fun name(): String {
            return "com.freshdesk.sdk.FDDownloadFile"
        }
    }

    companion object {
        /**
         * A null or empty payload for a message or unread-count event makes Gson return null, so
         * !! throws and the catch returns UndefinedEvent; a payload of {"count":3} for
         * unreadCount:notify gives UnreadCount(3).
         */
        fun from(eventName: String, eventData: String? = null): FreshdeskEvent {
            return try {
                when (eventName) {
                    "message:sent" -> gson.fromJson(eventData, MessageSent::class.java)!!
                    "message:received" -> gson.fromJson(eventData, MessageReceived::class.java)!!
                    "unreadCount:notify" -> gson.fromJson(eventData, UnreadCount::class.java)!!
                    "download:file" -> DownloadFile(eventData ?: "")
                    else -> userEvents(eventName, eventData)
                }
            } catch (ex: Exception) {
                Timber.logError("FreshdeskSDK", "Unable to parse FreshdeskEvent ${ex.message}")
                UndefinedEvent
            }
        }
    }
}
