/*
 * Implements LogStorage on top of SDKDatabase for one application identifier that is fixed at
 * construction. The read builds a paged query and maps cursor rows back into LogSession objects,
 * decoding the JSON metadata written by the insert and update adapters. Every write goes through
 * the private write helper, which wraps a DAO adapter or shared statement in a Room transaction.
 * Deletions bind the identifier into the first parameter of a DAO statement.
 */
package com.dorvalin.logging.storage

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.log.SessionMetadataConverter
import com.dorvalin.logging.util.JsonUtils
import java.util.concurrent.Callable

/**
 * Stores sessions and entries for one application identifier, and reads the sessions one page at
 * a time.
 */
internal class LogSessionReader(
    val database: SDKDatabase,
    private val applicationIdentifier: String
) : LogStorage {
    /**
     * Returns at most 100 sessions, starting at a row offset rather than a page number, so paging
     * callers pass 0, 100, 200 and so on. For example, offset 200 yields rows 201 to 300 of the
     * ordered result, and an empty list means no rows remain.
     */
    override fun loadSessions(offset: Int): ArrayList<LogSession> {
        val sessionDao = database.getSessionDao()
        // Sessions of this application that are not pending evaluation, oldest first, 100 per page
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM LogSession WHERE pendingEvaluation = 0 AND applicationIdentifier = ? ORDER BY LogSession.sessionTimeStamp LIMIT ? OFFSET ?",
            3
        )
        query.bindString(1, applicationIdentifier)
        query.bindLong(2, 100)
        query.bindLong(3, offset.toLong())
        // Room rejects this blocking read when it is called from inside a coroutine transaction.
        sessionDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(sessionDao.roomDatabase, query, false, null)
        try {
            val sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")
            val applicationIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationIdentifier")
            val sessionTimeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionTimeStamp")
            val metadataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadata")
            val pendingEvaluationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pendingEvaluation")
            // Presizes the list to the row count, which the LIMIT keeps at 100 or fewer.
            val list = ArrayList<LogSession>(cursor.count)
            while (cursor.moveToNext()) {
                val sessionId = cursor.getString(sessionIdIndex)
                val sessionApplicationIdentifier = cursor.getString(applicationIdentifierIndex)
                val sessionTimeStamp = cursor.getString(sessionTimeStampIndex)
                val metadataJson: String = cursor.getString(metadataIndex)
                // Fails when the converter is not registered with the database
                val converter: SessionMetadataConverter = synchronized(sessionDao) {
                    if (sessionDao.sessionMetadataConverter == null) {
                        sessionDao.sessionMetadataConverter =
                            sessionDao.roomDatabase.getTypeConverter(SessionMetadataConverter::class.java)
                    }
                    sessionDao.sessionMetadataConverter
                }
                @Suppress("UNCHECKED_CAST")
                val metadata = JsonUtils.gson.fromJson(metadataJson, HashMap::class.java) as HashMap<String, String>
                // Any nonzero stored value reads as true, which matches the 1 or 0 the adapters
                // write.
                val pendingEvaluation = cursor.getInt(pendingEvaluationIndex) != 0
                list.add(
                    LogSession(sessionId, sessionApplicationIdentifier, sessionTimeStamp, metadata, pendingEvaluation)
                )
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun insertSession(session: LogSession) {
        write { database.getSessionDao().sessionInsertionAdapter.insert(session) }
    }

    override fun saveEntry(entry: LogEntry) {
        write { database.getLogEntryDao().insertEntryAdapter.insert(entry) }
    }

    override fun deleteSession(session: LogSession) {
        write { database.getSessionDao().sessionDeletionAdapter.handle(session) }
    }

    /**
     * Returns the number of rows the update changed, so 0 means no stored session had that
     * sessionId.
     */
    override fun updateSession(session: LogSession): Int =
        write { database.getSessionDao().sessionUpdateAdapter.handle(session) }

    override fun deleteAll() = deleteForApplication(database.getSessionDao().deletePendingSessionsStatement)

    override fun deleteSessionsByAppIdentifier() =
        deleteForApplication(database.getSessionDao().deleteSessionsByAppStatement)

    /**
     * Acquires a reusable statement, binds the application identifier as its first parameter and
     * executes it in a transaction. Releasing it in finally hands the statement back for reuse.
     */
    private fun deleteForApplication(statement: SharedSQLiteStatement) {
        val sqliteStatement = statement.acquire()
        sqliteStatement.bindString(1, applicationIdentifier)
        try {
            write { sqliteStatement.executeUpdateDelete() }
        } finally {
            statement.release(sqliteStatement)
        }
    }

    /**
     * Each call is its own transaction. The block's result is returned as is, and a thrown
     * exception rolls back the change and propagates to the caller.
     */
    private fun <T> write(block: () -> T): T {
        database.assertNotSuspendingTransaction()
        return database.runInTransaction(Callable(block))
    }
}
