/*
 * Declares the Room database holding the LogSession and LogEntry tables at schema version 2, with
 * no exported schema. It registers the two type converters for entity fields, and Room generates
 * the DAO getters.
 */
package com.dorvalin.logging.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogLevelConverter
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.log.SessionMetadataConverter

@Database(
    entities = [LogSession::class, LogEntry::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(
    LogLevelConverter::class,
    SessionMetadataConverter::class
)
internal abstract class SDKDatabase : RoomDatabase() {

    companion object {
        const val VERSION = 0
    }

    abstract fun getSessionDao(): LogSessionDao
    abstract fun getLogEntryDao(): LogEntryDao
}
