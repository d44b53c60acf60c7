/*
 * A base class that a channel subclasses: the subclass supplies the channel's own init, login,
 * payment, lifecycle and answer handling, and this class holds the shared state and the HTTP
 * plumbing. Each constructor call replaces the static context and the current instance, so the
 * last instance built is the one that every static post and pay reaches. setListeners has to run
 * before any channel event, because each forwarding callback calls gameListener directly. A
 * payment needs setQYPayInfo first, since pay reads that info when GetDataImpl's order answer
 * arrives.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnSdkListener;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The aggregator's framework as a channel sees it. The game registers its listeners; the channel
 * reports to the framework's listener (getTargetsdkListener), which keeps the login state and the
 * session's user and passes every result on to the game. Requests to the aggregator's server go
 * over HTTP to the platform info's server address; their answers come back on the main thread.
 */
public abstract class AllMainRequest {
    /**
     * Static and overwritten by every constructor; showDialog builds its ProgressDialog on it, and
     * Android accepts that only for an Activity context.
     */
    public static Context mCtx;
    /**
     * The target of the static post and pay; it is set in the constructor, so it is null until the
     * first subclass is built.
     */
    private static AllMainRequest current;
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * The body is sent as form text exactly as given, so every value must be URL-encoded before it
     * is joined, as checkTokenByServer and GetDataImpl do.
     */
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

    private final PlatformInfo platformInfo = new PlatformInfo();
    /**
     * getSession returns this very object and it is updated in place, so a reference the game
     * holds follows each login and logout.
     */
    private final CallbackInfo session = new CallbackInfo();
    private OnThirdSdkListener gameListener;
    private OnSdkListener sdkListener;
    private RoleInfos gameRoleInfo;
    private QYPayInfo qyPayInfo;
    /**
     * Only onLoginSuccess sets it and only onLogoutSuccess clears it; a failed login leaves the
     * previous value.
     */
    private boolean login;
    private ProgressDialog progressDialog;

    /**
     * The listener that channels report to, and the one that pay passes to doThirdPay. It changes
     * the state before it forwards, so inside the game's onLoginSuccess or onLogoutSuccess,
     * isLogin and getSession already show the new user or no user.
     */
    private final OnThirdSdkListener targetsdkListener = new OnThirdSdkListener() {
        @Override
        public void onInitSucces() {
            gameListener.onInitSucces();
        }

        @Override
        public void onLoginSuccess(CallbackInfo info) {
            login = true;
            session.userId = info.userId;
            session.platformUserId = info.platformUserId;
            gameListener.onLoginSuccess(info);
        }

        @Override
        public void onLoginFail(String message, int code) {
            gameListener.onLoginFail(message, code);
        }

        @Override
        public void onLogoutSuccess() {
            login = false;
            session.userId = null;
            session.platformUserId = null;
            gameListener.onLogoutSuccess();
        }

        @Override
        public void onPaySuccess(String orderId) {
            gameListener.onPaySuccess(orderId);
        }

        @Override
        public void onPayFail(String message, int code) {
            gameListener.onPayFail(message, code);
        }

        @Override
        public void onExitSuccess() {
            gameListener.onExitSuccess();
        }
    };

    /**
     * The mode settings use getNOXMeTaData because the manifest may store a number, so a value of
     * 1 becomes "1". The address uses getMeTaData, so an absent or non-text value becomes "" and
     * request URLs are then the path alone.
     */
    public AllMainRequest(Context mCtx) {
        AllMainRequest.mCtx = mCtx;
        current = this;
        platformInfo.apexl = Utils.getNOXMeTaData(mCtx, "sdkall_login_mode");
        platformInfo.apexp = Utils.getNOXMeTaData(mCtx, "sdkall_pay_mode");
        platformInfo.yysqp = Utils.getNOXMeTaData(mCtx, "sdkall_yyb_platform");
        platformInfo.serverUrl = Utils.getMeTaData(mCtx, "sdkall_server_url");
    }

    /** The game's listeners: the channel's results, and the payment results. */
    public void setListeners(OnThirdSdkListener gameListener, OnSdkListener sdkListener) {
        this.gameListener = gameListener;
        this.sdkListener = sdkListener;
    }

    public abstract String getSDKVersionName();

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void doThridExit(OnThirdSdkListener listener);

    /**
     * Called by pay with the info from setQYPayInfo, the server's order and targetsdkListener; the
     * channel reports its result through that listener.
     */
    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void pay(QYPayInfo payInfo);

    public abstract void sdkSwitchUser();

    /**
     * Receives an answer of post on the main thread, under the request code its caller chose, when
     * the JSON has a non-null data member; code 1 is the token check.
     */
    public abstract void loadData2(int what, Response response);

    /**
     * Receives answers whose data is absent or null, including network failures that post turns
     * into code -1.
     */
    public abstract void loadEmptyData2(int what, Response response);

    public abstract void showFlaot(Activity currentAct);

    public abstract void hideFlaot(Activity currentAct);

    public abstract boolean isexitbyExitView();

    public abstract void doThridOpenForumPage(Activity activity);

    public abstract void doThridOpenForumScene(Activity activity, String extradata);

    public abstract String getTargetPlatgormId();

    public abstract void saveChargeData(Boolean chongzhi);

    public abstract void setcurrentmCtx(Activity mctx);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onReStart(Activity activity);

    public abstract void sdkDestroy();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    /** The game reports a role, a server or a level. */
    public void sdkRoleInfo(RoleInfos roleInfos) {
        gameRoleInfo = roleInfos;
    }

    public void sdkOncreate() {
        LogUtil.log("------- sdkOncreate -------");
    }

    public PlatformInfo getplatformInfo() {
        return platformInfo;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    public OnSdkListener getmSdkListener() {
        return sdkListener;
    }

    public CallbackInfo getSession() {
        return session;
    }

    public RoleInfos getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isLogin() {
        return login;
    }

    public void setQYPayInfo(QYPayInfo qyPayInfo) {
        this.qyPayInfo = qyPayInfo;
    }

    /**
     * Closes any earlier dialog first, so calls never stack dialogs; the new dialog is
     * indeterminate and cannot be cancelled, so only hideDialog removes it.
     */
    public void showDialog(String message) {
        hideDialog();
        progressDialog = ProgressDialog.show(mCtx, null, message, true, false);
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** The server checks the login's token; the answer comes back through loadData2 under 1. */
    public void checkTokenByServer(Args args) {
        post("login/check", "args=" + URLEncoder.encode(args.args, StandardCharsets.UTF_8), 1, LoginResponse.class);
    }

    /**
     * Sends a form to the aggregator's server; the answer goes to the current channel's loadData2
     * under the request code, or to loadEmptyData2 when it has no data (a failed request too).
     */
    public static void post(String path, String form, int what, Class<? extends Response> type) {
        // Reads current when the request is sent, so the answer goes to that instance even if
        // another one is built in the meantime.
        AllMainRequest request = current;
        post(path, form, answer -> {
            // The body is parsed twice: once into the caller's Response type for the handler, and
            // once as a JsonObject only to choose the handler. For example,
            // {"code":15,"data":null} goes to loadEmptyData2 and {"code":15,"data":{}} goes to
            // loadData2.
            Response response = gson.fromJson(answer, type);
            JsonObject json = gson.fromJson(answer, JsonObject.class);
            if (json.has("data") && !json.get("data").isJsonNull()) {
                request.loadData2(what, response);
            } else {
                request.loadEmptyData2(what, response);
            }
        });
    }

    /**
     * Both outcomes become a JSON string posted to the main looper, so onAnswer always runs on the
     * main thread and never on OkHttp's worker.
     */
    static void post(String path, String form, Consumer<String> onAnswer) {
        Request http = new Request.Builder()
                .url(current.platformInfo.serverUrl + path)
                .post(RequestBody.create(form, FORM))
                .build();
        client.newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes an answer with code -1 and the exception text, which
                // Gson quotes so that quotes inside it stay valid JSON; a null message becomes the
                // text null.
                String answer = "{\"code\":-1,\"message\":" + gson.toJson(String.valueOf(e.getMessage())) + "}";
                new Handler(Looper.getMainLooper()).post(() -> onAnswer.accept(answer));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Every HTTP status arrives here, so the body of an error status is passed on as
                // an answer too; string() reads the whole body on this background thread.
                String answer = response.body().string();
                new Handler(Looper.getMainLooper()).post(() -> onAnswer.accept(answer));
            }
        });
    }

    static AllMainRequest current() {
        return current;
    }

    /** The order the server created goes to the current channel's doThirdPay. */
    static void pay(ChargeResult chargeResult) {
        current.doThirdPay(current.qyPayInfo, chargeResult, current.targetsdkListener);
    }
}
