/*
 * Provides one app-wide sampling Logger whose uploads go through the backend repository, and pulls
 * in NetworkModule for the network side of that repository.
 */
package com.dorvalin.sdk.freshdesk.di

import android.content.Context
import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.sampling.Logger
import com.dorvalin.sdk.freshdesk.backend.di.NetworkModule
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = [NetworkModule::class])
internal abstract class LoggingModule {

    companion object {
        @Provides
        @Singleton
        fun provideLogger(context: Context, logUploader: LogUploader): Logger {
            return Logger.getNewInstance(context, "FreshdeskSDK", logUploader)
        }
    }

    /**
     * Logs that the Logger uploads are sent through BackendRepository.
     */
    @Binds
    abstract fun bindLogUploader(repository: BackendRepository): LogUploader
}
