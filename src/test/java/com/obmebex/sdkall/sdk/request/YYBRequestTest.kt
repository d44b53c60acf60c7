/*
 * Robolectric tests of YYBRequest's YSDK channel: init, login through the chooser dialog or a
 * cached record, logout, switch, exit, role reports, lifecycle forwarding, anti-addiction
 * instructions and order-number parsing. Each test builds GameActivity and starts the request
 * through ChannelHost with the server and the events list that collects listener callbacks.
 * YSDKApi.calls holds, in order, what the request asked of YSDK.
 */
package com.obmebex.sdkall.sdk.request

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import com.lorretec.game.ChannelHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.AggregatorServerStandIn
import com.obmebex.sdkall.entity.RoleInfos
import com.obsatix.notifylib.GameActivity
import com.platformpgame.gamesdk.manager.UserManager
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.UserLoginRet
import com.tencent.ysdk.module.user.YSDKAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class YYBRequestTest {
    private val server = AggregatorServerStandIn().start()
    private val events = mutableListOf<String>()
    private lateinit var activity: GameActivity
    private lateinit var request: YYBRequest

    /**
     * This is a getter because request is only assigned in startGame.
     */
    private val listener get() = request.targetsdkListener

    @Before
    fun startGame() {
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        request = ChannelHost.start(activity, server, events)
    }

    @After
    fun stopServer() = server.close()

    private fun loggedInThroughTheChooser(): String {
        request.doThridInit(listener)
        request.doThirdLogin(listener)
        (ShadowDialog.getLatestDialog() as YYBDialog).findViewById<Button>(1)!!.performClick()
        HostDevice.idleUntil { events.any { it.startsWith("onLoginSuccess") } }
        // Reads the open_id back from YSDK's login record.
        return UserLoginRet().also { YSDKApi.getLoginRecord(it) }.open_id
    }

    @Test
    fun initSetsUpYsdkAndReportsIt() {
        request.doThridInit(listener)
        assertEquals(listOf("onInitSucces"), events)
        // Init calls onCreate, init and handleIntent in that order, which is why
        // lifecycleReachesYsdkAfterInit drops the first three calls.
        assertEquals(listOf("onCreate", "init", "handleIntent"), YSDKApi.calls)
    }

    @Test
    fun aQqLoginThroughTheChooserIsCheckedByTheServer() {
        val openId = loggedInThroughTheChooser()
        assertEquals(listOf("onInitSucces", "onLoginSuccess($openId)"), events)
        assertTrue(request.isLogin)
        // A chooser login makes exactly one server request, login/check.
        assertEquals("login/check", server.requests.single().first)
    }

    @Test
    fun aCachedLoginRecordSkipsTheChooserAndAnExpiredTokenFails() {
        // A sign-in of kind 2 leaves a login record that doThirdLogin uses without showing the
        // chooser.
        val cached = YSDKAccounts.signIn(2)
        request.doThridInit(listener)
        request.doThirdLogin(listener)
        HostDevice.idleUntil { events.size == 2 }
        assertEquals("onLoginSuccess(${cached.open_id})", events[1])

        request.doThridLogout(listener)
        val expired = YSDKAccounts.signIn(1)
        // With a revoked token, the cached login fails with code 13 and the record is cleared to
        // an empty open_id.
        YSDKAccounts.revoke(expired.open_id)
        request.doThirdLogin(listener)
        HostDevice.idleUntil { events.size == 4 }
        assertEquals(listOf("onLogoutSuccess", "onLoginFail(token invalid, 13)"), events.drop(2))
        assertEquals("", UserLoginRet().also { YSDKApi.getLoginRecord(it) }.open_id)
    }

    @Test
    fun loginFailureFlagsTakeTheirBranch() {
        request.doThridInit(listener)
        request.doThirdLogin(listener)
        // YSDK failure code 1004 gives onLoginFail with -26 and a toast, and the chooser stays
        // open for another try.
        YSDKApi.failNextLogin(1004)
        (ShadowDialog.getLatestDialog() as YYBDialog).findViewById<Button>(1)!!.performClick()
        HostDevice.idleUntil { events.size == 2 }
        assertEquals("onLoginFail(登录失败, -26)", events[1])
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Code 3101 on button 2 only shows a toast and adds no event, so events stays at two.
        YSDKApi.failNextLogin(3101)
        (ShadowDialog.getLatestDialog() as YYBDialog).findViewById<Button>(2)!!.performClick()
        HostDevice.idleUntil { ShadowToast.getTextOfLatestToast() == "您的账号没有进行实名认证，请实名认证后重试" }
        assertEquals(2, events.size)
    }

    @Test
    fun anAggregatedLoginIsCheckedByItsSignature() {
        // With apexl set, login is checked by signature and reports a user id that starts with U.
        request.getplatformInfo().apexl = "1"
        request.doThridInit(listener)
        request.doThirdLogin(listener)
        HostDevice.idleUntil { events.size == 2 }
        assertTrue(events[1], events[1].startsWith("onLoginSuccess(U"))
    }

    @Test
    fun logoutSwitchAndExit() {
        loggedInThroughTheChooser()
        // Switching logs out and shows the chooser again; exit then reports onExitSuccess, and
        // YSDK logout is called.
        request.sdkSwitchUser()
        assertFalse(request.isLogin)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        request.doThridExit(listener)
        assertEquals(listOf("onLogoutSuccess", "onExitSuccess"), events.drop(2))
        assertTrue("logout" in YSDKApi.calls)
    }

    @Test
    fun roleReportsGoToYsdkOrToTheAggregatedLogin() {
        request.doThridInit(listener)
        fun role(type: Int, serverId: String?) = RoleInfos().apply {
            infoType = type; this.serverId = serverId; serverName = "S1"; roleId = "r1"; roleName = "Ann"; roleLevel = "5"; createRoleTime = ""
        }
        (0..2).forEach { request.sdkRoleInfo(role(it, "s1")) }
        request.sdkRoleInfo(role(0, null))
        assertEquals(3, YSDKApi.calls.count { it == "reportGameRoleInfo(s1,r1,5)" })
        assertEquals(2, YSDKApi.calls.count { it == "setAntiAddictGameStart" })

        UserManager.reports.clear()
        // With apexl set and init run again, reports go to UserManager as role, server and rank
        // lines.
        request.getplatformInfo().apexl = "1"
        request.doThridInit(listener)
        (0..2).forEach { request.sdkRoleInfo(role(it, "s1")) }
        assertEquals(listOf("role r1 Ann", "server s1 S1", "rank 5"), UserManager.reports)
    }

    @Test
    fun lifecycleReachesYsdkAfterInit() {
        // Before init, lifecycle calls are not forwarded to YSDK.
        request.onResume(activity)
        assertFalse("onResume" in YSDKApi.calls)
        request.doThridInit(listener)
        request.onResume(activity)
        request.onPause(activity)
        request.onReStart(activity)
        request.onActivityResult(activity, 5, 0, null)
        request.onNewIntent(activity, Intent())
        // sdkDestroy ends the anti-addiction timer before YSDK's onDestroy, and onNewIntent is
        // forwarded as handleIntent.
        request.sdkDestroy()
        assertEquals(listOf("onResume", "onPause", "onRestart", "onActivityResult(5)", "handleIntent", "setAntiAddictGameEnd", "onDestroy"),
            YSDKApi.calls.drop(3))
    }

    @Test
    fun antiAddictionInstructionsShowOneAtATimeAndModalOneLogsOut() {
        request.doThridInit(listener)
        // Two instructions arrive together, but only the first is shown and reported. Its modal
        // button logs the player out and clears mAntiAddictExecuteState.
        YSDKApi.sendTimeLimit(AntiAddictRet().apply { type = 1; modal = 1; title = "提示"; content = "休息一下" })
        YSDKApi.sendTimeLimit(AntiAddictRet().apply { type = 2; content = "second" })
        HostDevice.idleUntil { "reportAntiAddictExecute(1)" in YSDKApi.calls }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, YSDKApi.calls.count { it.startsWith("reportAntiAddictExecute") })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HostDevice.idleUntil { events.size == 2 }
        assertEquals(listOf("onLogoutSuccess"), events.drop(1))
        assertFalse(YYBRequest.mAntiAddictExecuteState)

        // A type 3 instruction with a URL is reported and sets mAntiAddictExecuteState again.
        YSDKApi.sendTimeLimit(AntiAddictRet().apply { type = 3; url = "https://rules.example/limit" })
        HostDevice.idleUntil { "reportAntiAddictExecute(3)" in YSDKApi.calls }
        assertTrue(YYBRequest.mAntiAddictExecuteState)
    }

    @Test
    fun theOrderNumberIsReadUpToTheNextComma() {
        // The value runs from after tq_order_sn= up to the next comma and is trimmed, so " AB12 "
        // loses its space. In the second case the comma ends the value even though nested braces
        // follow.
        assertEquals("AB12", request.gettq_order_sn("{a=1, tq_order_sn=AB12 , b=2}"))
        assertEquals("TQ9", request.gettq_order_sn("{tq_order_sn=TQ9, pay_data={url_params=x}}"))
    }
}
