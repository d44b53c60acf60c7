package com.dorvalin.sdk.freshdesk.handlers

/**
 * Takes the links the widget opens (new windows, downloads) instead of a browser.
 */
interface FreshDeskSDKLinkHandler {
    fun handleLink(url: String)
}
