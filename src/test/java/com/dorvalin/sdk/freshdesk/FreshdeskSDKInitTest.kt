/*
 * Drives FreshdeskSDK.initialize against a local help-desk backend that serves one remote config,
 * and follows the SDK state machine from the fetch to ready. Each test installs a fresh
 * FreshdeskSDKImpl, brings the network up and starts the app before initializing, and closes the
 * backend afterwards. Success is checked through the state, the fetched webchat id, the WebView's
 * base URL and the widget config that the page received; failure is checked through the remote
 * config status.
 */
package com.dorvalin.sdk.freshdesk

import com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImpl
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager.RemoteConfigStatus
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.WidgetPageStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class FreshdeskSDKInitTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Only "sdk-1" is known to this backend, so any other id fails its remote config fetch.
     */
    private val backend = HelpDeskBackendStandIn(mapOf("sdk-1" to HelpDeskBackendStandIn.remoteConfig("webchat-1"))).start()

    @Before
    fun startApp() {
        // A new core per test keeps state from an earlier initialize out of this one.
        FreshdeskSDK.sdkCore = FreshdeskSDKImpl()
        HostDevice.networkUp(context)
        HostDevice.startApp()
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun initializeFetchesTheRemoteConfigLoadsTheWidgetAndCallsBackWhenReady() {
        var called = 0
        FreshdeskSDK.initialize(context, SDKConfig("account-token", backend.host, "sdk-1")) { called++ }
        val core = FreshdeskSDK.sdkCore
        // The state machine and the fetch run in the background, so the main looper is not needed
        // to get the remote config.
        val deadline = System.currentTimeMillis() + 10_000
        while (core.sdkStateMachine.getCurrentState() !is SdkState.RcReadyState && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(core.sdkStateMachine.getCurrentState() is SdkState.RcReadyState)

        // The ready callback needs the main looper, so the looper is idled until the callback has
        // run exactly once, after which the state must be ReadyState.
        assertTrue(HostDevice.idleUntil { called == 1 })
        assertEquals(SdkState.InitializedState.ReadyState, core.sdkStateMachine.getCurrentState())
        assertEquals("webchat-1", core.remoteConfigManager.getRemoteConfig()?.webChatConfig?.webchatId)
        val page = WidgetPageStandIn.current!!
        // The widget HTML is loaded with the backend host as its base URL, which is read from the
        // WebView's shadow.
        assertEquals(backend.host, org.robolectric.Shadows.shadowOf(core.sdkWebView).lastLoadDataWithBaseURL.baseUrl)
        assertEquals("webchat-1", page.config?.getString("widgetId"))
    }

    @Test
    fun anUnknownSdkIdFailsTheFetchAndNeverBecomesReady() {
        var called = false
        FreshdeskSDK.initialize(context, SDKConfig("account-token", backend.host, "unknown")) { called = true }

        val core = FreshdeskSDK.sdkCore
        // With an unknown id the fetch status becomes FAILED and the state machine falls back to
        // UninitializedState; the ready callback is never called.
        assertTrue(HostDevice.idleUntil { core.remoteConfigManager.statusFlow().value == RemoteConfigStatus.FAILED })
        HostDevice.idleUntil { core.sdkStateMachine.getCurrentState() == SdkState.UninitializedState }
        assertEquals(SdkState.UninitializedState, core.sdkStateMachine.getCurrentState())
        assertFalse(called)
    }

    @Test
    fun versionInfoAnswersBeforeInitializeAndCallsThatNeedItFail() {
        // Build and version values answer before initialize, while a call that needs the core
        // throws an IllegalStateException whose message starts "SDK is not initialized".
        assertEquals("freshdesk-1.0.1+4.511b5", FreshdeskSDK.getSDKBuildID())
        assertEquals(102, FreshdeskSDK.getSDKVersionCode())
        assertEquals("1.0.2", FreshdeskSDK.getSDKVersionName())
        val error = runCatching { FreshdeskSDK.isFreshdeskSDKNotification(emptyMap()) }.exceptionOrNull()
        assertTrue(error is IllegalStateException && error.message!!.startsWith("SDK is not initialized"))
    }
}
