package com.tencent.ysdk.module.pay;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
