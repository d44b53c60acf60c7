/*
 * Builds the SDK's Room database. Dagger's get pulls a Context from the provider, and the
 * companion provideDatabase can also be called directly, so both paths use the same builder
 * settings.
 */
package com.dorvalin.logging.di

import android.content.Context
import androidx.room.Room
import com.dorvalin.logging.log.SessionMetadataConverter
import com.dorvalin.logging.storage.SDKDatabase
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SDKDatabaseFactory(
    private val contextProvider: Provider<Context>,
): Factory<SDKDatabase> {

    override fun get(): SDKDatabase {
        return provideDatabase(contextProvider.get())
    }

    companion object {
        /**
         * The file name comes from the package name: a package com.example.app gives the file
         * com.example.app.database.
         */
        fun provideDatabase(context: Context): SDKDatabase {
            return Preconditions.checkNotNullFromProvides(
                Room.databaseBuilder(
                    context.applicationContext,
                    SDKDatabase::class.java, "${context.packageName}.database"
                )
                    .addTypeConverter(SessionMetadataConverter())
                    .fallbackToDestructiveMigrationFrom(1)
                    .build()
            )
        }
    }
}
