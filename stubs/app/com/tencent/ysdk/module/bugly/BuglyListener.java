package com.tencent.ysdk.module.bugly;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
