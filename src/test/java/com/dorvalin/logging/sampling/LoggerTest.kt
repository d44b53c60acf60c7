/*
 * Robolectric tests of Logger's sampling, storage and scheduled upload. A recording uploader keeps
 * every batch and answers with a fixed result, and a user evaluator accepts any criteria. One rule
 * sets rate 1.0 for sessions, users and ERROR log entries. Stored data is checked by counting rows
 * straight from the database behind the repository, on a worker thread. The upload tests enqueue
 * the upload through scheduleUpload, then call HostDevice.idleUntil with a condition on the
 * uploader.
 */
package com.dorvalin.logging.sampling

import androidx.work.WorkManager
import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.storage.LogSessionReader
import com.lorretec.game.HostDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Appends each batch it receives, so entries and sessions accumulate over calls; it returns
     * answer for both kinds, and false makes every upload report failure.
     */
    private class RecordingUploader(var answer: Boolean = true) : LogUploader {
        val entries = mutableListOf<LogEntry>()
        val sessions = mutableListOf<LogSession>()

        override suspend fun uploadLogs(entries: List<LogEntry>): Boolean {
            this.entries += entries
            return answer
        }

        override suspend fun uploadSessions(sessions: List<LogSession>): Boolean {
            this.sessions += sessions
            return answer
        }
    }

    /**
     * ruleId matches the "user" entry of keepEverySession, and every criteria map is accepted.
     */
    private class User(override val uniqueId: String?) : SamplingRuleEvaluator {
        override val ruleId = "user"
        override fun applySamplingCriteria(criteria: Map<String, String>) = true
    }

    /**
     * The tests expect an ERROR entry to be kept and an INFO entry to be dropped under this rule.
     */
    private val keepEverySession = """{"session":[{"samplingRate":1.0}],"user":[{"samplingRate":1.0}],
        "log":[{"samplingRate":1.0,"samplingCriteria":{"priority":"ERROR"}}]}"""

    /**
     * Applies the rule and adds the evaluator before startSampling; a sample taken before that
     * point is expected to be refused.
     */
    private fun startedLogger(uploader: LogUploader = RecordingUploader()): Logger {
        val logger = Logger.getNewInstance(context, "app", uploader)
        logger.applyRule(keepEverySession)
        logger.addEvaluator(User("u1"))
        logger.startSampling(mapOf("device" to "robolectric"))
        return logger
    }

    /** Room refuses the main thread. */
    private fun <T> offMainThread(block: () -> T): T {
        // Runs the block on a new thread and joins it, so the caller waits for the result; if the
        // block throws, result stays null and the !! fails.
        var result: T? = null
        thread { result = block() }.join()
        return result!!
    }

    /**
     * The cast requires logRepository to be a LogSessionReader, and the table name is put straight
     * into the SQL text, so only the test's own table names go there.
     */
    private fun count(logger: Logger, table: String): Int = offMainThread {
        val database = (logger.logRepository as LogSessionReader).database
        database.openHelper.readableDatabase.query("SELECT count(*) FROM $table").use {
            it.moveToFirst()
            it.getInt(0)
        }
    }

    @Test
    fun startedSamplingStoresTheSession() {
        val logger = startedLogger()
        // flushBlocking must report true before the stored session is read.
        assertTrue(logger.flushBlocking())
        val sessions = offMainThread { logger.logRepository.loadSessions(0) }
        assertEquals(1, sessions.size)
        assertEquals(mapOf("device" to "robolectric"), sessions[0].metadata)
        // The database file is named after the package with a .database suffix.
        assertTrue(context.getDatabasePath("${context.packageName}.database").exists())
    }

    @Test
    fun sampledEntriesAreStoredAndClearAllRemovesThem() {
        val logger = Logger.getNewInstance(context, "app", RecordingUploader())
        logger.applyRule(keepEverySession)
        // An ERROR entry sampled before the evaluator and startSampling is expected to be refused.
        assertFalse(logger.sample { level = "ERROR"; payload = "too early" })
        logger.addEvaluator(User("u1"))
        logger.startSampling(emptyMap())

        assertTrue(logger.sample { level = "ERROR"; payload = "boom" })
        // INFO fails the rule's ERROR criterion, so one stored entry is expected after the flush.
        assertFalse(logger.sample { level = "INFO"; payload = "fine" })
        logger.flushBlocking()
        assertEquals(1, count(logger, "LogEntry"))

        logger.clearAll()
        logger.flushBlocking()
        // clearAll is expected to empty the session table as well as the entries.
        assertEquals(0, count(logger, "LogSession"))
        assertEquals(0, count(logger, "LogEntry"))
    }

    /** Samples an entry, then lets WorkManager run the scheduled upload until [done]. */
    private fun sampleAndRunTheUpload(uploader: RecordingUploader, done: () -> Boolean): Logger {
        val logger = startedLogger(uploader)
        logger.sample { level = "ERROR"; payload = "boom" }
        logger.flushBlocking()

        HostDevice.startApp()
        HostDevice.networkUp(context)
        logger.scheduleUpload(context)
        // The unique work name is the logger name "app", a colon and the worker's class name;
        // exactly one work item must be enqueued under it.
        val workName = "app:com.dorvalin.sdk.freshdesk.logging.DelegatingWorker"
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(workName).get().size)
        HostDevice.idleUntil(done)
        return logger
    }

    @Test
    fun scheduledUploadSendsEntriesAndSessionsAndDeletesTheEntries() {
        val uploader = RecordingUploader()
        // The sessions go last, after the uploaded entries were deleted.
        val logger = sampleAndRunTheUpload(uploader) { uploader.sessions.isNotEmpty() }
        assertEquals("boom", uploader.entries.single().payload)
        assertEquals(1, uploader.sessions.size)
        // After a successful upload the stored entry is expected to be gone.
        assertEquals(0, count(logger, "LogEntry"))
    }

    @Test
    fun failedUploadKeepsTheEntries() {
        val uploader = RecordingUploader(answer = false)
        // A failed entry upload ends the run at once.
        val logger = sampleAndRunTheUpload(uploader) { uploader.entries.isNotEmpty() }
        assertEquals("boom", uploader.entries.single().payload)
        assertTrue(uploader.sessions.isEmpty())
        // The entry stays stored after the failed upload.
        assertEquals(1, count(logger, "LogEntry"))
    }
}
