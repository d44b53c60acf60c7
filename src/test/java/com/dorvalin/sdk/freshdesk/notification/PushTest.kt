/*
 * Checks push handling in the SDK: registering the push token with the backend once the widget
 * user is synced, removing it on reset, recognising help-desk messages, and posting them as
 * notifications that open the SDK screen on their topic. Every test starts from an initialized SDK
 * with no SDK screen marked active, because an active screen suppresses notifications. The message
 * is an FCM data map whose content entry holds a JSON string.
 */
package com.dorvalin.sdk.freshdesk.notification

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.WidgetPageStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start()
    private val notifications = context.getSystemService(NotificationManager::class.java)!!
    /**
     * The source value marks this as a help-desk message; topic_name, topic_id and body become the
     * notification's title, the tap intent's extras and the text.
     */
    private val message = mapOf("content" to """{"source":"freshdesk_user","topic_name":"Billing","topic_id":"42","body":"Hi"}""")

    @Before
    fun startApp() {
        // No SDK screen is showing: screens of earlier tests are gone with their application.
        SDKWebViewActivity.isActive = false
        HostDevice.networkUp(context)
        HostDevice.startApp()
        HelpDeskHost.initialize(context, backend)
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun thePushTokenIsRegisteredOnceWhenTheUserSyncsAndDeregisteredOnReset() {
        val page = WidgetPageStandIn.current!!
        val alias = page.user!!.getString("alias")
        // The token is set before the user exists, and registration waits for user:created to set
        // a session id and for the user to authenticate.
        FreshdeskSDK.setPushRegistrationToken("tok")
        page.send("user:created", page.user.toString())
        HostDevice.idleUntil { FreshdeskSDK.sdkCore.preferences.sessionId != null }
        page.send("user:statechange", """{"data":{"userState":"authenticated"}}""")
        // The test waits for at least three getToken commands on the page before it reads the
        // registrations.
        HostDevice.idleUntil { page.commands.count { it == "getToken" } >= 3 }
        // Exactly one registration exists for the alias, with the token as its value and the
        // stored session id as its key.
        assertEquals(listOf("tok"), backend.registrations[alias]!!.values.toList())
        val registrationId = backend.registrations[alias]!!.keys.single()
        assertEquals(registrationId, FreshdeskSDK.sdkCore.preferences.sessionId)

        var done = false
        // Both callbacks set done, so the wait ends whether the reset succeeds or fails; the
        // checks then show the registration removed and the session id cleared.
        FreshdeskSDK.resetUser({ done = true }, { done = true })
        HostDevice.idleUntil { done }
        assertTrue(backend.registrations[alias]!!.isEmpty())
        assertNull(FreshdeskSDK.sdkCore.preferences.sessionId)
    }

    @Test
    fun aHelpDeskMessageIsShownAsANotificationThatOpensItsTopic() {
        assertTrue(FreshdeskSDK.isFreshdeskSDKNotification(message))
        // Content with another source, or no content entry at all, is not treated as an SDK
        // notification.
        assertFalse(FreshdeskSDK.isFreshdeskSDKNotification(mapOf("content" to """{"source":"marketing"}""")))
        assertFalse(FreshdeskSDK.isFreshdeskSDKNotification(mapOf("title" to "Hi")))

        FreshdeskSDK.handleFCMNotification(message)
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Billing", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TEXT))
        // The subtext is a fixed string, and the tap intent targets SDKWebViewActivity with the
        // topic name and id as extras.
        assertEquals("Support message from Lorretec", posted.extras.getString(Notification.EXTRA_SUB_TEXT))
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SDKWebViewActivity::class.java.name, opens.component!!.className)
        assertEquals("Billing", opens.getStringExtra("topic_name"))
        assertEquals("42", opens.getStringExtra("topic_id"))
    }

    @Test
    fun noNotificationWhileTheScreenShowsAndTheConfigIsAppliedAndKept() {
        // An active SDK screen suppresses the notification, and the flag is reset before the later
        // checks.
        SDKWebViewActivity.isActive = true
        FreshdeskSDK.handleFCMNotification(message)
        SDKWebViewActivity.isActive = false
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        val config = NotificationConfig(smallIconResId = android.R.drawable.star_on, priority = NotificationCompat.PRIORITY_LOW)
        FreshdeskSDK.setNotificationConfig(config)
        FreshdeskSDK.handleFCMNotification(message)
        assertEquals(android.R.drawable.star_on, shadowOf(notifications).allNotifications.single().smallIcon.resId)
        // setNotificationConfig applies to the next notification and is also stored in preferences
        // under pref_key_notif_config.
        assertEquals(config, FreshdeskSDK.sdkCore.preferences.getSerializable("pref_key_notif_config", NotificationConfig::class.java))
    }
}
