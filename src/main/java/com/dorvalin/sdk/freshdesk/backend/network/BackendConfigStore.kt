/*
 * Keeps the one BackendConfig shared by the network layer, and swaps in a changed copy when the
 * JWT or the visitor session is updated.
 */
package com.dorvalin.sdk.freshdesk.backend.network

import com.dorvalin.sdk.freshdesk.backend.model.BackendConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class BackendConfigStore @Inject constructor(
    private var backendConfig: BackendConfig
) {
    fun getBackendConfig(): BackendConfig {
        return backendConfig
    }

    fun setBackendConfig(backendConfig: BackendConfig) {
        this.backendConfig = backendConfig
    }

    @Synchronized
    fun updateJwt(jwt: String) {
        // Swaps in a new instance instead of changing the old one, so a caller still holding the
        // earlier config keeps the old token.
        backendConfig = backendConfig.copy(jwtToken = jwt)
    }

    @Synchronized
    fun updateSession(subdomain: String, visitorToken: String) {
        // The subdomain argument is stored as visitorAlias, and both fields change in one copy.
        backendConfig = backendConfig.copy(
            visitorAlias = subdomain,
            visitorToken = visitorToken
        )
    }
}
