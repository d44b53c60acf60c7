package com.lorretec.game

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.sampling.Logger
import com.dorvalin.logging.sampling.SamplingRuleEvaluator
import com.obsatix.cnutil.AMSCNUtils
import com.obsatix.notifylib.GameActivity
import com.obsatix.notifylib.SobotApiHelper
import com.sobot.chat.ZCSobotApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The example host: plays the part of the game's code, which calls these classes. Under
 * Robolectric (the Android host) it starts the app, calls each job's entry point on inputs it
 * makes and prints what came back. Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private lateinit var activity: GameActivity

    private fun print(job: String, result: Any?) = println("$job: $result")

    /** Runs posted work until [done], as the app's main looper would. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun run() {
        // The device is online, and the app's startup provider runs before its first screen.
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        print("S1 GameActivity.getInstance", if (GameActivity.getInstance() === activity) "the running activity" else "missing")

        helpers()
        logging()
    }

    private fun helpers() {
        AMSCNUtils.SavePushRegid("abc")
        print("H1 GetPushRegid after SavePushRegid(\"abc\")", AMSCNUtils.GetPushRegid())
        print("H2 getMetaDataByKey(com_game_channel)", AMSCNUtils.getMetaDataByKey(activity, "com_game_channel"))
        print("H2 getMetaDataByKey(absent)", "\"" + AMSCNUtils.getMetaDataByKey(activity, "absent") + "\"")
        print("H3 md5(\"hello\")", AMSCNUtils.md5("hello"))

        SobotApiHelper.openZCChat(activity, """{"serverId":"7","uid":"u1","name":"Ann","channelId":"c","deviceId":"d","payLevel":"2","ver":"1.0"}""")
        var chat = shadowOf(activity).nextStartedActivity
        print("H4 openZCChat started", chat.component?.className)
        print("H4 params", chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS))
        print("H4 customer fields", chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS))
        SobotApiHelper.openZCChat(activity, """{"uid":"u1"}""")
        chat = shadowOf(activity).nextStartedActivity
        print("H4 without serverId: params", "${chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS)}, " +
                "customer fields ${chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS)}")
    }

    private fun logging() {
        val uploaded = mutableListOf<Any>()
        val uploader = object : LogUploader {
            override suspend fun uploadLogs(entries: List<LogEntry>) = uploaded.addAll(entries)
            override suspend fun uploadSessions(sessions: List<LogSession>) = uploaded.addAll(sessions)
        }
        val logger = Logger.getNewInstance(activity.applicationContext, "example", uploader)
        logger.applyRule("""{"session":[{"samplingRate":1.0}],"user":[{"samplingRate":1.0}],
            "log":[{"samplingRate":1.0,"samplingCriteria":{"priority":"ERROR"}}]}""")
        logger.addEvaluator(object : SamplingRuleEvaluator {
            override val uniqueId = "player-1"
            override val ruleId = "user"
            override fun applySamplingCriteria(criteria: Map<String, String>) = true
        })
        logger.startSampling(mapOf("build" to "example"))
        print("L2 sample ERROR \"boom\"", logger.sample { level = "ERROR"; payload = "boom" })
        print("L2 sample INFO \"fine\"", logger.sample { level = "INFO"; payload = "fine" })
        print("L2 flushBlocking", logger.flushBlocking())
        print("L1 stored sessions", rows("SELECT sessionId, metadata FROM LogSession"))
        print("L2 stored entries", rows("SELECT level, payload FROM LogEntry"))

        logger.scheduleUpload(activity)
        waitFor { uploaded.any { it is LogSession } }
        print("L3 uploaded", uploaded)
        print("L3 entries left", rows("SELECT level, payload FROM LogEntry"))
    }

    private fun rows(sql: String): List<String> {
        val path = activity.getDatabasePath("${activity.packageName}.database").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { database ->
            database.rawQuery(sql, null).use { cursor ->
                val rows = mutableListOf<String>()
                while (cursor.moveToNext()) {
                    rows += (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) }
                }
                return rows
            }
        }
    }
}
