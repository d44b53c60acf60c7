package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKAccounts;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Tencent's YSDK (a sign-in and billing service, not served). A login signs a new account in
 * (YSDKAccounts) and reports to the UserListener; the login record stays until logout. Payments
 * answer unpaid (payState 1) unless a test's own call sets another answer; a paid recharge adds
 * its amount to the account's balance. Every other call is recorded in calls.
 */
public class YSDKApi {
    /** The calls the game made, in order, e.g. "onResume", "reportGameRoleInfo(s1,r1,5)". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static int nextLoginFlag;
    private static int payState = 1;

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void init(boolean debug) {
        calls.add("init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * The listener is dropped here, so OnCrashExtMessageNotify and OnCrashExtDataNotify are never
     * called, whereas YSDK keeps it and asks it for extra data to send with a crash report.
     */
    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void handleIntent(Intent intent) {
        // The intent is only recorded, so OnWakeupNotify never reaches the UserListener, whereas
        // YSDK reads a launch from QQ or WeChat out of this intent and reports it as a wakeup.
        calls.add("handleIntent");
    }

    public static void getLoginRecord(UserLoginRet ret) {
        YSDKAccounts.readRecord(ret);
    }

    /** The user signs in on the platform, or the login fails with the flag a test set. */
    public static void login(ePlatform platform) {
        // No QQ or WeChat authorization is shown and the result is posted straight to the main
        // looper, whereas YSDK sends the user to the platform's app or page to authorize before
        // OnLoginNotify arrives.
        calls.add("login(" + platform + ")");
        UserLoginRet ret;
        if (nextLoginFlag == 0) {
            ret = YSDKAccounts.signIn(platform.val());
        } else {
            ret = new UserLoginRet();
            ret.flag = nextLoginFlag;
            ret.platform = platform.val();
            nextLoginFlag = 0;
        }
        UserLoginRet result = ret;
        onMainThread(() -> userListener.OnLoginNotify(result));
    }

    public static void logout() {
        calls.add("logout");
        YSDKAccounts.clearRecord();
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult(" + requestCode + ")");
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
            long createTime, long level, long fighting, java.util.HashMap<String, String> extra) {
        calls.add("reportGameRoleInfo(" + serverId + "," + roleId + "," + level + ")");
    }

    public static void setAntiAddictGameStart() {
        calls.add("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        calls.add("setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        calls.add("reportAntiAddictExecute(" + ret.type + ")");
    }

    /** Recharges game coins; when paid, saveValue is added to the logged-in account's balance. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExt, PayListener listener) {
        calls.add("recharge(" + saveValue + ")");
        PayRet ret = payment();
        if (ret.payState == 0) {
            UserLoginRet record = new UserLoginRet();
            YSDKAccounts.readRecord(record);
            YSDKAccounts.credit(record.open_id, Long.parseLong(saveValue));
            ret.realSaveNum = Integer.parseInt(saveValue);
        }
        onMainThread(() -> listener.OnPayNotify(ret));
    }

    /** Buys goods directly with the goods token the aggregator's server gave. */
    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] resData, String ysdkExt,
            PayListener listener) {
        calls.add("buyGoods(" + goodsTokenUrl + ")");
        PayRet ret = payment();
        onMainThread(() -> listener.OnPayNotify(ret));
    }

    private static PayRet payment() {
        PayRet ret = new PayRet();
        ret.payState = payState;
        return ret;
    }

    /** Sets how payments answer: 0 paid, 1 cancelled (unpaid, the default), 2 failed. */
    public static void setPayState(int state) {
        payState = state;
    }

    /** The next login fails with this flag. */
    public static void failNextLogin(int flag) {
        nextLoginFlag = flag;
    }

    /** YSDK's anti-addiction service sends the game an instruction. */
    public static void sendTimeLimit(AntiAddictRet ret) {
        onMainThread(() -> antiAddictListener.onTimeLimitNotify(ret));
    }
}
