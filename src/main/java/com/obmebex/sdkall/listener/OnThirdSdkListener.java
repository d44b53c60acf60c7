/*
 * The game implements it to receive events, and AllMainRequest's wrapper implements it too,
 * updating the login state and session before it forwards each call unchanged.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * What a channel reports to the aggregator's framework.
 */
public interface OnThirdSdkListener {
    void onInitSucces();

    void onLoginSuccess(CallbackInfo info);

    void onLoginFail(String message, int code);

    void onLogoutSuccess();

    void onPaySuccess(String orderId);

    void onPayFail(String message, int code);

    void onExitSuccess();
}
