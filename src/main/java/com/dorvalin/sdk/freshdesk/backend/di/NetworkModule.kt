/*
 * Dagger wiring for the backend HTTP layer. Injecting BackendRepository yields
 * FreshdeskRepositoryImpl. WebChatApi is generated from a Retrofit instance whose base URL comes
 * from BackendConfigStore. Bodies are parsed with Gson, and calls go through an OkHttp client with
 * three interceptors.
 */
package com.dorvalin.sdk.freshdesk.backend.di

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.dorvalin.sdk.freshdesk.backend.api.HeaderInterceptor
import com.dorvalin.sdk.freshdesk.backend.api.NetworkInterceptor
import com.dorvalin.sdk.freshdesk.backend.api.WebChatApi
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore
import com.dorvalin.sdk.freshdesk.backend.network.ConnectivityMonitor
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository
import com.dorvalin.sdk.freshdesk.backend.repository.FreshdeskRepositoryImpl
import com.dorvalin.sdk.freshdesk.backend.utils.UrlUtils
import dagger.Binds
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

@Module
internal abstract class NetworkModule {
    @Binds
    abstract fun bindRepository(repository: FreshdeskRepositoryImpl): BackendRepository

    companion object {
        @Provides
        fun provideRetrofit(context: Context, configProvider: BackendConfigStore): Retrofit {
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://${UrlUtils.stripProtocol(configProvider.getBackendConfig().host)}")
                .client(
                    OkHttpClient.Builder()
                        .addInterceptor(ChuckerInterceptor(context))
                        .addInterceptor(HeaderInterceptor(context, configProvider))
                        .addInterceptor(NetworkInterceptor(ConnectivityMonitor(context))).build()
                ).build()
        }

        @Provides
        fun createApi(retrofit: Retrofit): WebChatApi {
            // The reified create extension infers WebChatApi from the declared return type.
            return retrofit.create()
        }
    }
}
