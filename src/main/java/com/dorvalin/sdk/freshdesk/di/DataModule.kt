/*
 * Wires the SDK's storage, JS bridge, coroutine-scope and web-view interfaces to their concrete
 * classes through Dagger bindings, and the companion supplies the backend config store, Gson and
 * shared preferences. The config store is built once from SDKConfig, so changes made to that
 * config after the graph creates the store are not seen by it.
 */
package com.dorvalin.sdk.freshdesk.di

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import com.dorvalin.sdk.freshdesk.backend.model.BackendConfig
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore
import com.dorvalin.sdk.freshdesk.core.ScopeLauncher
import com.dorvalin.sdk.freshdesk.core.ScopeManager
import com.dorvalin.sdk.freshdesk.core.WidgetJsEvaluator
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.dorvalin.sdk.freshdesk.storage.SdkStorage
import com.dorvalin.sdk.freshdesk.storage.SharedPrefsStorage
import com.dorvalin.sdk.freshdesk.ui.FreshdeskWebView
import com.google.gson.Gson
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class DataModule {

    @Binds
    abstract fun bindStorage(storage: SharedPrefsStorage): SdkStorage

    @Binds
    abstract fun bindJsEvaluator(view: FreshdeskWebView): WidgetJsEvaluator

    @Binds
    abstract fun bindScopeLauncher(scopeManager: ScopeManager): ScopeLauncher

    /**
     * Same concrete class as bindJsEvaluator, so requests for WebView and for WidgetJsEvaluator
     * both resolve through the one FreshdeskWebView binding.
     */
    @Binds
    abstract fun bindWebView(view: FreshdeskWebView): WebView

    companion object {
        @Singleton
        @Provides
        fun provideBackendConfigStore(sdkConfig: SDKConfig): BackendConfigStore {
            return BackendConfigStore(
                BackendConfig(sdkConfig.host, sdkConfig.sdkID, sdkConfig.token)
            )
        }

        /**
         * Unscoped, so each injection point gets its own new Gson.
         */
        @Provides
        fun provideGson(): Gson {
            return Gson()
        }

        @Singleton
        @Provides
        fun provideSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("com.dorvalin.sdk.freshdesk.preferences", Context.MODE_PRIVATE)
        }
    }
}
