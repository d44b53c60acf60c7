/*
 * Robolectric tests of the paths through YYBRequest.pay. logIn builds GameActivity, starts the
 * channel through ChannelHost with the server and the events list, then initialises and logs in.
 * It clears the two resulting events, so each test sees only payment callbacks.
 * payThroughTheDialog opens the balance dialog, reads its texts and presses its last button. Other
 * tests press that button themselves after changing the account or the server.
 */
package com.obmebex.sdkall.sdk.request

import android.content.Context
import android.widget.Button
import com.lorretec.game.ChannelHost
import com.lorretec.game.HostDevice
import com.lorretec.game.standins.AggregatorServerStandIn
import com.obmebex.sdkall.constants.Constants
import com.obmebex.sdkall.dexutils.ShwoActivity
import com.obmebex.sdkall.entity.QYPayInfo
import com.obsatix.notifylib.GameActivity
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.user.YSDKAccounts
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val server = AggregatorServerStandIn().start()
    private val events = mutableListOf<String>()
    private lateinit var activity: GameActivity
    private lateinit var request: YYBRequest
    private lateinit var openId: String

    @Before
    fun logIn() {
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        request = ChannelHost.start(activity, server, events)
        request.doThridInit(request.targetsdkListener)
        // This open_id is the account whose YSDK balance the tests credit, revoke and read.
        openId = YSDKAccounts.signIn(1).open_id
        request.doThirdLogin(request.targetsdkListener)
        HostDevice.idleUntil { events.size == 2 }
        events.clear()
    }

    @After
    fun stopServer() = server.close()

    /**
     * The defaults make a valid order with money 6, a game-gold label and a product id; roleName
     * and callBack are the fields the refusal test varies.
     */
    private fun payInfo(roleName: String? = "Ann", callBack: String = "cb") = QYPayInfo().apply {
        roleId = "r1"; this.roleName = roleName; money = 6; gameGold = "60元宝"; callBackStr = callBack; productId = "gold60"
    }

    /** Pays through the YSDK balance: the dialog's texts, then its button. */
    private fun payThroughTheDialog(): List<String> {
        request.pay(payInfo())
        HostDevice.idleUntil { ShadowDialog.getLatestDialog() is YybPayDialog }
        val views = ChannelHost.payDialogViews()
        (views.last() as Button).performClick()
        return views.map { it.text.toString() }
    }

    @Test
    fun paymentsWithoutRoleOrWithTooLongACallbackOrWithoutLoginAreRefused() {
        // An empty role name and a 256-character callback each give -31, and paying after logout
        // gives -33.
        request.pay(payInfo(roleName = ""))
        request.pay(payInfo(callBack = "x".repeat(256)))
        request.doThridLogout(request.targetsdkListener)
        request.pay(payInfo())
        HostDevice.idleUntil { events.size == 4 }
        assertEquals(listOf("onPay(-31)", "onPay(-31)", "onLogoutSuccess", "onPay(-33)"), events)
    }

    @Test
    fun enoughBalancePaysFromItAndClearsTheStoredOrder() {
        YSDKAccounts.credit(openId, 100)
        val texts = payThroughTheDialog()
        HostDevice.idleUntil { events.isNotEmpty() }
        // With 100 credited, the order of 6 (60 in game currency, so 10 per unit) is paid from the
        // balance, leaving 40. The stored order in yyb_storeges is then removed.
        assertEquals(listOf("商品：60元宝*60", "金额：6元", "余额：100.0", "立即充值"), texts)
        assertEquals(listOf("onPay(0)"), events)
        assertEquals(40, YSDKAccounts.balance(openId))
        assertTrue(activity.getSharedPreferences("yyb_storeges", Context.MODE_PRIVATE).all.isEmpty())
    }

    @Test
    fun aShortBalanceRechargesFirstAndAnUnpaidRechargeFails() {
        // With no balance, the button offers a recharge of 6 and YSDK is asked to recharge 60.
        // While the pay state is left unset, the payment fails with -36.
        val texts = payThroughTheDialog()
        HostDevice.idleUntil { events.isNotEmpty() }
        assertEquals("游戏币余额不足，立即充值6元", texts[3])
        assertEquals(listOf("recharge(60)"), YSDKApi.calls.filter { it.startsWith("recharge") })
        assertEquals(listOf("onPay(-36)"), events)

        events.clear()
        // Pay state 0 lets the recharge succeed, and the 60 it adds is spent at once, leaving 0.
        YSDKApi.setPayState(0)
        payThroughTheDialog()
        HostDevice.idleUntil { events.isNotEmpty() }
        assertEquals(listOf("onPay(0)"), events)
        assertEquals(0, YSDKAccounts.balance(openId))
    }

    @Test
    fun aCostRequestWhoseLoginNoLongerChecksOutFails() {
        request.pay(payInfo())
        HostDevice.idleUntil { ShadowDialog.getLatestDialog() is YybPayDialog }
        // The login is revoked after the dialog opens, so the cost request made on click fails
        // with -36 and no recharge is tried.
        YSDKAccounts.revoke(openId)
        (ChannelHost.payDialogViews().last() as Button).performClick()
        HostDevice.idleUntil { events.isNotEmpty() }
        assertEquals(listOf("onPay(-36)"), events)
        assertTrue(YSDKApi.calls.none { it.startsWith("recharge") })
    }

    @Test
    fun aCostRequestTheServerKeepsRefusingIsResentTwiceThenFails() {
        request.pay(payInfo())
        HostDevice.idleUntil { ShadowDialog.getLatestDialog() is YybPayDialog }
        val busy = MockWebServer()
        busy.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"code\":500,\"message\":\"busy\",\"data\":{}}")
        }
        busy.start()
        // Points the platform's server URL at a server that always answers code 500; one send plus
        // two resends make three requests before -36.
        request.getplatformInfo().serverUrl = busy.url("/").toString()
        (ChannelHost.payDialogViews().last() as Button).performClick()
        HostDevice.idleUntil { events.isNotEmpty() }
        assertEquals(listOf("onPay(-36)"), events)
        assertEquals(3, busy.requestCount)
        busy.shutdown()
    }

    @Test
    fun directPurchaseBuysTheServersOrderWithYsdk() {
        // PAYMENT_ID 8 selects direct purchase, which pays without the balance dialog.
        Constants.PAYMENT_ID = 8
        YSDKApi.setPayState(0)
        request.pay(payInfo())
        HostDevice.idleUntil { events.isNotEmpty() }
        val order = server.requests.single { it.first == "order/create" }.second
        // The server order gives money in hundredths, so 6 becomes "600".
        assertEquals("600", order["money"])
        val buy = YSDKApi.calls.single { it.startsWith("buyGoods") }
        assertTrue(buy, buy.startsWith("buyGoods(/v3/r/mpay/buy_goods_m?token_id="))
        // A success reports the order number: TQ followed by 12 uppercase hex digits.
        assertTrue(events.single(), events.single().matches(Regex("onPaySuccess\\(TQ[0-9A-F]{12}\\)")))

        events.clear()
        // Pay state 1 reports a cancel with -35, and pay state 2 reports a failure with -36, each
        // with its own message.
        YSDKApi.setPayState(1)
        request.pay(payInfo())
        HostDevice.idleUntil { events.size == 1 }
        YSDKApi.setPayState(2)
        request.pay(payInfo())
        HostDevice.idleUntil { events.size == 2 }
        assertEquals(listOf("onPayFail(支付取消, -35)", "onPayFail(支付失败, -36)"), events)
    }

    @Test
    fun aggregatedLoginAndPaymentOpenThePaymentScreen() {
        // Setting apexl and apexp to "1" sends login and payment through the aggregated service;
        // init and login run again after the flags change.
        request.getplatformInfo().apexl = "1"
        request.getplatformInfo().apexp = "1"
        request.doThridInit(request.targetsdkListener)
        request.doThirdLogin(request.targetsdkListener)
        HostDevice.idleUntil { events.size == 2 }
        request.sdkRoleInfo(com.obmebex.sdkall.entity.RoleInfos().apply {
            infoType = 1; serverId = "s1"; serverName = "S1"; roleId = "r1"; roleName = "Ann"
        })
        request.pay(payInfo())
        val screen = shadowOf(activity).nextStartedActivity
        assertEquals(ShwoActivity::class.java.name, screen.component!!.className)
        // The fields follow ShwoActivity's order, with "160068" in the channel slot. Money goes as
        // the plain "6" here, unlike the "600" in the direct order.
        val fields = screen.getStringExtra("data")!!.split("#")
        assertEquals(listOf(request.session.userId, "lorretec", "s1", "160068", "r1", "Ann", "6", "cb", "1"), fields)
    }
}
