package com.dorvalin.logging.sampling

import com.dorvalin.logging.log.LogEntry

/**
 * Suspends the current coroutine to insert a [LogEntry] record into the log database.
 *
 * @param log The [LogEntry] object representing telemetry data to insert into the database.
 */
suspend fun Logger.insertRecord(log: LogEntry) {
    // The entry is saved as given, with no sampling check here.
    logRepository.saveEntry(log)
}
