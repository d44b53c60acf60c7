package com.tencent.ysdk.module.pay;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public class PayRet {
    /** 0 when the payment call completed; payState then gives the outcome. */
    public int ret;
    public int flag;
    /** 0 paid, 1 cancelled, 2 failed, -1 unknown. */
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum + "}";
    }
}
