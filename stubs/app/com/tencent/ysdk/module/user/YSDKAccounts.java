package com.tencent.ysdk.module.user;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent's YSDK (a sign-in and billing service, not served): Tencent's side of it. It issues the
 * accounts that logins sign in to, with their tokens and game-coin balances, and keeps this
 * device's login record. The aggregator's server stand-in checks tokens and balances here, as the
 * real one asks Tencent.
 */
public final class YSDKAccounts {
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> balances = new ConcurrentHashMap<>();
    private static UserLoginRet record;

    private YSDKAccounts() {
    }

    /** Signs a new account in on the platform (1 QQ, 2 WeChat) and keeps it as the login record. */
    public static synchronized UserLoginRet signIn(int platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        ret.open_id = "OPENID" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        ret.pf = platform == 1 ? "qq_m_qq" : "wechat_wx";
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        accessTokens.put(ret.open_id, ret.accessToken);
        balances.putIfAbsent(ret.open_id, 0L);
        record = ret;
        return ret;
    }

    /** Copies the login record into ret; leaves it empty when nobody is logged in. */
    public static synchronized void readRecord(UserLoginRet ret) {
        if (record != null) {
            record.copyTo(ret);
        }
    }

    public static synchronized void clearRecord() {
        record = null;
    }

    public static boolean isValid(String openId, String accessToken) {
        return accessToken != null && accessToken.equals(accessTokens.get(openId));
    }

    /** The account's token expires at Tencent; the record on the device still holds it. */
    public static void revoke(String openId) {
        accessTokens.remove(openId);
    }

    public static long balance(String openId) {
        return balances.getOrDefault(openId, 0L);
    }

    public static void credit(String openId, long amount) {
        balances.merge(openId, amount, Long::sum);
    }

    /** Takes amount from the balance; false, and nothing taken, when the balance is short. */
    public static synchronized boolean debit(String openId, long amount) {
        long balance = balance(openId);
        if (balance < amount) {
            return false;
        }
        balances.put(openId, balance - amount);
        return true;
    }
}
