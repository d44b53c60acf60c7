/*
 * Checks the SDK's log sampling and crash logging against the local backend. After initialize,
 * Timber logs go through the SDK's Logger into a database and are uploaded by a scheduled job, and
 * SDK crashes are logged before being handed on to the app's handler. The default rules keep a
 * session only half the time, so the tests initialize again until a session is kept. Stored rows
 * are read directly from the logger's database on a separate thread.
 */
package com.dorvalin.sdk.freshdesk.logging

import androidx.work.ExistingPeriodicWorkPolicy
import com.dorvalin.logging.sampling.Logger
import com.dorvalin.logging.storage.LogSessionReader
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.WidgetPageStandIn
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class SdkLogsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start()
    /**
     * Kept so that the uncaught exception handler, which a test replaces and the SDK wraps, is
     * restored after each test.
     */
    private val originalHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startApp() {
        HostDevice.networkUp(context)
        HostDevice.startApp()
    }

    @After
    fun stop() {
        backend.close()
        Thread.setDefaultUncaughtExceptionHandler(originalHandler)
    }

    /**
     * Runs the block on a new thread and waits for it; the !! means the block must return a
     * non-null value.
     */
    private fun <T> offMainThread(block: () -> T): T {
        var result: T? = null
        thread { result = block() }.join()
        return result!!
    }

    private fun payloads(logger: Logger): List<String> = offMainThread {
        // The repository is cast to LogSessionReader to reach its database, and the query returns
        // every stored payload.
        val database = (logger.logRepository as LogSessionReader).database
        database.openHelper.readableDatabase.query("SELECT payload FROM LogEntry").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
    }

    /** The logger's session as stored: [] when it was not kept, [1] while its evaluation is pending, [0] once kept. */
    private fun storedSession(logger: Logger): List<Int> = offMainThread {
        logger.flushBlocking()
        val database = (logger.logRepository as LogSessionReader).database
        database.openHelper.readableDatabase.query(
            "SELECT pendingEvaluation FROM LogSession WHERE sessionId = ?", arrayOf(logger.logSession.sessionId)
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getInt(0) else null }.toList() }
    }

    /** The default rules keep a session at random half the time: initialise until one is kept. */
    private fun initializeUntilSampled(): Logger {
        // Forty attempts, each kept with chance one half, make running out of attempts very
        // unlikely.
        repeat(40) {
            HelpDeskHost.initialize(context, backend)
            val logger = FreshdeskSDK.sdkCore.sdkLogger
            // A stored session is pending until the SDK adds the page's user to the evaluation.
            HostDevice.idleUntil { storedSession(logger) != listOf(1) }
            // [0] means the session was kept; [] means it was dropped, and the loop initializes
            // again.
            if (storedSession(logger) == listOf(0)) return logger
        }
        error("no session was sampled")
    }

    @Test
    fun appLogsAreSampledAndUploadedToTheBackend() {
        val logger = initializeUntilSampled()
        // Under the default rules only errors are kept, so the error log is stored and the info
        // log is not.
        Timber.e("boom")
        Timber.i("fine")
        logger.flushBlocking()
        assertTrue("boom" in payloads(logger))
        assertTrue("fine" !in payloads(logger))

        // CANCEL_AND_REENQUEUE cancels an existing periodic upload job and enqueues a new one.
        logger.scheduleUpload(context, existingWorkPolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE)
        HostDevice.idleUntil { backend.logUploads.any { "boom" in it.toString() } }
        assertTrue(backend.logUploads.any { "boom" in it.toString() })
        // Uploads carry a meta object that names the SDK, and every upload uses the account token
        // from the SDK config.
        assertTrue(backend.logUploads.any { upload -> "FreshdeskSDK" in upload.getJSONObject("meta").toString() })
        assertEquals(setOf("account-token"), backend.uploadTokens.toSet())
    }

    @Test
    fun theCrashHandlerLogsSdkCrashesAndHandsEveryCrashOn() {
        val crashes = mutableListOf<Throwable>()
        // Installed before initialize so that the SDK's crash handler has this one to hand crashes
        // on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val logger = initializeUntilSampled()
        // The outer trace is in app code, but the cause's frame is in the SDK package, so the
        // crash counts as an SDK crash through its cause.
        val sdkCrash = RuntimeException(IllegalStateException("sdk broke").apply {
            stackTrace = arrayOf(StackTraceElement("com.dorvalin.sdk.freshdesk.core.WidgetBridge", "open", "WidgetBridge.kt", 1))
        }).apply { stackTrace = arrayOf(StackTraceElement("com.lorretec.game.Game", "loop", "Game.kt", 1)) }
        val appCrash = IllegalStateException("game broke").apply {
            stackTrace = arrayOf(StackTraceElement("com.lorretec.game.Game", "loop", "Game.kt", 2))
        }

        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), sdkCrash)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), appCrash)
        assertEquals(listOf<Throwable>(sdkCrash, appCrash), crashes)
        // Both crashes reach the test handler in order, yet only the SDK crash is logged with the
        // SDKCrash: prefix.
        assertEquals(1, payloads(logger).count { it.startsWith("SDKCrash:") })

        // After a second initialize, one app crash still reaches the test handler exactly once,
        // which brings the count to three.
        HelpDeskHost.initialize(context, backend)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), appCrash)
        assertEquals(3, crashes.size)
    }
}
