/*
 * Robolectric tests of how links from the help-desk web page are routed. New windows and downloads
 * go to a registered FreshDeskSDKLinkHandler, and without one they go to a view intent. Mailto
 * links become a send intent, and touches on SDKWebViewActivity reach the interaction listener.
 * Before each test the device's network is up, the app is started and HelpDeskHost is initialised
 * against the local backend. WidgetPageStandIn, installed as a shadow, acts as the page.
 */
package com.dorvalin.sdk.freshdesk.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.handlers.FreshDeskSDKLinkHandler
import com.dorvalin.sdk.freshdesk.handlers.FreshdeskUserInteractionListener
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.WidgetPageStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class LinkHandlingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The backend starts while the field is built, so each test instance gets its own backend
     * serving the config for key "sdk-1"; stopBackend closes it after every test.
     */
    private val backend = HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start()
    /**
     * Holds each URL the handler receives, in arrival order, so the first test can compare the
     * exact sequence.
     */
    private val handled = mutableListOf<String>()
    private val handler = object : FreshDeskSDKLinkHandler {
        override fun handleLink(url: String) {
            handled += url
        }
    }

    @Before
    fun startApp() {
        HostDevice.networkUp(context)
        HostDevice.startApp()
        HelpDeskHost.initialize(context, backend)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * This is the most recently created page shadow; the !! fails a test at once with a
     * NullPointerException if no page has been loaded.
     */
    private val page get() = WidgetPageStandIn.current!!

    @Test
    fun newWindowsAndDownloadsGoToTheLinkHandlerOrElseToAViewIntent() {
        FreshdeskSDK.setLinkHandler(handler)
        page.openWindow("https://help.example/article")
        page.download("https://help.example/a.pdf")
        // Both URLs must arrive before the list is compared, so the test waits for the second one
        // instead of asserting at once.
        HostDevice.idleUntil { handled.size == 2 }
        assertEquals(listOf("https://help.example/article", "https://help.example/a.pdf"), handled)

        // Clearing the handler makes the next download fall back to an ACTION_VIEW intent that
        // carries the same URL.
        FreshdeskSDK.setLinkHandler(null)
        page.download("https://help.example/b.pdf")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val view = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://help.example/b.pdf", view.dataString)
    }

    @Test
    fun mailtoLinksOpenAnEmailAndTouchesReachTheInteractionListener() {
        page.followLink("mailto:help@example.com")
        val mail = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        var touches = 0
        val listener = object : FreshdeskUserInteractionListener {
            override fun onUserInteraction() { touches++ }
        }
        // A single ACTION_DOWN sent to the screen must count as exactly one interaction.
        FreshdeskSDK.freshdeskUserInteractionListener = listener
        val screen = Robolectric.buildActivity(SDKWebViewActivity::class.java).setup().get()
        val now = SystemClock.uptimeMillis()
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(1, touches)
    }
}
