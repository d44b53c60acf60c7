package com.tencent.ysdk.module.user;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public class UserLoginRet {
    /** 0 on success, else the reason the login failed. */
    public int flag;
    /** 1 QQ, 2 WeChat. */
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    String accessToken = "";
    String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    void copyTo(UserLoginRet other) {
        other.flag = flag;
        other.platform = platform;
        other.open_id = open_id;
        other.pf = pf;
        other.pf_key = pf_key;
        other.accessToken = accessToken;
        other.payToken = payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
