package com.dorvalin.sdk.freshdesk.events

/**
 * The conversation side of the widget's message events.
 */
object ConversationActions {
    /** A message sent or received in the widget; the app gets the event's own JSON. */
    class Message
}
