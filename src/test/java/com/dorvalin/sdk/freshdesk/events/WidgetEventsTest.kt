/*
 * Checks how events posted by the widget page reach the host app. Each known page event becomes a
 * local broadcast in the SDK's action namespace with its data as an extra, some events also drive
 * the SDK state machine, and user:cleared cancels posted notifications. The setup initializes the
 * SDK against the local backend and registers one receiver for the eight actions.
 * FreshdeskEvent.from and userEvents are also checked directly on raw names and payloads.
 */
package com.dorvalin.sdk.freshdesk.events

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.WidgetPageStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class WidgetEventsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start()
    private val received = mutableListOf<Intent>()

    @Before
    fun startApp() {
        HostDevice.networkUp(context)
        HostDevice.startApp()
        HelpDeskHost.initialize(context, backend)
        val filter = IntentFilter()
        // One filter covers all eight actions, so a single list collects whatever the page's
        // events produce.
        listOf("FDUnreadCount", "FDUserCreated", "FDUserStateChange", "FDFrameStateChange", "FDMessageSent",
            "FDMessageReceived", "FDDownloadFile", "FDUserCleared").forEach { filter.addAction("com.freshdesk.sdk.$it") }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, filter)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Clears earlier intents, posts the event and idles the main looper so that queued local
     * broadcasts are delivered; returns the one intent, or null when none or more than one
     * arrived.
     */
    private fun send(event: String, payload: String): Intent? {
        received.clear()
        WidgetPageStandIn.current!!.send(event, payload)
        shadowOf(Looper.getMainLooper()).idle()
        return received.singleOrNull()
    }

    @Test
    fun pageEventsReachTheAppAsLocalBroadcastsWithTheirExtras() {
        // The unread count arrives as an Int extra; 0 is only the default for a missing extra.
        assertEquals(3, send("unreadCount:notify", """{"count":3}""")!!.getIntExtra("com.freshdesk.sdk.FDUnreadCount", 0))
        @Suppress("DEPRECATION")
        val user = send("user:created", """{"alias":"visitor-9"}""")!!.extras!!.getParcelable<User>("com.freshdesk.sdk.FDUserCreated")
        assertEquals("visitor-9", user!!.alias)
        assertEquals("authenticated", send("user:statechange", """{"data":{"userState":"authenticated"}}""")!!
            .getStringExtra("com.freshdesk.sdk.FDUserStateChange"))
        assertEquals("closed", send("frame:statechange", """{"data":{"frameState":"closed"}}""")!!
            .getStringExtra("com.freshdesk.sdk.FDFrameStateChange"))
        // Only some frame states are broadcast: closed is, while loaded gives no intent.
        assertNull(send("frame:statechange", """{"data":{"frameState":"loaded"}}"""))
        // Message payloads are passed on as the raw JSON string, and the download event carries
        // its URL unchanged.
        assertEquals("""{"message":{}}""", send("message:sent", """{"message":{}}""")!!.getStringExtra("com.freshdesk.sdk.FDMessageSent"))
        assertEquals("""{"message":{}}""", send("message:received", """{"message":{}}""")!!.getStringExtra("com.freshdesk.sdk.FDMessageReceived"))
        assertEquals("https://files/a.pdf", send("download:file", "https://files/a.pdf")!!.getStringExtra("com.freshdesk.sdk.FDDownloadFile"))
    }

    @Test
    fun userClearedCancelsTheSdkNotifications() {
        val notifications = context.getSystemService(NotificationManager::class.java)!!
        // A notification is posted first so that the cancelling done on user:cleared can be seen.
        notifications.notify(1, Notification.Builder(context, "fd_conv_notif_ch").setSmallIcon(android.R.drawable.sym_def_app_icon).build())
        val cleared = send("user:cleared", "{}")!!
        // The user:cleared broadcast carries no extras at all.
        assertNull(cleared.extras)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun authEventsMoveTheStateMachine() {
        val machine = FreshdeskSDK.sdkCore.sdkStateMachine
        fun expect(state: SdkState, event: String, payload: String) {
            WidgetPageStandIn.current!!.send(event, payload)
            HostDevice.idleUntil { machine.getCurrentState() == state }
            assertEquals(state, machine.getCurrentState())
        }
        // Each expectation starts from the state the previous one left: expired, authenticated
        // again, failed by a not_authenticated frame, and ready once the widget opens.
        expect(SdkState.InitializedState.JwtExpiredState, "user:statechange", """{"data":{"userState":"auth_expired"}}""")
        expect(SdkState.InitializedState.ReadyState, "user:statechange", """{"data":{"userState":"authenticated"}}""")
        expect(SdkState.InitializedState.InitFailedState, "frame:statechange", """{"data":{"frameState":"not_authenticated"}}""")
        expect(SdkState.InitializedState.ReadyState, "widget:opened", "{}")
    }

    @Test
    fun eventDataIsParsedByNameAndAnythingUnreadableIsUndefined() {
        assertEquals(FreshdeskEvent.UnreadCount(5), FreshdeskEvent.from("unreadCount:notify", """{"count":5}"""))
        assertEquals(FreshdeskEvent.UserCleared, FreshdeskEvent.from("user:cleared"))
        assertEquals("auth_expired", (FreshdeskEvent.from("user:statechange", """{"data":{"userState":"auth_expired"}}""") as UserState).state)
        // A payload that is missing, unparsable or lacking the expected data gives UndefinedEvent
        // rather than an exception, and so does an event name that userEvents does not handle.
        assertEquals(FreshdeskEvent.UndefinedEvent, FreshdeskEvent.from("unreadCount:notify", null))
        assertEquals(FreshdeskEvent.UndefinedEvent, FreshdeskEvent.from("user:statechange", "{not json"))
        assertEquals(FreshdeskEvent.UndefinedEvent, userEvents("user:statechange", """{"other":{}}"""))
        assertEquals(FreshdeskEvent.UndefinedEvent, userEvents("csat:received", "{}"))
        // download:file is the case shown where a null payload still yields its own event type.
        assertEquals(FreshdeskEvent.DownloadFile(""), FreshdeskEvent.from("download:file", null))
    }
}
