/*
 * Builds the order form, posts it to order/create and handles the answer on the main thread,
 * hiding the progress dialog before either branch. An answer with a data member counts as success,
 * and its order info string goes through AllMainRequest.pay. Any other answer, including a network
 * failure, becomes onPayFail on the forwarding listener.
 */
package com.obmebex.sdkall.frame;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obmebex.sdkall.entity.ChargeData;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The framework's order requests: the aggregator's server creates the order, and its order info
 * goes to the channel's doThirdPay. A refused order reports the payment failed.
 */
public class GetDataImpl {
    private static final GetDataImpl instance = new GetDataImpl();

    /**
     * The context is ignored; every call returns the one eager instance.
     */
    public static GetDataImpl getIntance(Context context) {
        return instance;
    }

    public void getOrderIdfromSdkServe(PlatformInfo platformInfo, ChargeData chargeData) {
        Gson gson = new Gson();
        // The channel value is the YSDK platform id, and each field Gson emits follows under its
        // name; for example, money 600 and roleId r1 add &money=600&roleId=r1, since getAsString
        // turns numbers into text.
        StringBuilder form = new StringBuilder("channel=" + URLEncoder.encode(platformInfo.yysqp, StandardCharsets.UTF_8));
        for (Map.Entry<String, com.google.gson.JsonElement> field : gson.toJsonTree(chargeData).getAsJsonObject().entrySet()) {
            form.append('&').append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue().getAsString(), StandardCharsets.UTF_8));
        }
        AllMainRequest.post("order/create", form.toString(), answer -> {
            AllMainRequest.current().hideDialog();
            JsonObject json = gson.fromJson(answer, JsonObject.class);
            if (json.has("data") && !json.get("data").isJsonNull()) {
                ChargeResult chargeResult = new ChargeResult();
                chargeResult.tianQiongOrderInfo = json.getAsJsonObject("data").get("tianQiongOrderInfo").getAsString();
                AllMainRequest.pay(chargeResult);
            } else {
                // Reports the answer's message, which is the exception text for a network failure,
                // with -36 in place of the server's code.
                AllMainRequest.current().getTargetsdkListener().onPayFail(json.get("message").getAsString(), -36);
            }
        });
    }
}
