/*
 * Robolectric tests of SDKWebViewActivity and the FreshdeskSDK calls that open it. The backend
 * serves two configs: "sdk-1" with defaults and "sdk-dark" with a brand colour and gradient style.
 * Most tests pick one through HelpDeskHost.initialize; aCallBeforeTheWidgetIsReadyWaitsForIt
 * instead builds a fresh core and drives the main looper by hand. An open call starts the screen
 * by intent, startedScreen takes that intent from the application, and show builds it into a live
 * activity. The commands the SDK sends to the page are read from WidgetPageStandIn's command list.
 */
package com.dorvalin.sdk.freshdesk.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.core.FreshdeskWebviewListener
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.HelpDeskBackendStandIn.Companion.remoteConfig
import com.lorretec.game.standins.WidgetPageStandIn
import com.obsatix.notifylib.GameActivity
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class SDKWebViewActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = HelpDeskBackendStandIn(mapOf(
        "sdk-1" to remoteConfig("webchat-1"),
        "sdk-dark" to remoteConfig("webchat-2", brandColor = "#102030", brandColorStyle = "GRADIENT")
    )).start()

    @Before
    fun startApp() {
        HostDevice.networkUp(context)
        HostDevice.startApp()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Takes the next activity the application was asked to start and fails unless it is
     * SDKWebViewActivity, so every open call must start exactly one screen.
     */
    private fun startedScreen(): Intent = shadowOf(context).nextStartedActivity.also {
        assertEquals(SDKWebViewActivity::class.java.name, it.component!!.className)
    }

    /**
     * Runs the activity through Robolectric's full setup, from create to visible, with the given
     * intent, and returns it.
     */
    private fun show(intent: Intent) = Robolectric.buildActivity(SDKWebViewActivity::class.java, intent).setup().get()

    private val page get() = WidgetPageStandIn.current!!

    @Test
    fun theOpenCallsShowTheScreenAndSendTheWidgetTheirCommand() {
        HelpDeskHost.initialize(context, backend)
        FreshdeskSDK.openSupport(context)
        // Only the first intent is built into a screen. The later intents are just checked and
        // consumed, yet their commands must still reach the same page in call order.
        val screen = show(startedScreen())
        FreshdeskSDK.openTopic(context, "billing", "42")
        startedScreen()
        FreshdeskSDK.openKnowledgeBase(context)
        startedScreen()
        HostDevice.idleUntil { page.commands.contains("openKb") }

        // openSupport sends open with home true, openTopic sends name and id as JSON, and
        // openKnowledgeBase sends openKb; the filter drops the other commands the page receives.
        assertEquals(listOf("open({\"home\": true})", "open({\"name\":\"billing\",\"id\":\"42\"})", "openKb"),
            page.commands.filter { it.startsWith("open") })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar)!!.visibility)
        // The screen must host the SDK core's own web view instance as its container's first
        // child.
        assertSame(FreshdeskSDK.sdkCore.sdkWebView, screen.webViewContainer.getChildAt(0))
        // With the default "sdk-1" config the root background is plain white and the progress
        // indicator is black.
        assertEquals(Color.WHITE, (screen.findViewById<View>(R.id.rootContainer)!!.background as ColorDrawable).color)
        assertEquals(Color.BLACK, screen.findViewById<CircularProgressIndicator>(R.id.progressBar)!!.indicatorColor[0])
    }

    @Test
    fun aCallBeforeTheWidgetIsReadyWaitsForIt() {
        // A new core replaces whatever FreshdeskSDK held, so initialization starts from scratch.
        FreshdeskSDK.sdkCore = com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImpl()
        val earlierPage = WidgetPageStandIn.current
        FreshdeskSDK.initialize(context, com.dorvalin.sdk.freshdesk.data.SDKConfig("account-token", backend.host, "sdk-1"), null)
        val machine = FreshdeskSDK.sdkCore.sdkStateMachine
        // Until the widget page starts loading: the SDK is then in RcReady.
        while (WidgetPageStandIn.current === earlierPage) {
            val looper = shadowOf(Looper.getMainLooper())
            // Runs queued main-thread tasks one at a time and sleeps briefly when the queue is
            // empty, so work on other threads can post more tasks.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        assertTrue(machine.getCurrentState() is SdkState.RcReadyState)
        // This call is made while the machine is still in RcReadyState. The open must be held,
        // then sent exactly once after the machine reaches ReadyState.
        FreshdeskSDK.openTopic(context, "billing", "42")
        HostDevice.idleUntil { page.commands.any { it.startsWith("open") } }
        assertEquals(SdkState.InitializedState.ReadyState, machine.getCurrentState())
        assertEquals(listOf("open({\"name\":\"billing\",\"id\":\"42\"})"), page.commands.filter { it.startsWith("open") })
    }

    @Test
    fun aDarkGradientBrandGetsAWhiteIndicatorAndAGradient() {
        HelpDeskHost.initialize(context, backend, "sdk-dark")
        FreshdeskSDK.openSupport(context)
        val screen = show(startedScreen())
        HostDevice.idleUntil { page.opened }
        // The "sdk-dark" brand turns the indicator white and gives the web view a GradientDrawable
        // background instead of a flat colour.
        assertEquals(Color.WHITE, screen.findViewById<CircularProgressIndicator>(R.id.progressBar)!!.indicatorColor[0])
        assertTrue(FreshdeskSDK.sdkCore.sdkWebView.background is GradientDrawable)
    }

    @Test
    fun backClosesTheWidgetAndItsClosingReturnsToTheLauncher() {
        HelpDeskHost.initialize(context, backend)
        FreshdeskSDK.openSupport(context)
        val screen = show(startedScreen())
        HostDevice.idleUntil { page.opened }
        // Calls the top callback on the window's OnBackInvokedDispatcher, as a system back gesture
        // would.
        screen.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback!!.onBackInvoked()
        HostDevice.idleUntil { screen.isFinishing }
        assertTrue(page.commands.contains("close"))
        assertTrue(screen.isFinishing)
        // After the page's close command, the screen finishes and starts GameActivity.
        assertEquals(GameActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNotificationIntentOpensItsTopicAndWithoutNetworkTheScreenLeaves() {
        HelpDeskHost.initialize(context, backend)
        // These topic extras turn into the same open command that openTopic sends.
        val fromNotification = Intent(context, SDKWebViewActivity::class.java)
            .putExtra("topic_name", "Billing").putExtra("topic_id", "42")
        show(fromNotification)
        HostDevice.idleUntil { page.opened }
        assertTrue(page.commands.contains("open({\"name\":\"Billing\",\"id\":\"42\"})"))

        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)!!
        // Empty capabilities make the active network unusable, so the next screen shows the
        // no-network toast and finishes itself.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val offline = show(fromNotification)
        assertEquals(context.getString(R.string.err_no_network), ShadowToast.getTextOfLatestToast())
        assertTrue(offline.isFinishing)
    }

    @Test
    fun theFileInputGetsThePhotoTheCameraTook() {
        HelpDeskHost.initialize(context, backend)
        // With no screen to choose from, the page's file input is cancelled at once.
        val answers = mutableListOf<Array<android.net.Uri>?>()
        val webView = FreshdeskSDK.sdkCore.sdkWebView
        // Calls the chrome client's file chooser hook directly, with a callback that records each
        // answer.
        webView.webChromeClient!!.onShowFileChooser(webView, { answers += it }, null)
        assertEquals(listOf<Array<android.net.Uri>?>(null), answers)

        FreshdeskSDK.openSupport(context)
        val screen = show(startedScreen())
        // With a screen showing, the page's file input starts a chooser for result that includes a
        // camera capture intent.
        page.chooseFile()
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
            .first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        @Suppress("DEPRECATION")
        val photo = camera.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.lorretec.game.fileProvider", photo.authority)

        // The photo URI's last path segment names the file in the external Pictures folder, and a
        // real 4x2 JPEG is written there before the result arrives.
        val taken = File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), photo.lastPathSegment!!)
        android.graphics.Bitmap.createBitmap(4, 2, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, taken.outputStream())
        // RESULT_OK with null data must mean the camera's photo was chosen, so the page receives
        // that file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null)
        HostDevice.idleUntil { page.chosenFiles != null }
        assertEquals(android.net.Uri.fromFile(taken).path, page.chosenFiles!!.single().path)
    }

    @Test
    fun aLanguageChangedSinceTheLastScreenIsReported() {
        HelpDeskHost.initialize(context, backend)
        var changes = 0
        val listener = object : FreshdeskWebviewListener {
            override fun onLocaleChangedByWebView() { changes++ }
        }
        FreshdeskSDK.setWebViewListener(listener)
        // The stored locale changes before any screen is shown. Two screens in a row must report
        // only one change, because the second finds nothing new.
        FreshdeskSDK.sdkCore.preferences.setLocale(Locale.FRENCH)
        show(Intent(context, SDKWebViewActivity::class.java))
        show(Intent(context, SDKWebViewActivity::class.java))
        assertEquals(1, changes)
    }
}
