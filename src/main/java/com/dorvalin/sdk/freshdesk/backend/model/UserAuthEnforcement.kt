/*
 * Compares the config's state string with UrlUtils.ENABLED; null or any other value means not
 * enforced.
 */
package com.dorvalin.sdk.freshdesk.backend.model

import com.dorvalin.sdk.freshdesk.backend.utils.UrlUtils

/**
 * Reads WebChatConfig.userAuthenticationEnforcedState: only "Enabled" enforces user
 * authentication.
 */
object UserAuthEnforcement {
    fun isEnabled(state: String?): Boolean = state == UrlUtils.ENABLED
}
