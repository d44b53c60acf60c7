/*
 * Two suspend calls, one for each kind of stored record; each answers whether its whole batch was
 * accepted.
 */
package com.dorvalin.logging

import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession

/**
 * Sends stored logs to a backend. [LogUploadWorker] deletes what was uploaded only when the call
 * answers true.
 */
interface LogUploader {
    suspend fun uploadLogs(entries: List<LogEntry>): Boolean

    suspend fun uploadSessions(sessions: List<LogSession>): Boolean
}
