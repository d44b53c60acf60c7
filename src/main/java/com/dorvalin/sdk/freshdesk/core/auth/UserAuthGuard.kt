/*
 * Reads the remote config's web chat auth-enforcement state and gates work on it: runIfNotEnforced
 * runs the block only when enforcement is off, and otherwise logs the message if one was given.
 */
package com.dorvalin.sdk.freshdesk.core.auth

import com.dorvalin.sdk.freshdesk.backend.model.UserAuthEnforcement
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager
import com.dorvalin.sdk.freshdesk.extensions.logError
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
internal class UserAuthGuard @Inject constructor(
    private val remoteConfigManager: RemoteConfigManager,
) {
    fun isUserAuthEnforced(): Boolean {
        // A missing config at any step of the chain passes null to isEnabled, which decides that
        // case.
        val isEnforced = UserAuthEnforcement.isEnabled(
            remoteConfigManager.getRemoteConfig()
                ?.webChatConfig?.userAuthenticationEnforcedState
        )

        return isEnforced
    }

    fun runIfNotEnforced(errorMessage: String? = null, block: () -> Unit) {
        if (!isUserAuthEnforced()) {
            block.invoke()
        } else errorMessage?.let { Timber.logError("FreshdeskSDK", it) }
    }
}
