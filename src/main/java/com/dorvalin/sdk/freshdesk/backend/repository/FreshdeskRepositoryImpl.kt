/*
 * Turns the SDK's backend needs into WebChatApi calls, and reads sdkId, visitorAlias, host and
 * accountToken from BackendConfigStore on every call instead of keeping copies. Data calls go
 * through request, which folds the CommonResponse envelope and any thrown exception into a
 * kotlin.Result. Log calls build a HaystackPayload with meta and go through upload, which reduces
 * the outcome to a Boolean.
 */
package com.dorvalin.sdk.freshdesk.backend.repository

import android.content.Context
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.sdk.freshdesk.BuildConfig
import com.dorvalin.sdk.freshdesk.backend.api.WebChatApi
import com.dorvalin.sdk.freshdesk.backend.model.CommonResponse
import com.dorvalin.sdk.freshdesk.backend.model.RegisterDevicePayload
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig
import com.dorvalin.sdk.freshdesk.backend.model.UnRegisterDevicePayload
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore
import com.dorvalin.sdk.freshdesk.backend.utils.UrlUtils
import com.dorvalin.sdk.freshdesk.data.DeviceMeta
import com.dorvalin.sdk.freshdesk.logging.HaystackPayload
import com.dorvalin.sdk.freshdesk.utils.AppInfoUtils

/**
 * The backend over WebChatApi. Logs go to the log upload path of the configured host, with the
 * account token.
 */
internal class FreshdeskRepositoryImpl(
    private val backendConfigStore: BackendConfigStore,
    private val api: WebChatApi,
    private val context: Context
) : BackendRepository {

    companion object {
        const val LOG_UPLOAD_PATH = "haystack/v1/logs"
    }

    /**
     * getBackendConfig runs inside request here, so an exception it throws becomes a failed
     * Result.
     */
    override suspend fun fetchRemoteConfig(): Result<RemoteConfig> =
        request { api.getSdkConfig(backendConfigStore.getBackendConfig().sdkId) }

    override suspend fun registerToken(integrationKey: String): Result<String> {
        val config = backendConfigStore.getBackendConfig()
        // Without a visitor alias the call fails before any request is sent.
        val visitorAlias = config.visitorAlias
            ?: return Result.failure(IllegalStateException("No visitor to register the device for"))
        val deviceMeta = DeviceMeta(appVersion = AppInfoUtils.getVersionName(context), sdkVersion = BuildConfig.SDK_VERSION)
        // map keeps only the registrationId of a successful response; a failure passes through
        // unchanged.
        return request { api.registerDevice(config.sdkId, visitorAlias, RegisterDevicePayload(integrationKey, deviceMeta)) }
            .map { it.registrationId }
    }

    override suspend fun unregisterToken(registrationId: String): Result<Unit> {
        val config = backendConfigStore.getBackendConfig()
        val visitorAlias = config.visitorAlias
            ?: return Result.failure(IllegalStateException("No visitor to unregister the device for"))
        // map { } drops the response data and leaves Unit or the failure.
        return request { api.unregisterDevice(config.sdkId, visitorAlias, UnRegisterDevicePayload(registrationId)) }
            .map { }
    }

    /**
     * meta gets an empty map, so the OS fields stay null and appVersion falls back to the
     * installed version name; each entry's level becomes errorType.
     */
    override suspend fun uploadLogs(entries: List<LogEntry>): Boolean =
        upload(HaystackPayload(meta(emptyMap()), entries.map {
            HaystackPayload.Event(message = it.payload, errorType = it.level)
        }))

    /**
     * all stops at the first upload that returns false, so later sessions are not sent; an empty
     * list gives true.
     */
    override suspend fun uploadSessions(sessions: List<LogSession>): Boolean =
        sessions.all { session ->
            upload(HaystackPayload(meta(session.metadata), listOf(HaystackPayload.Event(message = session.toString()))))
        }

    /**
     * Reads the keys os, os_version and app_version; a missing key gives null, except app_version,
     * which falls back to the package version name.
     */
    private fun meta(deviceInfo: Map<String, String>) = HaystackPayload.Meta(
        userAgentName = "FreshdeskSDK",
        userAgentVersion = BuildConfig.SDK_VERSION,
        userAgentOS = deviceInfo["os"],
        userAgentOSVersion = deviceInfo["os_version"],
        accountId = backendConfigStore.getBackendConfig().sdkId,
        appType = "android",
        appVersion = deviceInfo["app_version"] ?: AppInfoUtils.getVersionName(context),
        userId = backendConfigStore.getBackendConfig().visitorAlias
    )

    private suspend fun upload(payload: HaystackPayload): Boolean {
        val config = backendConfigStore.getBackendConfig()
        return try {
            // Any scheme on the configured host is stripped and https is put in front.
            api.uploadLogs("https://${UrlUtils.stripProtocol(config.host)}/$LOG_UPLOAD_PATH", config.accountToken, payload)
                .isSuccessful
        } catch (e: Exception) {
            // Any thrown exception counts as a failed upload and does not reach the caller.
            false
        }
    }

    private suspend fun <T> request(call: suspend () -> CommonResponse<T>): Result<T> =
        try {
            val response = call()
            val data = response.data
            // Success needs both the SUCCESS status and non-null data. A SUCCESS reply with null
            // data fails with the server message, or with "Request failed" when the message is
            // null too.
            if (response.status == RepositoryConstants.SUCCESS && data != null) {
                Result.success(data)
            } else {
                Result.failure(IllegalStateException(response.message ?: "Request failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
}
