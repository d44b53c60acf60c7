/*
 * Builds a fresh YYBRequest for each run of the host. start first resets the static state that the
 * channel and YSDK keep across calls, then creates the request and wires both listeners so that
 * every callback becomes one line in the caller's events list. Last, it points the platform info
 * at the server's URL, and callers read results by their position in that list. payDialogViews
 * reads the views of the pay dialog, and works only while a YybPayDialog is the most recent
 * dialog.
 */
package com.lorretec.game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorretec.game.standins.AggregatorServerStandIn
import com.obmebex.sdkall.constants.Constants
import com.obmebex.sdkall.entity.CallbackInfo
import com.obmebex.sdkall.listener.OnSdkListener
import com.obmebex.sdkall.listener.OnThirdSdkListener
import com.obmebex.sdkall.sdk.request.YYBRequest
import com.obmebex.sdkall.sdk.request.YybPayDialog
import com.tencent.ysdk.api.YSDKApi
import org.robolectric.shadows.ShadowDialog

/**
 * The host's use of the aggregator's YSDK channel: a channel as a newly started game gets it,
 * pointed at the aggregator's server stand-in, whose results are written to events.
 */
object ChannelHost {
    /**
     * Order matters here: the resets must run before getInstance, and the server URL is set last,
     * before any login or pay call can reach the server.
     */
    fun start(activity: Activity, server: AggregatorServerStandIn, events: MutableList<String>): YYBRequest {
        // A new game process: no channel yet, no instruction showing, no YSDK login, default payment.
        YYBRequest::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        YYBRequest.mAntiAddictExecuteState = false
        Constants.PAYMENT_ID = 0
        YSDKApi.logout()
        YSDKApi.setPayState(1)
        YSDKApi.calls.clear()
        val request = YYBRequest.getInstance(activity)
        request.setListeners(object : OnThirdSdkListener {
            override fun onInitSucces() { events += "onInitSucces" }
            override fun onLoginSuccess(info: CallbackInfo) { events += "onLoginSuccess(${info.userId})" }
            override fun onLoginFail(message: String, code: Int) { events += "onLoginFail($message, $code)" }
            override fun onLogoutSuccess() { events += "onLogoutSuccess" }
            override fun onPaySuccess(orderId: String) { events += "onPaySuccess($orderId)" }
            override fun onPayFail(message: String, code: Int) { events += "onPayFail($message, $code)" }
            override fun onExitSuccess() { events += "onExitSuccess" }
        }, OnSdkListener { events += "onPay($it)" })
        request.getplatformInfo().serverUrl = server.url
        return request
    }

    /** The showing pay dialog's texts (price, money, balance) and its button. */
    fun payDialogViews(): List<TextView> {
        // Flattens the view tree depth first, each view before its children, so the dialog's views
        // come out in layout order.
        fun all(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        // Button is a TextView, so the last four entries end with the button, which callers cast
        // and click. The cast to YybPayDialog throws when another dialog is the latest.
        return all((ShadowDialog.getLatestDialog() as YybPayDialog).window!!.decorView).filterIsInstance<TextView>().takeLast(4)
    }
}
