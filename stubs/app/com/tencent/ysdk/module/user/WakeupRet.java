package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public class WakeupRet {
    public int flag;
}
