/*
 * A one-method callback with no arguments; it carries no locale value.
 */
package com.dorvalin.sdk.freshdesk.core

/**
 * Told when the SDK screen finds the app's language changed since the stored one.
 */
interface FreshdeskWebviewListener {
    fun onLocaleChangedByWebView()
}
