/*
 * Uploads stored log sessions and their entries, and deletes from the Room database whatever has
 * been handled. doWork starts uploadLogBatches, which loads a batch of sessions and uploads each
 * session's entries through uploadSessionLogs and getLogs. It then reports the sessions that had
 * entries through logUploader and calls the companion's uploadSessions to delete sessions and
 * possibly start another round. Both injected fields must be set before doWork runs, and
 * logRepository must be a LogSessionReader for the casts to succeed.
 */
package com.dorvalin.logging

import android.content.Context
import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.storage.LogSessionReader
import com.dorvalin.logging.storage.LogStorage
import javax.inject.Inject
import timber.log.Timber

class LogUploadWorker @Inject constructor(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var logUploader: LogUploader

    @Inject
    lateinit var logRepository: LogStorage


    companion object {
        const val DEFAULT_ATTEMPTS: Int = 5

        /**
         * Requires a connected network for any work request built with these constraints.
         */
        val Constraints = androidx.work.Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /**
         * Deletes the given sessions and, if more sessions are stored, starts another upload round.
         */
        suspend fun uploadSessions(
            sessions: List<LogSession>,
            workerInstance: LogUploadWorker,
            hasMore: Boolean,
            attempts: Int
        ): ListenableWorker.Result {

            if (sessions.isNotEmpty()) {
                val logSessionDao = (workerInstance.logRepository as LogSessionReader).database.getSessionDao()
                // Deletes all the given sessions in one transaction, so a failure part way rolls
                // back every deletion, and endTransaction in finally closes the transaction either
                // way.
                logSessionDao.roomDatabase.assertNotSuspendingTransaction()
                logSessionDao.roomDatabase.beginTransaction()
                try {
                    logSessionDao.sessionDeletionAdapter.handleMultiple(sessions)
                    logSessionDao.roomDatabase.setTransactionSuccessful()
                } finally {
                    logSessionDao.roomDatabase.endTransaction()
                }
            }

            // Each further round gets one fewer attempt, so the DEFAULT_ATTEMPTS of 5 allows
            // rounds with 5, 4, 3, 2 and 1; at 0, uploadLogBatches returns success without loading
            // anything.
            return if (hasMore) {
                workerInstance.uploadLogBatches(attempts = attempts - 1)
            } else {
                ListenableWorker.Result.success()
            }
        }
    }

    override suspend fun doWork(): Result {
        // Any result other than a plain success with empty output data is reported as failure.
        return when (uploadLogBatches(attempts = DEFAULT_ATTEMPTS)) {
            Result.success() -> Result.success()
            else -> Result.failure()
        }
    }


    suspend fun uploadLogBatches(attempts: Int): Result {
        if (attempts <= 0) return Result.success()

        val sessions = (logRepository as LogSessionReader).loadSessions(offset = 0)
        Timber.d("UploadWorker: Current session batch size: ${sessions.size} ")

        if (sessions.isEmpty()) return Result.success()

        // The return inside this inline map lambda leaves uploadLogBatches itself, so one failed
        // session upload fails the whole round before later sessions are tried.
        val map: List<Pair<LogSession, Boolean>> = sessions.map { session ->

            val result = uploadSessionLogs(
                session = session,
                attempts = DEFAULT_ATTEMPTS,
                isSuccess = false
            )

            if (result == false) {
                return Result.failure()
            }

            // true marks a session with at least one uploaded batch, and null (nothing to upload)
            // maps to false.
            session to (result == true)
        }

        // Anything found at offset 100 is taken to mean that more sessions remain for another
        // round.
        val hasMore =
            (logRepository as LogSessionReader).loadSessions(offset = 100).isNotEmpty()

        val uploadedSessions = map
            .filter { it.second }
            .map { it.first }

        // Without more stored sessions, the last loaded session is kept
        val removeSessions =
            if (hasMore) map.map { it.first }
            else map.map { it.first }.filterNot { it == sessions.last() }

        // When no entries were uploaded, the session report is skipped and deletion goes ahead
        // directly.
        return if (uploadedSessions.isEmpty()) {
            uploadSessions(
                sessions = removeSessions,
                workerInstance = this,
                hasMore = hasMore,
                attempts = attempts
            )
        } else {

            val hasUploadSessionSuccess = logUploader.uploadSessions(sessions = uploadedSessions)
            if (hasUploadSessionSuccess) {
                uploadSessions(
                    sessions = removeSessions,
                    workerInstance = this,
                    hasMore = hasMore,
                    attempts = attempts
                )
            } else {
                // Entries already deleted by uploadSessionLogs stay deleted, while the sessions
                // themselves are kept.
                Result.failure()
            }
        }
    }

    /**
     * Uploads the session's log entries batch by batch.
     * Returns false if an upload failed, true if any batch was uploaded, else null.
     */
    suspend fun uploadSessionLogs(
        session: LogSession,
        attempts: Int,
        isSuccess: Boolean
    ): Boolean? {

        // Each call handles one batch of at most 100 entries, so the default of 5 attempts covers
        // up to 500 entries per session; isSuccess carries whether an earlier call uploaded
        // anything.
        if (attempts <= 0) {
            if (isSuccess) return true
            return null
        }

        val entries = getLogs(session.sessionId)

        if (entries.isEmpty()) return if (isSuccess) true else null

        // A failed upload returns false even when earlier batches succeeded and were already
        // deleted.
        val logUploadSuccess = logUploader.uploadLogs(entries)

        if (logUploadSuccess) {
            val logEntryDao = (logRepository as LogSessionReader).database.getLogEntryDao()
            logEntryDao.roomDatabase.assertNotSuspendingTransaction()
            logEntryDao.roomDatabase.beginTransaction()
            try {
                // Only entries whose upload succeeded are deleted, in one transaction, so the next
                // getLogs call returns the following batch.
                logEntryDao.deleteEntryAdapter.handleMultiple(entries)
                logEntryDao.roomDatabase.setTransactionSuccessful()
            } finally {
                logEntryDao.roomDatabase.endTransaction()
            }

            return uploadSessionLogs(session, attempts - 1, isSuccess = true)

        } else {
            return false
        }
    }


    private suspend fun getLogs(sessionId: String): List<LogEntry> {
        val logEntryDao = (logRepository as LogSessionReader).database.getLogEntryDao()
        // Acquires a pooled query with two bind slots, and the release in finally returns it to
        // the pool even if reading a row throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM LogEntry WHERE sessionId = ? LIMIT ?", 2)
        query.bindString(1, sessionId)
        query.bindLong(2, 100)
        logEntryDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(logEntryDao.roomDatabase, query, false, null)
        try {
            // Column indexes are looked up by name and throw if the result lacks one.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")
            val sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")
            val levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level")
            val payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload")
            val entries = ArrayList<LogEntry>(cursor.count)
            while (cursor.moveToNext()) {
                entries.add(
                    LogEntry(
                        cursor.getInt(idIndex),
                        cursor.getString(timeStampIndex),
                        cursor.getString(sessionIdIndex),
                        cursor.getString(levelIndex),
                        cursor.getString(payloadIndex)
                    )
                )
            }
            return entries
        } finally {
            cursor.close()
            query.release()
        }
    }
}
