package com.dorvalin.sdk.freshdesk.backend.utils

object UrlUtils {
    @JvmStatic
    fun stripProtocol(url: String): String {
        // replaceFirst removes the first match wherever it sits, not only a leading prefix.
        return url.replaceFirst("http://", "").replaceFirst("https://", "")
    }

    const val ENABLED = "Enabled"
    const val DISABLED = "Disabled"
}
