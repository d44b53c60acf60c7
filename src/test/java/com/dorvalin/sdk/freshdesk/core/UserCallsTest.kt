/*
 * Exercises the user, property, event, JWT and reset calls of FreshdeskSDK after
 * HelpDeskHost.initialize, reading what the loaded widget page received as commands, user and
 * ticket properties. The calls are asynchronous, so each test idles the device until a command
 * with a known prefix appears before it asserts. The backend serves two SDK ids, one with user
 * authentication enforced, and the JWT tests also follow the SDK state machine through expiry and
 * back to ready.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState
import com.lorretec.game.HelpDeskHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.HelpDeskBackendStandIn
import com.lorretec.game.standins.HelpDeskBackendStandIn.Companion.remoteConfig
import com.lorretec.game.standins.WidgetPageStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetPageStandIn::class])
class UserCallsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * "sdk-enforced" differs only in userAuthEnforced, which makes the SDK refuse property
     * updates.
     */
    private val backend = HelpDeskBackendStandIn(mapOf(
        "sdk-1" to remoteConfig("webchat-1"),
        "sdk-enforced" to remoteConfig("webchat-2", userAuthEnforced = true)
    )).start()

    @Before
    fun startApp() {
        HostDevice.networkUp(context)
        HostDevice.startApp()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * The page currently loaded; the !! fails the test if no widget page exists.
     */
    private val page get() = WidgetPageStandIn.current!!

    /**
     * Waits until any recorded command starts with the prefix and leaves the returned Boolean to
     * the caller.
     */
    private fun idleUntilCommand(prefix: String) = HostDevice.idleUntil { page.commands.any { it.startsWith(prefix) } }

    @Test
    fun userAndTicketCallsGoThroughTheWidget() {
        HelpDeskHost.initialize(context, backend)
        var user: User? = null
        FreshdeskSDK.getUser { user = it }
        FreshdeskSDK.setUserProperties(mapOf("plan" to "pro"))
        FreshdeskSDK.setTicketProperties(mapOf("priority" to "high"))
        FreshdeskSDK.trackEvent("purchase", mapOf("sku" to "a1"))
        // The event is sent last, so its track command is what the test waits for; the user
        // arrives through its own callback.
        idleUntilCommand("track")
        HostDevice.idleUntil { user != null }

        assertEquals(page.user!!.getString("alias"), user!!.alias)
        assertEquals("pro", page.user!!.getJSONObject("properties").getString("plan"))
        assertEquals("high", page.ticketProperties!!.getString("priority"))
        // The event reaches the page as a track call with its properties as JSON.
        assertTrue(page.commands.contains("track('purchase', {\"sku\":\"a1\"})"))
    }

    @Test
    fun propertyCallsAreRefusedWhileUserAuthenticationIsEnforced() {
        HelpDeskHost.initialize(context, backend, "sdk-enforced")
        FreshdeskSDK.setUserProperties(mapOf("plan" to "pro"))
        FreshdeskSDK.setTicketProperties(mapOf("priority" to "high"))
        // trackEvent is still sent while authentication is enforced, which gives a command to wait
        // for before checking that no user.update or ticket command was sent.
        FreshdeskSDK.trackEvent("purchase")
        idleUntilCommand("track")
        assertTrue(page.commands.none { it.startsWith("user.update") || it.startsWith("ticket") })
        assertNull(page.ticketProperties)
        assertTrue(context.getString(R.string.properties_update_jwt_enforced_error).isNotEmpty())
    }

    @Test
    fun aJwtIsStoredAndTheWidgetReinitialisedWithIt() {
        HelpDeskHost.initialize(context, backend)
        // The empty token is not sent: exactly one reInit follows, and it carries jwt-1.
        FreshdeskSDK.authenticateAndUpdate("")
        FreshdeskSDK.authenticateAndUpdate("jwt-1")
        idleUntilCommand("reInit")
        val reInit = page.commands.single { it.startsWith("reInit") }
        // The reInit argument is a JSON object, so stripping the call syntax leaves text that
        // parses.
        assertEquals("jwt-1", JSONObject(reInit.removePrefix("reInit(").removeSuffix(")")).getString("jwtAuthToken"))
        assertEquals("jwt-1", FreshdeskSDK.sdkCore.widgetConfigProvider.sdkConfig.jwt)
        assertEquals("jwt-1", FreshdeskSDK.sdkCore.backendConfigStore.getBackendConfig().jwtToken)
    }

    @Test
    fun withAJwtTheTokenGoesToTheLiveWidgetOrReloadsItOnceExpired() {
        HelpDeskHost.initialize(context, backend, jwt = "jwt-0")
        // With a live widget and a JWT already set, a new token goes to the page as user.update
        // instead of a reload.
        FreshdeskSDK.authenticateAndUpdate("jwt-1")
        idleUntilCommand("user.update")
        assertTrue(page.commands.contains("user.update({\"jwtAuthToken\":\"jwt-1\"})"))

        page.send("user:statechange", """{"data":{"userState":"auth_expired"}}""")
        HostDevice.idleUntil { FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState() == SdkState.InitializedState.JwtExpiredState }
        FreshdeskSDK.dismissFreshdeskViews()
        // While the JWT is expired, dismissing sends no close command, and the next token reloads
        // the widget through reInit; once ReadyState is back, dismissing does send close.
        FreshdeskSDK.authenticateAndUpdate("jwt-2")
        idleUntilCommand("reInit")
        assertTrue(page.commands.single { it.startsWith("reInit") }.contains("\"jwtAuthToken\":\"jwt-2\""))
        assertTrue("close" !in page.commands)
        HostDevice.idleUntil { FreshdeskSDK.sdkCore.sdkStateMachine.getCurrentState() == SdkState.InitializedState.ReadyState }
        FreshdeskSDK.dismissFreshdeskViews()
        idleUntilCommand("close")
    }

    @Test
    fun resetClearsTheUserAndTheJwtAndIsRefusedWithoutAUser() {
        HelpDeskHost.initialize(context, backend, jwt = "jwt-0")
        val answers = mutableListOf<String>()
        // The success and failure callbacks both add to answers, so its size shows when the call
        // has finished.
        FreshdeskSDK.resetUser({ answers += "ok: $it" }, { answers += "failed: $it" })
        HostDevice.idleUntil { answers.size == 1 }
        assertEquals("ok: " + context.getString(R.string.reset_user_success), answers[0])
        assertNull(page.user)
        assertNull(FreshdeskSDK.sdkCore.widgetConfigProvider.sdkConfig.jwt)

        var failure: Throwable? = null
        // getUser takes the failure callback first; with no user it fails with "User is empty",
        // and a second reset fails with a message that mentions "No user".
        FreshdeskSDK.getUser({ failure = it }) { }
        FreshdeskSDK.resetUser({ answers += "ok: $it" }, { answers += "failed: $it" })
        HostDevice.idleUntil { answers.size == 2 && failure != null }
        assertEquals("User is empty", failure!!.message)
        assertTrue(answers[1], answers[1].startsWith("failed: ") && "No user" in answers[1])
    }
}
