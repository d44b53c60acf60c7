/*
 * Drives each integration end to end in one Robolectric run. run starts the device and
 * GameActivity, then calls helpers, logging, the channel and the help desk in that order, and each
 * job prints labelled results through print. All jobs share the one activity field, which run sets
 * before anything else. The channel and help-desk jobs each get a local server that a use block
 * starts and closes around them. Every wait goes through HostDevice.idleUntil over callbacks
 * collected in local lists, and rows reads the app's SQLite database to show what the logger
 * stored.
 */
package com.lorretec.game

import android.app.AlertDialog
import android.app.Notification
import android.content.DialogInterface
import android.widget.Button
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingPeriodicWorkPolicy
import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.sampling.Logger
import com.dorvalin.logging.sampling.SamplingRuleEvaluator
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.notification.NotificationConfig
import com.dorvalin.sdk.freshdesk.handlers.FreshDeskSDKLinkHandler
import com.dorvalin.sdk.freshdesk.handlers.FreshdeskUserInteractionListener
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.lorretec.game.standins.AggregatorServerStandIn
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.obmebex.sdkall.constants.Constants
import com.obmebex.sdkall.entity.QYPayInfo
import com.obmebex.sdkall.entity.RoleInfos
import com.obmebex.sdkall.sdk.request.YYBDialog
import com.obmebex.sdkall.sdk.request.YYBRequest
import com.obmebex.sdkall.sdk.request.YybPayDialog
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.YSDKAccounts
import com.lorretec.game.standins.WidgetPageStandIn
import com.obsatix.cnutil.AMSCNUtils
import com.obsatix.notifylib.GameActivity
import com.obsatix.notifylib.SobotApiHelper
import com.sobot.chat.ZCSobotApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

/**
 * The example host: plays the part of the game's code, which calls these classes. Under
 * Robolectric (the Android host) it starts the app, calls each job's entry point on inputs it
 * makes and prints what came back. Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class ExampleHost {
    /**
     * Set once in run before any job. Every job uses it as its context, so calling a job before
     * that would throw for an uninitialised lateinit.
     */
    private lateinit var activity: GameActivity

    /**
     * Prints one line, label then value: print("X", 3) prints "X: 3", and a null result prints as
     * null.
     */
    private fun print(job: String, result: Any?) = println("$job: $result")

    @Test
    fun run() {
        // The device is online, and the app's startup provider runs before its first screen.
        HostDevice.networkUp(RuntimeEnvironment.getApplication())
        HostDevice.startApp()
        // The activity is built only after startApp, so WorkManager's startup has already run. The
        // identity check shows whether getInstance returns the activity just created.
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        print("S1 GameActivity.getInstance", if (GameActivity.getInstance() === activity) "the running activity" else "missing")

        // helpers and logging need no server. Each server lives only inside its use block, which
        // closes it even when the job throws.
        helpers()
        logging()
        AggregatorServerStandIn().start().use { server -> channel(server) }
        // The backend holds a remote config only for sdk-1, which is why the later initialize with
        // unknown-sdk fails.
        HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start().use { backend ->
            helpDesk(backend)
        }
    }

    /**
     * Checks the SDK before and after initialize, then runs the widget jobs, which all rely on
     * WidgetPageStandIn.current being set by that first initialize. It ends by initialising with
     * an id the backend does not know.
     */
    private fun helpDesk(backend: HelpDeskBackendStandIn) {
        print("D2 before initialize", "${FreshdeskSDK.getSDKBuildID()} / ${FreshdeskSDK.getSDKVersionCode()} / ${FreshdeskSDK.getSDKVersionName()}")
        // runCatching turns a throw into its message, and prints null when the call returns
        // normally.
        print("D1 isFreshdeskSDKNotification before initialize", runCatching { FreshdeskSDK.isFreshdeskSDKNotification(emptyMap()) }.exceptionOrNull()?.message)
        var callbacks = 0
        FreshdeskSDK.initialize(activity, SDKConfig("account-token", backend.host, "sdk-1")) { callbacks++ }
        // Waits until the init callback has run at least once, for at most 20 seconds.
        HostDevice.idleUntil { callbacks > 0 }
        print("D1 initialize(sdk-1): state", FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState())
        print("D1 initialize(sdk-1): callback calls", callbacks)
        print("D1 widget page config", WidgetPageStandIn.current?.config)
        print("D2 after initialize", "${FreshdeskSDK.getSDKBuildID()} / ${FreshdeskSDK.getSDKVersionCode()} / ${FreshdeskSDK.getSDKVersionName()}")
        // These run in this order on the one page. userCalls ends by resetting the user and
        // closing the views, and sdkLogs initialises again, so any job placed after them sees that
        // state.
        sdkScreen()
        widgetEvents()
        userCalls(backend)
        sdkLogs(backend)

        var unknownCallbacks = 0
        FreshdeskSDK.initialize(activity, SDKConfig("account-token", backend.host, "unknown-sdk")) { unknownCallbacks++ }
        val manager = FreshdeskSDK.sdkCore.remoteConfigManager
        // Two waits: first the remote config fails for the unknown id, then the state machine
        // returns to Uninitialized, compared by its string.
        HostDevice.idleUntil { manager.statusFlow().value == com.dorvalin.sdk.freshdesk.core.RemoteConfigManager.RemoteConfigStatus.FAILED }
        HostDevice.idleUntil { FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState().toString() == "Uninitialized" }
        print("D1 initialize(unknown-sdk): remote config", manager.statusFlow().value)
        print("D1 initialize(unknown-sdk): state", FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState())
        // No wait is made for this callback, so the count shows only whether it ran by the time
        // the state went back.
        print("D1 initialize(unknown-sdk): callback calls", unknownCallbacks)
    }

    /**
     * Exercises the static helpers and the chat launcher. Each openZCChat is read back by taking
     * the next started intent from the activity's shadow.
     */
    private fun helpers() {
        AMSCNUtils.SavePushRegid("abc")
        print("H1 GetPushRegid after SavePushRegid(\"abc\")", AMSCNUtils.GetPushRegid())
        print("H2 getMetaDataByKey(com_game_channel)", AMSCNUtils.getMetaDataByKey(activity, "com_game_channel"))
        // Wrapped in quotes so that whatever comes back for a missing key shows plainly in the
        // print.
        print("H2 getMetaDataByKey(absent)", "\"" + AMSCNUtils.getMetaDataByKey(activity, "absent") + "\"")
        print("H3 md5(\"hello\")", AMSCNUtils.md5("hello"))

        SobotApiHelper.openZCChat(activity, """{"serverId":"7","uid":"u1","name":"Ann","channelId":"c","deviceId":"d","payLevel":"2","ver":"1.0"}""")
        // nextStartedActivity removes the intent it returns, so the second read below gets its own
        // launch, not this one.
        var chat = shadowOf(activity).nextStartedActivity
        print("H4 openZCChat started", chat.component?.className)
        print("H4 params", chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS))
        print("H4 customer fields", chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS))
        // Same uid but no serverId: shows what the params and customer fields become when that key
        // is missing.
        SobotApiHelper.openZCChat(activity, """{"uid":"u1"}""")
        chat = shadowOf(activity).nextStartedActivity
        print("H4 without serverId: params", "${chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS)}, " +
                "customer fields ${chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS)}")
    }

    /**
     * Runs a logger against an uploader that only collects what it is given, so the upload can be
     * read back afterwards.
     */
    private fun logging() {
        val uploaded = mutableListOf<Any>()
        val uploader = object : LogUploader {
            // addAll answers true only when the list grew, so an empty batch answers false and,
            // under LogUploader's rule, is not deleted.
            override suspend fun uploadLogs(entries: List<LogEntry>) = uploaded.addAll(entries)
            override suspend fun uploadSessions(sessions: List<LogSession>) = uploaded.addAll(sessions)
        }
        val logger = Logger.getNewInstance(activity.applicationContext, "example", uploader)
        // Sessions and users are kept at rate 1.0. Logs are kept at rate 1.0 only under the
        // criteria priority ERROR, so the INFO sample below shows what a non-matching level gets.
        logger.applyRule("""{"session":[{"samplingRate":1.0}],"user":[{"samplingRate":1.0}],
            "log":[{"samplingRate":1.0,"samplingCriteria":{"priority":"ERROR"}}]}""")
        // Answers true for every criteria map under the user rule, keyed by the one player id.
        logger.addEvaluator(object : SamplingRuleEvaluator {
            override val uniqueId = "player-1"
            override val ruleId = "user"
            override fun applySamplingCriteria(criteria: Map<String, String>) = true
        })
        logger.startSampling(mapOf("build" to "example"))
        print("L2 sample ERROR \"boom\"", logger.sample { level = "ERROR"; payload = "boom" })
        print("L2 sample INFO \"fine\"", logger.sample { level = "INFO"; payload = "fine" })
        // Flushes before rows reads the LogSession and LogEntry tables directly.
        print("L2 flushBlocking", logger.flushBlocking())
        print("L1 stored sessions", rows("SELECT sessionId, metadata FROM LogSession"))
        print("L2 stored entries", rows("SELECT level, payload FROM LogEntry"))

        logger.scheduleUpload(activity)
        // The wait ends at the first LogSession the uploader receives. The entries left after it
        // show what was deleted once uploads answered true.
        HostDevice.idleUntil { uploaded.any { it is LogSession } }
        print("L3 uploaded", uploaded)
        print("L3 entries left", rows("SELECT level, payload FROM LogEntry"))
    }

    /**
     * Opens the support screen as the system would: the intent that openSupport starts is fed to a
     * built SDKWebViewActivity, and the page's commands show what the SDK sent the widget.
     */
    private fun sdkScreen() {
        val page = WidgetPageStandIn.current!!
        FreshdeskSDK.openSupport(activity)
        val started = shadowOf(activity).nextStartedActivity
        print("D3 openSupport started", started.component?.shortClassName)
        val controller = Robolectric.buildActivity(SDKWebViewActivity::class.java, started).setup()
        val screen = controller.get()
        FreshdeskSDK.openTopic(activity, "billing", "42")
        FreshdeskSDK.openKnowledgeBase(activity)
        // Only the knowledge-base command is awaited. The filter below then lists every open
        // command received by that time.
        HostDevice.idleUntil { page.commands.contains("openKb") }
        print("D3 widget commands", page.commands.filter { it.startsWith("open") })
        print("D3 progress indicator", if (screen.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE) "hidden" else "shown")
        // The mask drops the alpha byte, and %06X pads to six digits: a colour 0xFFF5F5F5 prints
        // as #F5F5F5, and 0xFF000010 prints as #000010.
        print("D3 background", "#%06X".format(0xFFFFFF and (screen.findViewById<View>(R.id.rootContainer)!!.background as ColorDrawable).color))
        print("D3 web view shown", screen.webViewContainer.getChildAt(0) === FreshdeskSDK.sdkCore.sdkWebView)

        var touches = 0
        val interactions = object : FreshdeskUserInteractionListener {
            override fun onUserInteraction() { touches++ }
        }
        FreshdeskSDK.freshdeskUserInteractionListener = interactions
        // A single ACTION_DOWN at (1, 1) shows whether a touch reaches the interaction listener.
        // That listener must be set before the dispatch, as it is just above.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        print("D8 user interactions", touches)
        val links = mutableListOf<String>()
        val handler = object : FreshDeskSDKLinkHandler {
            override fun handleLink(url: String) { links += url }
        }
        FreshdeskSDK.setLinkHandler(handler)
        // A new window and a download both go to the link handler, so the wait below needs two
        // URLs.
        page.openWindow("https://help.example/article")
        page.download("https://help.example/invoice.pdf")
        HostDevice.idleUntil { links.size == 2 }
        print("D8 link handler got", links)

        // Back is invoked through the top OnBackInvokedCallback, which exists only because
        // startApp enabled it on the application info.
        screen.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback!!.onBackInvoked()
        HostDevice.idleUntil { screen.isFinishing }
        print("D3 back: widget commands", page.commands.last())
        print("D3 after widget:closed: screen finishing", screen.isFinishing)
        // Shows whether finishing the screen started another activity; null prints when none did.
        print("D3 then started", shadowOf(screen).nextStartedActivity?.component?.shortClassName)
        // Ends the screen's lifecycle so that the later jobs run without it.
        controller.pause().stop().destroy()
    }

    /**
     * Listens for the three local broadcasts that widget events cause. Each line holds the action
     * and its extras as a map.
     */
    private fun widgetEvents() {
        val broadcasts = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += "${intent.action} ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}"
            }
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter().apply {
            addAction("com.freshdesk.sdk.FDUnreadCount")
            addAction("com.freshdesk.sdk.FDUserStateChange")
            addAction("com.freshdesk.sdk.FDMessageReceived")
        })
        val page = WidgetPageStandIn.current!!
        page.send("unreadCount:notify", """{"count":3}""")
        page.send("message:received", """{"message":{}}""")
        page.send("user:statechange", """{"data":{"userState":"auth_expired"}}""")
        // Three events were sent and three broadcasts are awaited before the state after
        // auth_expired is read.
        HostDevice.idleUntil { broadcasts.size == 3 }
        broadcasts.forEach { print("D7 broadcast", it) }
        print("D7 state after auth_expired", FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState())
        // A fourth broadcast marks that authenticated was handled before the state is read again.
        page.send("user:statechange", """{"data":{"userState":"authenticated"}}""")
        HostDevice.idleUntil { broadcasts.size == 4 }
        print("D7 state after authenticated", FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState())
        // Unregistered so that later jobs' events do not land in this list.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    /**
     * Calls the user API, then authentication, push and notifications, then reset. After each step
     * that answers later, it waits on what the page or backend recorded.
     */
    private fun userCalls(backend: HelpDeskBackendStandIn) {
        val page = WidgetPageStandIn.current!!
        var user: User? = null
        FreshdeskSDK.getUser({ print("D4 getUser failed", it.message) }) { user = it }
        FreshdeskSDK.setUserProperties(mapOf("plan" to "pro"))
        FreshdeskSDK.setTicketProperties(mapOf("priority" to "high"))
        FreshdeskSDK.trackEvent("purchase", mapOf("sku" to "a1"))
        // Waits for both the getUser answer and a track command. The properties set in between are
        // only read afterwards, not awaited.
        HostDevice.idleUntil { user != null && page.commands.any { it.startsWith("track") } }
        print("D4 getUser", user)
        print("D4 page received", page.commands.filter { it.startsWith("user.update") || it.startsWith("ticket") || it.startsWith("track") })
        print("D4 page user now", page.user)

        FreshdeskSDK.setPushRegistrationToken("push-token-1")
        // Passes an empty token. The print shows only whether no reInit command reached the page.
        FreshdeskSDK.authenticateAndUpdate("")
        print("D5 authenticateAndUpdate(\"\")", "refused, page commands unchanged: " + page.commands.none { it.startsWith("reInit") })
        FreshdeskSDK.authenticateAndUpdate("jwt-1")
        val preferences = FreshdeskSDK.sdkCore.preferences
        // The wait is on the stored session id; the registrations and auth tokens are read after
        // it.
        HostDevice.idleUntil { preferences.sessionId != null }
        // Cut to 90 characters to keep the printed line short.
        print("D5 authenticateAndUpdate(jwt-1): widget", page.commands.last { it.startsWith("reInit") }.take(90) + "...")
        print("D6 backend registrations", backend.registrations)
        print("D6 kept registration id", preferences.sessionId)
        print("D5 x-visitor-auth-token of the registration", backend.visitorAuthTokens.last())

        val message = mapOf("content" to """{"source":"freshdesk_user","topic_name":"Billing","topic_id":"42","body":"Hi"}""")
        // Three maps: content with source freshdesk_user, content with another source, and no
        // content key at all.
        print("D6 isFreshdeskSDKNotification(freshdesk_user / other / no content)", listOf(message,
            mapOf("content" to """{"source":"other"}"""), mapOf("title" to "x")).map { FreshdeskSDK.isFreshdeskSDKNotification(it) })
        FreshdeskSDK.setNotificationConfig(NotificationConfig(priority = NotificationCompat.PRIORITY_LOW))
        FreshdeskSDK.handleFCMNotification(message)
        // Only the last posted notification is read, the one that handleFCMNotification just
        // posted.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.last()
        print("D6 notification", "${notification.extras.getString(Notification.EXTRA_TITLE)} / " +
            "${notification.extras.getString(Notification.EXTRA_TEXT)} / ${notification.extras.getString(Notification.EXTRA_SUB_TEXT)}")
        // savedIntent is the intent that the PendingIntent wraps, so its component and topic
        // extras show where a tap would lead.
        val opens = shadowOf(notification.contentIntent).savedIntent
        print("D6 notification opens", "${opens.component?.shortClassName} topic ${opens.getStringExtra("topic_name")} ${opens.getStringExtra("topic_id")}")

        val answers = mutableListOf<String>()
        // Each reset is awaited before the next, so the two answers arrive in call order and show
        // how a reset is answered when the user was already reset.
        FreshdeskSDK.resetUser({ answers += "onSuccess($it)" }, { answers += "onFailure($it)" })
        HostDevice.idleUntil { answers.size == 1 }
        FreshdeskSDK.resetUser({ answers += "onSuccess($it)" }, { answers += "onFailure($it)" })
        HostDevice.idleUntil { answers.size == 2 }
        print("D5 resetUser, twice", answers)
        print("D6 backend registrations after reset", backend.registrations)
        print("D5 jwt after reset", FreshdeskSDK.sdkCore.widgetConfigProvider.sdkConfig.jwt)
        // Dismissal completes later; the wait is for close to become the page's last command.
        FreshdeskSDK.dismissFreshdeskViews()
        HostDevice.idleUntil { page.commands.last() == "close" }
        print("D5 dismissFreshdeskViews: widget", page.commands.last())
    }

    /**
     * Makes the SDK logger keep a session, gives it logs and a crash, and reads back what reaches
     * the backend.
     */
    private fun sdkLogs(backend: HelpDeskBackendStandIn) {
        val crashes = mutableListOf<String>()
        val gameHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e.message ?: "" }
        // The game's own handler is installed before initialize, so the crash below shows whether
        // the SDK hands it on to this one.
        Thread.setDefaultUncaughtExceptionHandler(gameHandler)
        // The default rules keep a session at random half the time: initialise until one is kept.
        var logger = FreshdeskSDK.sdkCore.sdkLogger
        var initializations = 0
        // A do-while condition may use names declared in its body, so the check after each pass
        // uses that pass's session lambda over that pass's logger.
        do {
            HelpDeskHost.initialize(activity, backend)
            initializations++
            logger = FreshdeskSDK.sdkCore.sdkLogger
            // A stored session is pending until the SDK adds the page's user to the evaluation.
            val session = { logger.flushBlocking(); rows("SELECT pendingEvaluation FROM LogSession WHERE sessionId = ?", logger.logSession.sessionId) }
            // Idles until the row is no longer 1 (pending). The loop then ends only on 0; any
            // other answer, such as no row at all, initialises again.
            HostDevice.idleUntil { session() != listOf("1") }
        } while (session() != listOf("0"))
        print("D9 initializations until a session was kept", initializations)
        Timber.e("payment screen failed")
        Timber.i("payment screen shown")
        // The cause's only stack frame names an SDK class, so the crash appears to come from the
        // widget bridge.
        val sdkCrash = RuntimeException(IllegalStateException("bridge broke").apply {
            stackTrace = arrayOf(StackTraceElement("com.dorvalin.sdk.freshdesk.core.WidgetBridge", "open", "WidgetBridge.kt", 1))
        })
        // The crash is handed to the default handler directly instead of being thrown, so this
        // thread carries on.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), sdkCrash)
        print("D9 crash handed on to the game's handler", crashes)
        logger.flushBlocking()
        // CANCEL_AND_REENQUEUE cancels the matching periodic work already enqueued and enqueues it
        // anew.
        logger.scheduleUpload(activity, existingWorkPolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE)
        // The session goes up last, after its entries.
        HostDevice.idleUntil { backend.logUploads.any { logger.logSession.sessionId in it.toString() } }
        // Gathers each event's message from every upload, cut to 70 characters. Messages starting
        // with { are counted as sessions and the rest are treated as log lines.
        val events = backend.logUploads.flatMap { upload -> (0 until upload.getJSONArray("events").length())
            .map { upload.getJSONArray("events").getJSONObject(it).optString("message").take(70) } }
        print("D9 log upload received", events.filter { !it.startsWith("{") })
        print("D9 sessions uploaded", events.count { it.startsWith("{") })
    }

    /**
     * Runs the YSDK channel through init, login, logout, switching user, role info, lifecycle,
     * anti-addiction, payments and exit. events grows with each callback, and each report prints
     * the lines added from a given index.
     */
    private fun channel(server: AggregatorServerStandIn) {
        val events = mutableListOf<String>()
        // drop(from) keeps the lines from that index on: with three lines in events, report(job,
        // 1) prints the last two.
        fun report(job: String, from: Int) = print(job, events.drop(from))
        val request = ChannelHost.start(activity, server, events)
        // The aggregator's framework hands the channel its own listener.
        val listener = request.targetsdkListener

        // No wait follows init, so only a line added during the call itself is printed.
        request.doThridInit(listener)
        report("Y1 doThridInit", 0)
        // Account 1 is signed in to YSDK first, so the login below has a cached record and shows
        // no chooser.
        val cached = YSDKAccounts.signIn(1)
        request.doThirdLogin(listener)
        // Two lines means init plus the answer to this login.
        HostDevice.idleUntil { events.size == 2 }
        report("Y2 doThirdLogin with the cached record of ${cached.open_id}", 1)
        request.doThridLogout(listener)
        report("Y4 doThridLogout", 2)
        // After logout there is no record, so this login shows the YYBDialog chooser, whose
        // buttons are found by ids 1 and 2.
        request.doThirdLogin(listener)
        val chooser = ShadowDialog.getLatestDialog() as YYBDialog
        print("Y2 no record: chooser", "${chooser.findViewById<Button>(1)!!.text} / ${chooser.findViewById<Button>(2)!!.text}")
        chooser.findViewById<Button>(1)!!.performClick()
        HostDevice.idleUntil { events.size == 4 }
        report("Y2 QQ login", 3)
        request.sdkSwitchUser()
        // Set before the click, so that the next YSDK login fails with flag 2002.
        YSDKApi.failNextLogin(2002)
        (ShadowDialog.getLatestDialog() as YYBDialog).findViewById<Button>(2)!!.performClick()
        // Waits for two more lines, from 4 to 6, covering the switch and the failed login.
        HostDevice.idleUntil { events.size == 6 }
        report("Y4 sdkSwitchUser, then a WeChat login the user cancels (flag 2002)", 4)
        print("Y2 toast", ShadowToast.getTextOfLatestToast())
        (ShadowDialog.getLatestDialog() as YYBDialog).findViewById<Button>(2)!!.performClick()
        HostDevice.idleUntil { events.size == 7 }
        report("Y2 WeChat login", 6)
        // One entry per request the server received, the first element of each.
        print("Y2 server checks", server.requests.map { it.first })

        // Cleared so that the print below holds only the role info calls.
        YSDKApi.calls.clear()
        // Reports the same role once for each info type: 0, 1 and 2.
        listOf(0, 1, 2).forEach { type ->
            request.sdkRoleInfo(RoleInfos().apply {
                infoType = type; serverId = "s1"; serverName = "Server 1"; roleId = "r1"; roleName = "Ann"; roleLevel = "12"; createRoleTime = "1700000000"
            })
        }
        print("Y5 sdkRoleInfo(0, 1, 2): YSDK", YSDKApi.calls)
        YSDKApi.calls.clear()
        // YSDKApi.calls now holds only what the pause and resume add.
        request.onPause(activity)
        request.onResume(activity)
        print("Y6 onPause, onResume: YSDK", YSDKApi.calls)
        // Sends type 2 with modal 1. The wait below watches mAntiAddictExecuteState before the
        // dialog is read.
        YSDKApi.sendTimeLimit(AntiAddictRet().apply { type = 2; modal = 1; title = "防沉迷"; content = "今日游戏时间已用完" })
        HostDevice.idleUntil { YYBRequest.mAntiAddictExecuteState }
        val limit = ShadowDialog.getLatestDialog() as AlertDialog
        print("Y6 time limit dialog", shadowOf(limit).title.toString() + ": " + shadowOf(limit).message)
        // Confirming adds one listener line, awaited as the eighth.
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HostDevice.idleUntil { events.size == 8 }
        report("Y6 confirmed (modal 1)", 7)
        // Payments run while logged in and before exit, whose callback is the last event.
        payments(request, events)
        request.doThridExit(listener)
        print("Y4 doThridExit", events.last())
    }

    /**
     * Signs account 1 in again and logs in, then pays three ways: without a role name, through the
     * pay dialog, and with PAYMENT_ID 8.
     */
    private fun payments(request: YYBRequest, events: MutableList<String>) {
        val openId = YSDKAccounts.signIn(1).open_id
        request.doThirdLogin(request.targetsdkListener)
        HostDevice.idleUntil { events.last().startsWith("onLoginSuccess") }
        // All three payments share these values and differ only in the role name.
        fun pay(role: String) = QYPayInfo().apply {
            roleId = "r1"; roleName = role; money = 6; gameGold = "60元宝"; callBackStr = "order-7"; productId = "gold60"
        }
        // Waits for the pay dialog, prints its texts, clicks its button and prints the listener
        // lines added after that.
        fun payThroughTheDialog(job: String) {
            val from = events.size
            request.pay(pay("Ann"))
            HostDevice.idleUntil { ShadowDialog.getLatestDialog() is YybPayDialog }
            val texts = ChannelHost.payDialogViews()
            print("$job: pay dialog", texts.map { it.text })
            (texts.last() as Button).performClick()
            HostDevice.idleUntil { events.size > from }
            print("$job: listener", events.drop(from))
        }
        // The YSDK stand-in's payments answer unpaid here; only tests set them paid (PaymentTest pays
        // from a balance and through a paid recharge).
        var from = events.size
        request.pay(pay(""))
        // No wait here, so only lines added during the pay call itself are printed.
        print("Y3 pay without role name: listener", events.drop(from))
        payThroughTheDialog("Y3 pay 6 yuan with ${YSDKAccounts.balance(openId)} coins, recharge unpaid")
        print("Y3 YSDK recharge", YSDKApi.calls.filter { it.startsWith("recharge") })

        // Selects another payment id for one pay call. It is set back to 0 afterwards, so later
        // code runs with the default.
        Constants.PAYMENT_ID = 8
        from = events.size
        request.pay(pay("Ann"))
        HostDevice.idleUntil { events.size > from }
        // Prints the first 60 characters of the last YSDK call.
        print("Y3 PAYMENT_ID 8: YSDK", YSDKApi.calls.last().take(60) + "...")
        print("Y3 PAYMENT_ID 8, unpaid: listener", events.drop(from))
        Constants.PAYMENT_ID = 0
    }

    /**
     * Runs a read-only query on the app's database and returns one string per row, with columns
     * joined by spaces. For example, a row with level ERROR and payload boom gives "ERROR boom".
     */
    private fun rows(sql: String, vararg args: String): List<String> {
        val path = activity.getDatabasePath("${activity.packageName}.database").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { database ->
            database.rawQuery(sql, args).use { cursor ->
                val rows = mutableListOf<String>()
                while (cursor.moveToNext()) {
                    rows += (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) }
                }
                // Returning from inside both use blocks still closes the cursor and then the
                // database.
                return rows
            }
        }
    }
}
