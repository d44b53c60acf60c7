/*
 * Fails each request with an IOException before it reaches the network when the monitor reports no
 * connection, so callers see an ordinary I/O failure.
 */
package com.dorvalin.sdk.freshdesk.backend.api

import com.dorvalin.sdk.freshdesk.backend.network.ConnectivityMonitor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkInterceptor(private val networkManager: ConnectivityMonitor): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if(!networkManager.isConnected)
        {
            throw IOException("No internet connection")
        }
        return chain.proceed(chain.request())

    }

}
