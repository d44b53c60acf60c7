/*
 * OkHttp interceptor that rewrites every outgoing request with the SDK's JSON, identity and token
 * headers, then passes it on down the chain.
 */
package com.dorvalin.sdk.freshdesk.backend.api

import android.content.Context
import android.os.Build
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore
import com.dorvalin.sdk.freshdesk.utils.AppInfoUtils
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val context: Context,
    private val configProvider: BackendConfigStore
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Removing these headers first keeps one value per header even if the caller set its own.
        // Authorization is removed and not added back, so requests leave this interceptor without
        // it.
        val builder = chain.request().newBuilder()
            .removeHeader("Content-Type")
            .removeHeader("Accept")
            .removeHeader("User-Agent")
            .removeHeader("Authorization")
            .addHeader("Content-Type", "application/json")
            .addHeader("x-webchat-token", configProvider.getBackendConfig().accountToken)
            .addHeader("Accept", "application/json")
            .addHeader(
                "x-fd-mobile-sdk",
                "FreshdeskSDK/1.0.2 (Android; " + Build.VERSION.RELEASE + "; " +
                        Build.MODEL + "; " +
                        AppInfoUtils.getVersionName(context) + "; " +
                        context.packageName + ")"
            )
            .addHeader("X-App-Package-Name", context.packageName)
            .addHeader("X-FC-Platform", "Android")
            .addHeader("sdkType", "freshdesk-sdk")

        // Configuration is read again for each token, so a token stored before a request is sent
        // applies to that request. A null token simply omits its header.
        configProvider.getBackendConfig().visitorToken?.let {
            builder.addHeader("x-fd-wc-token", it)
        }

        configProvider.getBackendConfig().jwtToken?.let {
            builder.addHeader("x-visitor-auth-token", it)
        }

        val newRequest = builder.build()
        return chain.proceed(newRequest)
    }

}
