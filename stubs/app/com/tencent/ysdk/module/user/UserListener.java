package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
