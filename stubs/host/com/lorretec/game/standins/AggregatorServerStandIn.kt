package com.lorretec.game.standins

import com.obmebex.sdkall.sdk.request.YYBConstants
import com.platformpgame.gamesdk.UserDeclare
import com.tencent.ysdk.module.user.YSDKAccounts
import java.io.Closeable
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

/**
 * Stand-in for the game SDK aggregator's server (a game's server, not reachable here): an HTTP
 * server on this machine. It checks login tokens with Tencent's side of the YSDK stand-in (or the
 * signature of an aggregated login), answers balance checks from the balance the account holds,
 * takes the cost of a payment from it (money in cents times YYB_RATE coins a yuan) and creates
 * direct-purchase orders. Code 15 means done.
 */
class AggregatorServerStandIn : Closeable {
    /** Each request: its path and form fields. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    private val server = MockWebServer()

    /** What the platform info's server address is set to. */
    val url: String get() = server.url("/").toString()

    fun start(): AggregatorServerStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("localhost"), 0)
        return this
    }

    override fun close() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath.trim('/')
        val form = request.body.readUtf8().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        requests += path to form
        return when (path) {
            "login/check" -> {
                val args = JSONObject(form.getValue("args"))
                val valid = if (args.has("openid")) {
                    YSDKAccounts.isValid(args.getString("openid"), args.getString("openkey"))
                } else {
                    args.getString("Sign") == UserDeclare.sign(args.getString("userid"), args.getString("openuid"), args.getString("logintime"))
                }
                answer(if (valid) 15 else 13, if (valid) "ok" else "token invalid", JSONObject().put("args", form.getValue("args")))
            }
            "yyb/balance" -> payment(form) { openId, _ ->
                JSONObject().put("ret", "0").put("balance", YSDKAccounts.balance(openId).toString())
                    .put("orderId", "YYB" + UUID.randomUUID().toString().take(8)).put("qyPy", "0")
            }
            "yyb/cost" -> payment(form) { openId, coins ->
                val orderId = form["orderId"].takeUnless { it.isNullOrEmpty() || it == "null" } ?: ("YYB" + UUID.randomUUID().toString().take(8))
                val paid = YSDKAccounts.debit(openId, coins)
                JSONObject().put("ret", if (paid) "0" else "1004").put("orderId", orderId)
                    .put("balance", YSDKAccounts.balance(openId).toString())
            }
            "order/create" -> {
                val sn = "TQ" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
                val info = "{tq_order_sn=$sn, pay_data={url_params=/v3/r/mpay/buy_goods_m?token_id=${UUID.randomUUID()}}, money=${form["money"]}}"
                answer(15, "ok", JSONObject().put("tianQiongOrderInfo", info))
            }
            else -> answer(404, "No such path", null)
        }
    }

    /** A YSDK payment request: ret 1018 when its login does not check out. */
    private fun payment(form: Map<String, String>, decide: (String, Long) -> JSONObject): MockResponse {
        val openId = form["openId"] ?: ""
        if (!YSDKAccounts.isValid(openId, form["accessToken"])) {
            return answer(15, "ok", JSONObject().put("ret", "1018").put("balance", "0"))
        }
        val coins = (form["money"]?.toLongOrNull() ?: 0) / 100 * YYBConstants.YYB_RATE.toLong()
        return answer(15, "ok", decide(openId, coins))
    }

    private fun answer(code: Int, message: String, data: JSONObject?): MockResponse {
        val body = JSONObject().put("code", code).put("message", message)
        if (data != null) body.put("data", data)
        return MockResponse().setBody(body.toString())
    }
}
