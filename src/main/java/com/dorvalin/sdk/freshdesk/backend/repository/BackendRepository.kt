/*
 * Declares the backend calls the SDK needs: registering and removing a push token, fetching the
 * remote config, and the log upload inherited from LogUploader.
 */
package com.dorvalin.sdk.freshdesk.backend.repository

import com.dorvalin.logging.LogUploader
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig

/**
 * Success or failure comes back inside kotlin.Result.
 */
interface BackendRepository : LogUploader {
    /** Registers the push token for the current visitor; answers the registration id. */
    suspend fun registerToken(integrationKey: String): Result<String>
    /**
     * Takes the id that registerToken answered.
     */
    suspend fun unregisterToken(registrationId: String): Result<Unit>
    suspend fun fetchRemoteConfig(): Result<RemoteConfig>
}
