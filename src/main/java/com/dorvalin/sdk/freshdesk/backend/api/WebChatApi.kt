/*
 * Retrofit interface for the webchat backend, covering device token registration, SDK config and
 * log upload, each as a suspend call. Relative paths resolve against the client's base URL.
 */
package com.dorvalin.sdk.freshdesk.backend.api

import com.dorvalin.sdk.freshdesk.backend.model.CommonResponse
import com.dorvalin.sdk.freshdesk.backend.model.RegisterDevicePayload
import com.dorvalin.sdk.freshdesk.backend.model.RegisterDeviceResponse
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig
import com.dorvalin.sdk.freshdesk.backend.model.UnRegisterDevicePayload
import com.dorvalin.sdk.freshdesk.logging.HaystackPayload
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

internal interface WebChatApi {
    // --- Device Registration ---
    @POST("webchat/v1/sdk/{sdkId}/visitors/{visitorAlias}/register-token")
    suspend fun registerDevice(
        @Path("sdkId") sdkId: String,
        @Path("visitorAlias") visitorId: String,
        @Body registerDevicePayload: RegisterDevicePayload
        // tokens are added by HeaderInterceptor
    ): CommonResponse<RegisterDeviceResponse>

    @POST("webchat/v1/sdk/{sdkId}/visitors/{visitorAlias}/deregister-token")
    suspend fun unregisterDevice(
        @Path("sdkId") sdkId: String,
        @Path("visitorAlias") visitorId: String,
        @Body unregisterDevicePayload: UnRegisterDevicePayload
        // tokens are added by HeaderInterceptor
    ): CommonResponse<String>

    @POST
    suspend fun uploadLogs(
        @Url haystackUrl: String, // Full Haystack URL
        @Header("X-Auth-Token") token: String,
        @Body haystackPayload: HaystackPayload
    ): Response<Unit>

    @GET("webchat/v1/sdk/{sdkId}/config")
    suspend fun getSdkConfig(
        @Path("sdkId") sdkId: String
    ): CommonResponse<RemoteConfig>

    @GET("https://placeholders.cc/files/Xwd159/remote_config")
    suspend fun getRemoteConfig(): CommonResponse<RemoteConfig>
}
