/*
 * Thin wrappers over AllMainRequest.post. The params' string is sent unchanged as the form body,
 * and each method picks the Response type that the answer is parsed into. An Api holds no state,
 * so create() may be called for each request.
 */
package com.obmebex.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.response.BanlanceRespose;
import com.obmebex.sdkall.response.RequestCostRespose;

/**
 * The YSDK channel's requests to the aggregator's server. Each answer comes back to the channel
 * through loadData2 (or loadEmptyData2) on the main thread, under the request code given.
 */
public class Api {
    public static Api create() {
        return new Api();
    }

    public void checkBanlance(Activity activity, AjaxParams params, int what) {
        AllMainRequest.post("yyb/balance", params.getParamString(), what, BanlanceRespose.class);
    }

    public void requestCost(Activity activity, AjaxParams params, int what) {
        AllMainRequest.post("yyb/cost", params.getParamString(), what, RequestCostRespose.class);
    }
}
