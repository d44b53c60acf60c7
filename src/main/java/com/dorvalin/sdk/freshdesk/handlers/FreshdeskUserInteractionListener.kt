package com.dorvalin.sdk.freshdesk.handlers

/**
 * Told of every touch or key event on the SDK screen.
 */
interface FreshdeskUserInteractionListener {
    fun onUserInteraction()
}
