/*
 * Connects a game to Tencent's YSDK (the 应用宝 channel) through the AllMainRequest base: it handles
 * start-up, login, payment, role reporting, activity lifecycle calls and anti-addiction notices.
 * The server-supplied loginMode and payMode choose between the aggregated
 * LoginActivity/ShwoActivity flow ("1") and the YSDK QQ/WeChat flow. Both login paths end in
 * checkToken, and the server's answer comes back to loadData2 as what 1. In the YSDK payment path,
 * pay() runs a balance check (what 2), then the pay dialog, then a cost request (what 3); if the
 * balance is too low it recharges, and OnPayNotify sends the cost request again. The PAYMENT_ID 8
 * path goes through doThirdPay and YybPay to buyGoods instead. The singleton shares orderId,
 * payInfo, payCount, costRetries, rate, uid and loginType across these callbacks, and doThridInit
 * must run first because every mode check reads loginMode and payMode.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.shumaguo.net.http.AjaxParams;

import com.bun.miitmdid.R;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.dexutils.ShwoActivity;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeData;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.YybEntitys;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.frame.GetDataImpl;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.BanlanceRespose;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.RequestCostRespose;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.SDKLog;
import com.obmebex.sdkall.utils.Utils;
import com.platformpgame.gamesdk.LoginActivity;
import com.platformpgame.gamesdk.UserDeclare;
import com.platformpgame.gamesdk.entity.User;
import com.platformpgame.gamesdk.interfa.ITopSDKEventsListener;
import com.platformpgame.gamesdk.manager.UserManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>Description:应用宝 渠道接入 <p/> 
 */
public class YYBRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler,AntiAddictListener{
	public static final String TAG ="YYBRequest";
	/**
	 * Set from the "user" extra of the aggregated login result, and replaced on each login.
	 */
	private User user;
	/**
	 * Built again on every successful balance check whose ret is 0; the click listener refers back
	 * to it so it can dismiss itself.
	 */
	private YybPayDialog payDialog;
    /**
     * Starts as the ePlatform.None value and is overwritten with ret.platform on each successful
     * OnLoginNotify.
     */
    private static int platform = ePlatform.None.val();
    private static YYBRequest instance;
    /**
     * Created on the first shwoLogin call and reused after that, so its click listener is bound
     * only once.
     */
    private YYBDialog dialog ;
    /**
     * uid holds the YSDK open_id or the aggregated user id. loginType becomes "1" or "2" in
     * letUserLogin and stays "0" until then. orderId comes from the balance, cost or tq_order_sn
     * data and is cleared on pay failures. goods holds the game-gold name used in the
     * repeat-recharge warning.
     */
    private String uid,loginType = "0" ,orderId,goods;
    private boolean isChongZhi = false;
    /**
     * rate is parsed from YYBConstants.YYB_RATE on each successful balance check. payCount counts
     * successful recharges within one pay() call; pay() and a successful cost request both reset
     * it to 0. costRetries counts the cost requests resent within one pay() call.
     */
    private int  rate,payCount,costRetries;
    /**
     * The order from the latest pay() call; the dialog, cost and recharge callbacks all read this
     * field rather than a parameter.
     */
    private QYPayInfo payInfo;
	private static Context context;
	/**
	 * Starts as an empty RoleInfos so that its getters can be called before the game reports a
	 * role; sdkRoleInfo replaces it with any non-null report.
	 */
	private RoleInfos roleInfos = new RoleInfos();
	/**
	 * Both are empty until doThridInit fills them, so before init every equals("1") test takes the
	 * YSDK branch.
	 */
	private String loginMode="", payMode=""; /** 1 - 后台聚合 **/
	private final String placeholder = "";
	/**
	 * Static guard that keeps only one anti-addiction dialog or popup on screen at a time; it is
	 * set when one is shown and cleared when the user confirms it.
	 */
	public static boolean mAntiAddictExecuteState = false;
	/**
	 * Stays false until doThridInit finishes; onResume forwards to YSDKApi.onResume only after
	 * that.
	 */
	boolean times = false;


	/**
	 * Turns off the debug and log flags, then takes the channel from the manifest metadata
	 * "com_game_channel"; doThridInit may overwrite that channel later.
	 */
	private YYBRequest(Context mCtx) {
		super(mCtx);
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		Constants.channel = Utils.getMeTaData(mCtx,"com_game_channel");
	};
	
	/**
	 * Creates the instance on the first call only; later calls ignore mCtx, so the first context
	 * passed in is kept for the whole life of the object.
	 */
	public static YYBRequest getInstance(Context mCtx) {
		LogUtil.log("------- QuanYouRequest getInstance -------");
		if (instance == null)
			instance = new YYBRequest(mCtx);
		return instance;
	}
	@Override
	public String getSDKVersionName() {
		return YYBConstants.SDK_VERSION;
	}

	@Override
	public void doThridInit(OnThirdSdkListener listener) {
		LogUtil.log("------- QuanYouRequest init --------");
		YSDKApi.onCreate((Activity)mCtx);
		YSDKApi.init(false); /** 是否打印debug log **/
		YSDKApi.setUserListener(new YSDKUserListener());/** 设置登录回调 **/
		YSDKApi.setBuglyListener(new YSDKUserListener());/** 设置异常上报监听器 **/
		YSDKApi.handleIntent(((Activity)mCtx).getIntent());
		YSDKApi.setAntiAddictListener(this);

		//0--自主接入  1-- 后台聚合登录
		loginMode = getplatformInfo().apexl;
		//0-- 自主接入  1-- 后台聚合支付
		payMode = getplatformInfo().apexp;
		//应用宝账号体系平台id
		Constants.testStr = getplatformInfo().yysqp;

		// Aggregated login replaces the metadata channel with a fixed value, and that value is
		// later sent in the '#'-joined payment string.
		if (loginMode.equals("1")) {
			Constants.channel = "160068";
		}

		// Set before onInitSucces so that an onResume triggered by the game's reaction already
		// forwards to YSDK.
		times = true;
		listener.onInitSucces();
	}

	@Override
	public void doThirdLogin(OnThirdSdkListener listener) {
		LogUtil.log("--------- QuanYouRequest login --------");
		if (loginMode.equals("1")) {
			//后台聚合登录
			if (!UserDeclare.isLoginActivity()){
				LogUtil.log("------ login 1 ------");
				LoginActivity.login(10002,loginCallBack ,(Activity)mCtx);
			}
		}else {
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret); /** 查询游戏登录态 **/
			LogUtil.log("UserLoginRet Cach --->>"+ ret.toString());
			if (ret.getAccessToken() != null && !ret.getAccessToken().equals("")) {
				LogUtil.log("------------start ---------------");
				LogUtil.log("ret AccessToken-->>"+ ret.toString());
				LogUtil.log("------------end---------------");
				letUserLogin();
			} else {
				showLoginDialog(); /** 登录框 **/
			}
		}
	}
	/**
	 * Repeats the cached-token check of doThirdLogin after calling onResume. Switch-user and the
	 * expired-session path in YybPay call it directly, so they skip the login-mode test.
	 */
	private void  showLoginDialog(){
		LogUtil.log("---------------- showLoginDialog ----------------");
		YSDKApi.onResume((Activity)mCtx);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		LogUtil.log("--第一次showLoginDialog()时的ret--->>"+ ret.toString());
		LogUtil.log("--ret.getAccessToken()--->>"+ (TextUtils.isEmpty(ret.getAccessToken()) ? "empty" : "***"));
		if (ret.getAccessToken() != null && !ret.getAccessToken().equals("")) {
			LogUtil.log("------------start ---------------");
			LogUtil.log("ret AccessToken-->>"+ ret.toString());
			LogUtil.log("------------end---------------");
			letUserLogin();
		}else {
			shwoLogin();
		}
	}
	//登录方式弹窗
	private void shwoLogin(){
		LogUtil.log("------shwoLogin()--------");
		if (dialog == null) {
			dialog = new YYBDialog(mCtx,  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					switch (v.getId()) {
						case 1:
							// QQ登录
							YSDKApi.login(ePlatform.QQ);
							break;
						case 2:
							// 微信登录
							YSDKApi.login(ePlatform.WX);
							break;
						default:
							break;
					}
				}
			});
			dialog.show();
		} else {
			if (!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * One class serves as the login listener, the Bugly listener and the pay listener for
	 * recharge; direct purchases in YybPay use their own anonymous listener instead.
	 */
	class YSDKUserListener implements UserListener, BuglyListener, PayListener {
		/**
		 * 登录状态变化回调
		 */
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			LogUtil.log("-------------------OnLoginNotify 1----------------\n ret= "+ ret.toString());
			if (isLogin()) {
				return;
			}
			LogUtil.log("ret-->\n"+ ret.toString()+ "\n<---");
			LogUtil.log("---------------OnLoginNotify() 2 -------------");
			switch (ret.flag) {
				case 0:
					LogUtil.log("--------------- eFlag.Succ -----------------");
					LogUtil.log("openId=" + ret.open_id + ";pf=" + ret.pf + ";pfkey="+ ret.pf_key);
					//保存登录平台
					platform = ret.platform;
					letUserLogin();
					break;
				case 1004:
					showToastTips("手机未安装手Q，请安装后重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 1005:
					showToastTips("手机手Q版本太低，请升级后重试");
					YSDKApi.logout();
					shwoLogin();
					break;
				case 1001:
					showToastTips("用户取消授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 1002:
					showToastTips("QQ登录失败，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 1003:
					showToastTips("QQ登录异常，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 3101:
					showToastTips("您的账号没有进行实名认证，请实名认证后重试");
					LogUtil.log("您的账号没有进行实名认证，请实名认证后重试");
					break;
				case 3100:
					// 登录态失效，重新选择登录方式
					shwoLogin();
					break;
				case 2000:
					((Activity) mCtx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToastTips("请先安装微信客户端。");
						}
					});
					getTargetsdkListener().onLoginFail("未安装微信客户端", -26);
					YSDKApi.logout();
					shwoLogin();
					break;
				case 2001:
					showToastTips("手机微信版本太低，请升级后重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 2002:
					showToastTips("用户取消授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 2003:
					showToastTips("用户拒绝了授权，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 2004:
					showToastTips("微信登录失败，请重试");
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登录失败", -26);
					shwoLogin();
					break;
				case 3103:
					showToastTips("您的账号没有进行实名认证，请实名认证后重试");
					LogUtil.log("您的账号没有进行实名认证，请实名认证后重试");
					break;
				default:
					YSDKApi.logout();
					LogUtil.log("---- go to default 登录失败 ----");
					getTargetsdkListener().onLoginFail("登录失败", -26);
					break;
			}
		}
		/**
		 * 平台唤醒回调
		 */
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			LogUtil.log("-------OnWakeupNotify()-----------");
			LogUtil.log("OnWakeupNotify()--->\n"+ ret.toString()+ "\n<----");
			if (3302 == ret.flag) {
				LogUtil.log("-----OnWakeupNotify-----拉起帐号-------------");
			} else if (ret.flag == 3303) {
				LogUtil.log("----OnWakeupNotify------异帐号-------------");
			} else if (ret.flag == 3301) {
				LogUtil.log("-----OnWakeupNotify-------无有效票据-----------");
				YSDKApi.logout();
			} else {
				LogUtil.log("------OnWakeupNotify-------其他----------");
				YSDKApi.logout();
			}
		}
		/**
		 * 应用宝支付回调
		 */
		@Override
		public void OnPayNotify(PayRet ret) {
			LogUtil.log("--------OnPayNotify----------");
			LogUtil.log("-----------------OnPayNotify()---------------");
			LogUtil.log("---->\n" + ret.ret + "\n<---");
			LogUtil.log(ret.payState + " | " + ret.flag);
			if (ret.ret == 0) {
				LogUtil.log("--------------应用宝支付成功---------------");
				switch (ret.payState) {
					case 0: // 支付成功
						LogUtil.log("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel+ ";发货状态：" + ret.provideState + ";业务类型："+ ret.extendInfo + ";建议查询余额：" + ret.toString());  
						if (payCount == 2) {
							((Activity) mCtx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mCtx);
									// The message joins rate and goods directly; for example, rate
									// 10 and goods "元宝" give "1元=10元宝".
									builder.setMessage("同一订单已进行了多次充值，注意1元="+ rate + goods+",建议修改充值数量为更大的值。");
									builder.setTitle("提示");
									builder.setPositiveButton("确定",
	                                        (DialogInterface.OnClickListener)(dialog, which) -> {
												dialog.dismiss();
												showDialog("充值成功，扣费中...");
												requestToCost(payInfo);
												dialog.cancel();
										});
									AlertDialog alertDialog = builder.create();
									alertDialog.setCanceledOnTouchOutside(false);
									alertDialog.setCancelable(false);
									alertDialog.show();
								}
							});
						}else {
							payCount++;
							Storeges.savePayInfo(mCtx, "pay_info", payInfo);
							requestToCost(payInfo);
						}
						break;
					case 1: // 用户取消支付
						LogUtil.log("-------- 取消支付 ---------");
						// Clearing orderId keeps the failed order from being sent with the next
						// cost request.
						orderId = null;
						getmSdkListener().onPay(-36);
						break;
					case 2: // 支付失败
						LogUtil.log("-------- 支付失败 ---------");
						orderId = null;
						getmSdkListener().onPay(-36);
						break;
					case -1: // 用户支付结果未知
						LogUtil.log("-------- 支付失败 ---------");
						orderId = null;
						getmSdkListener().onPay(-36);
						break;
					// An unknown payState clears the order but sends no result to the game
					// listener.
					default:
						LogUtil.log("-------- default------"+ ret.payState);
						orderId = null;
						break;
				}
			} else {
				// For ret other than 0: an expired session (3100) logs out and clears the order
				// without calling onPay, while 4001, 4002 and unknown flags report -36.
				switch (ret.flag) {
					case 3100: // 登陆态过期，请重新登陆
						showToastTips("登陆态过期，请重新登陆：" + ret.toString());
						orderId = null;
						YSDKApi.logout();
						break;
					case 4002: // 支付失败，参数错误
						LogUtil.log("支付失败，参数错误" + ret.toString());
						getmSdkListener().onPay(-36);
						orderId = null;
						break;
					case 4001: // 用户取消支付
						LogUtil.log("用户取消支付：" + ret.toString());
						getmSdkListener().onPay(-36);
						orderId = null;
						break;
					default:
						LogUtil.log("支付异常" + ret.toString());
						getmSdkListener().onPay(-36);
						orderId = null;
						break;
				}
			}
		}
		/**
		 * 异常上报支持
		 */
		@Override
		public byte[] OnCrashExtDataNotify() {
			// Returning null attaches no extra data to Bugly crash reports; the message callback
			// below does the same.
			LogUtil.log("--------OnCrashExtDataNotify----------");
			return null;
		}
		@Override
		public String OnCrashExtMessageNotify() {
			LogUtil.log("--------OnCrashExtMessageNotify----------");
			return null;
		}
		@Override
		public void OnRelationNotify(UserRelationRet arg0) {
			LogUtil.log("--------OnRelationNotify----------");
		}
	}
	
	
	/**
	 * Runs on the UI thread and reads the login record again rather than trusting the notify
	 * payload. Platform 1 maps to loginType "1" and platform 2 to "2"; any other platform logs out
	 * and reports -26. checkToken receives the type as an argument, so setting loginType after the
	 * call does not change what is sent.
	 */
	public void letUserLogin(){
		((Activity)mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserLoginRet ret = new UserLoginRet();
				YSDKApi.getLoginRecord(ret);
				LogUtil.log("-----letUserLogin() --start--");
				LogUtil.log("ret-->>" + ret.toString());
				LogUtil.log("-----letUserLogin() --end--");
				LogUtil.log("----- ret.platform -->>"+ ret.platform);
				if (ret.platform == 1) {
					LogUtil.log("-----checkToken 0 ----");
					uid = ret.open_id;
					checkToken("1", uid, ret.getAccessToken());
					loginType = "1";
				} else if (ret.platform == 2) {
					LogUtil.log("-----checkToken 1 ----");
					uid = ret.open_id;
					checkToken("2",uid, ret.getAccessToken());
					loginType = "2";
				} else {
					YSDKApi.logout();
					getTargetsdkListener().onLoginFail("登陆验证失败", -26);
				}
			}
		});
	}
	/**
	 * A result without a "user" extra does nothing, so no success or failure reaches the game. uid
	 * takes the aggregated user id, not the openuid.
	 */
	ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener(){
		@Override
		public void onEventDispatch(int i, Intent intent) {
			LogUtil.log("------ loginCallBack 1 ------");
			user = (User) intent.getSerializableExtra("user");
			if (user != null) {
				LogUtil.log("Sdk-user-->" + user.toString());
				String openuid = user.getOpenuid();
				String nickname = user.getNickname();
				String sex = user.getSex();
				String logintime = user.getLogintime();
				String Sign = user.getSign();

				uid = user.getUserid();
				checkToken(uid, openuid, nickname, sex, logintime, Sign);
			}
		}
	};


	/**
	 * 此处检查为 QQ\WX 的 Token
	 */
	private void checkToken(String type, String openuid, String token) {

		Args args = new Args();
		args.args = getJsonStr(type, openuid, token);
		checkTokenByServer(args);
	}
	/**
	 * The parameter names do not match what the caller passes, but the positions line up with
	 * getJsonStr. For example, loginCallBack's (uid, openuid, nickname, sex, logintime, Sign)
	 * become the JSON keys userid, openuid, nickname, sex, logintime and Sign in that order.
	 */
	private void checkToken(String pfType, String userId, String nickname, String sex, String token, String pfWordKey) {
		Args args = new Args();
		args.args = getJsonStr(pfType,userId,nickname,sex,token,pfWordKey);
		checkTokenByServer(args);
	}

	/**
	 * Returns an empty string if any put throws JSONException, so the server then receives no
	 * fields.
	 */
	private String getJsonStr(String type, String openuid, String token) {
		JSONObject json = new JSONObject();
		String value = "";
		try {
			json.put("loginType", type);
			json.put("openid", openuid);
			json.put("openkey", token);
			value = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	private String getJsonStr(String userid, String openuid, String nickname, String sex, String logintime, String Sign) {
		JSONObject json = new JSONObject();
		String value = "";
		try {
			json.put("userid",userid);
			json.put("openuid",openuid);
			json.put("nickname",nickname);
			json.put("sex",sex);
			json.put("logintime",logintime);
			json.put("Sign",Sign);
			value = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	@Override
	public void loadEmptyData2(int what, Response response) {
		hideDialog();
		LogUtil.log("loadEmptyData2-->> code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
		if (response.getCode() == 1005) {
			shwoLogin();
		}
	}
	
	@Override
	public void loadData2(int what, Response response) {
		LogUtil.log("----------- TargetRequest callback loadData2 -----------");
		LogUtil.log("response code:" + response.getCode() + " | msg:"+ response.getMessage() + " | what:" + what);
		ChargeResult res = new ChargeResult();
		YybEntitys ye;
		switch (what) {
			case 1:
				/** 登录校验 **/
				CallbackInfo info = new CallbackInfo();
				LogUtil.log("args-->>"+ ((LoginResponse) response).getData().getArgs().toString());
				// On acceptance uid is reported as both the user id and the platform user id.
				// Otherwise the YSDK session is ended and the server's own message and code are
				// passed to onLoginFail.
				if (response.getCode() == 15) {
					hideDialog();
					info.userId = uid;
					info.platformUserId = uid;
					LogUtil.log("check token back--->>>"+ info.userId + " | " + info.platformUserId);
					getTargetsdkListener().onLoginSuccess(info);
				} else {
					LogUtil.log("----------- loadData2 fail fail fail ---------"+ response.getCode());
					hideDialog();
					YSDKApi.logout();
					Toast.makeText(mCtx, "您的登录已过期，请重新登录授权", Toast.LENGTH_SHORT).show();
					getTargetsdkListener().onLoginFail(response.getMessage(),response.getCode());
				}
				break;
		case 2:
				/** 检查余额 **/
				hideDialog();
				if (response.getCode() == 15) {
					ye= ((BanlanceRespose) response).getData();
					if (ye != null) {
						// rate is parsed again on every balance check, so the recharge amount and
						// the dialog always use the current constant; a non-numeric value throws
						// NumberFormatException here.
						rate = Integer.parseInt(YYBConstants.YYB_RATE);
						LogUtil.log("rate--->>>" + rate);
						final YybEntitys ye2 = ye;
						double balance = Double.parseDouble(ye.getBalance());
						int flag = Integer.valueOf(ye.getRet());
						LogUtil.log("----ChargeResult-----" + ye.toString());
						LogUtil.log("------>  " + flag + "  <------");
						switch (flag) {
							case 0:
							payDialog = new YybPayDialog(mCtx, new  View.OnClickListener() {

								@Override
								public void onClick(View v) {
									payDialog.dismiss();
									/**
									 * 后台聚合支付
									 */
									if (payMode.equals("1") && ye2.getQyPy() != null && ye2.getQyPy().equals("1")){
										// Nine fields joined by '#' in a fixed order: user id,
										// game name, server id, channel, role id, role name,
										// money, callback string and package number. A null field
										// becomes the text "null" through string concatenation.
										String str = getSession().userId + "#"
												+ Utils.getNOXMeTaData(mCtx, "com_game_name")+ "#"
												+ roleInfos.getServerId() + "#"
												+ Constants.channel + "#"
												+ roleInfos.getRoleId() + "#"
												+ roleInfos.getRoleName() + "#"
												+ payInfo.getMoney() + "#"
												+ payInfo.getCallBackStr()+"#"
												+ Utils.getNOXMeTaData(mCtx,"com_pakage_num");
												LogUtil.log("str--->>>"+str);
										Intent intent = new Intent(mCtx,ShwoActivity.class);
										intent.putExtra("data",str);
										mCtx.startActivity(intent);
									}else {
										orderId = ye2.getOrderId();
										requestToCost(payInfo);
									}

								}
							});
							// Example: money 6 and rate 10 show gameGold*60 and 6. With a balance
							// of 50.0, 60 > 50, so the button reads "游戏币余额不足，立即充值6元"; otherwise it
							// reads "立即充值".
							payDialog.showDialog((payInfo.getGameGold() + "*" + (payInfo.getMoney() * rate)),
									(payInfo.getMoney() + ""), (balance + ""),
									(((payInfo.getMoney() * rate) > balance)?"游戏币余额不足，立即充值" + payInfo.getMoney() + "元": "立即充值"));
								Log.e("1payInfo.getMoney() ", payInfo.getMoney() * rate / 10 + "");
								break;
							// Balance flags 1001 and 1018 show a toast; any other non-zero flag
							// ends the flow with no message and no onPay.
							case 1001:
								Toast.makeText(mCtx, "查询余额失败，参数错误！", Toast.LENGTH_SHORT).show();
								break;
							case 1018:
								Toast.makeText(mCtx, "查询余额失败，登陆校验失败！", Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
						}
					}else{
						Toast.makeText(mCtx, "查询余额失败，请检查网络配置！", Toast.LENGTH_SHORT).show();
					}
				}else{
					showToastTips("查询余额失败");
				}
				break;
		case 3:
				/** 请求扣费 **/
				hideDialog();
				if (response.getCode() == 15) {
					ye = ((RequestCostRespose) response).getData();
					LogUtil.log("yes------>>"+ ye);
					if (ye != null) {
						// The cost response is saved as "yyb_info" before it is inspected, so it
						// stays stored whenever the deduction does not succeed.
						Storeges.saveYYBInfo(mCtx,
								"yyb_info", ye);
						goods = payInfo.getGameGold();
						int payresultCode =Integer.valueOf(ye.getRet());
						LogUtil.log("payresultCode------>>"+ payresultCode + "  rate:" + rate);
						switch (payresultCode) {
							// Success reports 0, resets payCount and deletes both stored records.
							case 0: // 成功
								LogUtil.log("------------ 后台扣费成功 ------------");
								getmSdkListener().onPay(0);
								payCount = 0;
								isChongZhi = true;
								Storeges.deleteInfo(mCtx,"pay_info","yyb_info");
								break;
							// Insufficient balance takes the new order id from this response and
							// starts a YSDK recharge; the recharge callback then calls
							// requestToCost again.
							case 1004: // 余额不足 进行充值
							case 1002215: // 应用宝余额不足 进行充值
								LogUtil.log("------------ 余额不足 进行充值 ------------");
								orderId = null;
								orderId = ye.getOrderId();
								LogUtil.log("1004orderId=======>>>" + orderId);
								gotoYybChongzhi(payInfo, ye);
								break;
							case 1018: // 登录验证失败
								LogUtil.log("--------------1- 后台扣费失败 -------------------");
								LogUtil.log("登录验证失败");
								getmSdkListener().onPay(-36);
								break;
							default:
								hideDialog();
								LogUtil.log("-------------2- 后台扣费失败 --------------------");
								getmSdkListener().onPay(-36);
								break;
						}
					} else {
						LogUtil.log("-------------3- 后台扣费失败 --------------------");
						hideDialog();
						getmSdkListener().onPay(-36);
					}
				} else if (costRetries++ < 2) {
					// A non-15 response sends the same cost request again at once, at most twice
					// per payment; after that the payment fails.
					showToastTips("请求扣费失败再次请求中");
					requestToCost(payInfo);
				} else {
					hideDialog();
					getmSdkListener().onPay(-36);
				}

				break;
			default:
				break;
		}
	}
	@Override
	public void doThridLogout(OnThirdSdkListener listener) {
		if (!loginMode.equals("1")){
			YSDKApi.logout();
		}
		getTargetsdkListener().onLogoutSuccess();
	}
	@Override
	public void showFlaot(Activity currentAct) {
		if (!isLogin()) {
			return;
		}
		if (!loginMode.equals("1")) {
			YSDKApi.onResume(currentAct);
		}
	}
	@Override
	public void hideFlaot(Activity currentAct) {
		if (!isLogin()) {
			return;
		}
		if (!loginMode.equals("1")) {
			YSDKApi.onPause(currentAct);
		}
	}
	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult,
			OnThirdSdkListener listenner) {
		LogUtil.log("payInfo = " + payInfo);
		LogUtil.log("chargeResult = " + chargeResult);

		if (Constants.PAYMENT_ID == 8) {

			String json = "";
			try {

				LogUtil.log("tianQiongOrderInf = " + chargeResult.tianQiongOrderInfo);
				json = fixNonStandardJson("" + chargeResult.tianQiongOrderInfo);
					
				json = new JSONObject(json).getJSONObject("pay_data").toString();
				LogUtil.log("json = " + json);
				JSONObject objj = new JSONObject(json);
				
				orderId = gettq_order_sn("" + chargeResult.tianQiongOrderInfo);
				LogUtil.log("orderId = " + orderId);
				
				String url_params = objj.getString("url_params");
				LogUtil.log("url_params = " + url_params);
				
				YybPay(payInfo, chargeResult, url_params);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Returns the text between "tq_order_sn=" and the next comma, trimmed; for example,
	 * "{tq_order_sn=AB12 , x=1}" gives "AB12". If the key is missing, indexOf returns -1, so the
	 * scan starts at offset 11 of the text. If no comma follows, substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public String gettq_order_sn( String tianQiongOrderInfo ){
	    String tq_order_sn = "tq_order_sn=";
	    int k = tianQiongOrderInfo.indexOf(tq_order_sn);
	    int offset = tq_order_sn.length();

	    k = k + offset;
	    int end = tianQiongOrderInfo.indexOf(",", k );
	    String bArrStr = tianQiongOrderInfo.substring(k, end).trim();
	    
	    return bArrStr;
	  }
	/**
	 * getIdentifier returns 0 when no drawable named "sample_yuanbao" exists. The icon is sent to
	 * buyGoods as PNG bytes along with url_params and orderId. The callback reads the orderId
	 * field when the result arrives, not when the purchase starts.
	 */
	public void YybPay( QYPayInfo yqPayInfo, ChargeResult res, String url_params){
		int icon = mCtx.getResources().getIdentifier("sample_yuanbao", "drawable", mCtx.getPackageName()); /** 根据应用实际图标的资源名动态修改 **/
		Bitmap bmp = BitmapFactory.decodeResource(mCtx.getResources(), icon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		YSDKApi.buyGoods("1", url_params, baos.toByteArray(), orderId, new PayListener()
		{
			@Override
			public void OnPayNotify(PayRet ret) {
				LogUtil.log("ret" + ret);
				// payState 0 reports success with the order id; cancellation reports -35; failure
				// or an unknown outcome reports -36. Unknown states and flags report nothing.
				if (ret.ret == 0) {
					switch (ret.payState) {
					case 0:
						// 直购类型的支付回调
						getTargetsdkListener().onPaySuccess(orderId);
						break;
					case 1:
						// 用户取消支付
						LogUtil.log("\u2f64户取消\u2f40付：" + ret.toString());
						getTargetsdkListener().onPayFail("支付取消", -35);
						break;
					case 2:
						// 支付异常
						LogUtil.log("\u2f40付异常" + ret.toString());
						getTargetsdkListener().onPayFail("支付失败", -36);
						break;
					case -1:
						// 用户支付结果未知，建议查询余额
						LogUtil.log("\u2f64户\u2f40付结果未知，建议查询余额："+ ret.toString());
						getTargetsdkListener().onPayFail("支付失败", -36);
						break;
					default:
						break;
					}
				} else {
					switch (ret.flag) {
					// An expired session logs out, tells the game it has been logged out and goes
					// straight back to the YSDK login check.
					case 3100:
						// 登陆态过期，请重新登陆：
						LogUtil.log("登陆态过期，请重新登陆："+ ret.toString());
						YSDKApi.logout();
						getTargetsdkListener().onLogoutSuccess();
						showLoginDialog();
						break;
					case 4002:
						// 支付失败，参数错误
						LogUtil.log("\u2f40付失败，参数错误" + ret.toString());
						getTargetsdkListener().onPayFail("支付失败", -36);
						break;
					case 4001:
						// 用户取消支付
						LogUtil.log("\u2f64户取消\u2f40付：" + ret.toString());
						getTargetsdkListener().onPayFail("支付取消", -35);
						break;
					default:
						break;
					}
				}
			}
		});
	}
	@Override
	public void pay(QYPayInfo payInfo) {
		this.payInfo = payInfo;
		payCount = 0;
		costRetries = 0;
		if (TextUtils.isEmpty(payInfo.getRoleId())
				|| TextUtils.isEmpty(payInfo.getRoleId())
				|| TextUtils.isEmpty(payInfo.getRoleName())) {
			LogUtil.log("提交的订单参数不足 必须参数没有找到");
			getmSdkListener().onPay(-31);
			return;
		}
		if (payInfo.getCallBackStr() != null
				&& payInfo.getCallBackStr().length() > 255) {
			LogUtil.log("回传信息过长");
			getmSdkListener().onPay(-31);

			return;
		}
		
		if (!isLogin()) {
			((Activity)mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getmSdkListener().onPay(-33);
				}
			});
		}else {
			// Only when both login and payment are aggregated does the order go straight to
			// ShwoActivity; otherwise PAYMENT_ID 8 requests a server order and every other value
			// starts with a balance check.
			if (loginMode.equals("1") && payMode.equals("1")) {
				String str = getSession().userId + "#"
						+ Utils.getNOXMeTaData(mCtx, "com_game_name")+ "#"
						+ roleInfos.getServerId() + "#"
						+ Constants.channel + "#"
						+ roleInfos.getRoleId() + "#"
						+ roleInfos.getRoleName() + "#"
						+ payInfo.getMoney() + "#"
						+ payInfo.getCallBackStr()+"#"
						+ Utils.getNOXMeTaData(mCtx, "com_pakage_num");
				LogUtil.log("str--->>>" + str);
				Intent intent = new Intent(mCtx,ShwoActivity.class);
				intent.putExtra("data",str);
				mCtx.startActivity(intent);
			}else {
				if (Constants.PAYMENT_ID == 8) {
					/** 请求订单*/
					QYrequestOrderId(payInfo);
				} else {
					showDialog("正在查询...");
					checkBalance(payInfo); /** 检查余额 **/
				}
			}
		}
	}
	/**
	 * 【直购】向服务端请求订单号
	 */
	private void QYrequestOrderId(final QYPayInfo yqPayInfo) {

		this.setQYPayInfo(yqPayInfo);

		ChargeData requestData = new ChargeData();
		requestData.callBackInfo = yqPayInfo.getCallBackStr();  //透传参数
		requestData.money = yqPayInfo.getMoney() * 100;
		requestData.roleId = yqPayInfo.getRoleId();				//游戏角色ID
		requestData.roleName = yqPayInfo.getRoleName();         //游戏角色名称
		requestData.paymentId = Constants.PAYMENT_ID;
		requestData.attr = yqPayInfo.getExStr();                //透传参数
		requestData.cpOrderId = yqPayInfo.getCpOrderId();		//开发商的订单号
		requestData.productId = yqPayInfo.getProductId();
		requestData.currency = yqPayInfo.getCurrency();
		if (yqPayInfo.getExStr() == null) {
			requestData.attr = "";
		}else{
			requestData.attr = yqPayInfo.getExStr();
		}
		try{
			if (roleInfos != null) {
				requestData.serverId = roleInfos.getServerId();//角色所属的区组号
				requestData.serverName = roleInfos.getServerName();
			}
		}	catch (Exception e){
			e.printStackTrace();
		}

		LogUtil.log("--------- requestOrderId 1 -----------");
		requestData.goodsType = yqPayInfo.getProductName(); //商品名称
		requestData.extraInfo = getJsonStr();
		LogUtil.log("requestData = " + requestData.toString());
		showDialog("加载中...");
		SDKLog.d("begin to get orderID");
		GetDataImpl.getIntance(mCtx).getOrderIdfromSdkServe(getplatformInfo(), requestData);
	}
	/**
	 * Reads the live YSDK login record. openKey is the pay token for loginType "1" and the access
	 * token for "2", and it is left out for any other type, including the initial "0".
	 */
	private String getJsonStr() {
		JSONObject json = new JSONObject();
		String value = "";
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		try {
			json.put("loginType", loginType);
			json.put("openId", ret.open_id); // 基础登录信息
			// 根据不同的登录方式，来填写
			if (loginType.equals("1")) {
				json.put("openKey", ret.getPayToken());
			} else if (loginType.equals("2")) {
				json.put("openKey", ret.getAccessToken());
			}
			json.put("pf", ret.pf); // 基础登录信息
			json.put("pfKey", ret.pf_key); // 基础登录信息
			value = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 查询余额
	 */
	private void checkBalance(final QYPayInfo qyPayInfo){
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accessToken", loginRet.getAccessToken());
		map.put("openId", loginRet.open_id);
		map.put("payToken", loginRet.getPayToken());
		map.put("pf", loginRet.pf);
		map.put("loginType", loginType);
		map.put("pfkey", loginRet.pf_key);
		map.put("callBackInfo", qyPayInfo.getCallBackStr());
		map.put("money", qyPayInfo.getMoney()*100);
		map.put("roleId", qyPayInfo.getRoleId());
		map.put("roleName", qyPayInfo.getRoleName());
		String serverId = "0";
		if (getGameRoleInfo() != null) {
			serverId = getGameRoleInfo().getServerId() + "";
		}
		map.put("serverId", serverId);
		map.put("userAccount",getSession().userId);
		LogUtil.log("map+++++" + map);
		Api.create().checkBanlance((Activity) mCtx, getParams(map), 2);

	}

	/**** 应用宝 ****/
	/**
	 * 应用宝扣费之兑换方法
	 */
	private void requestToCost(final QYPayInfo qyPayInfo) {

		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accessToken", loginRet.getAccessToken());
		map.put("openId", loginRet.open_id);
		map.put("payToken", loginRet.getPayToken());
		map.put("pf", loginRet.pf);
		map.put("loginType", loginType);
		map.put("pfkey", loginRet.pf_key);
		map.put("callBackInfo", qyPayInfo.getCallBackStr());
		map.put("money", qyPayInfo.getMoney()*100);
		map.put("roleId", qyPayInfo.getRoleId());
		map.put("roleName", qyPayInfo.getRoleName());
		
		String serverId = "";
		if (getGameRoleInfo() == null) {
			serverId = "0";
		}else{
			serverId = getGameRoleInfo().getServerId()+ "";
		}
		map.put("serverId", serverId);
		map.put("orderId", orderId);
		LogUtil.log("requestToCost orderid=====>>>" + orderId);
		LogUtil.log("map++++++++++++++" + map);
		Api.create().requestCost((Activity)mCtx, getParams(map), 3);
	}
	/**
	 * 充值应用宝方法
	 * @param ye -- 充值所需参数 
	 */
	private  void gotoYybChongzhi(QYPayInfo qyPayInfo,YybEntitys ye) {
		int paytype = qyPayInfo.getPayType();
		LogUtil.log("yes="+ye);
		LogUtil.log("Money="+qyPayInfo.getMoney());  //元
		LogUtil.log("paytype="+paytype);
		LogUtil.log("Rate ="+rate);
		YSDKApi.recharge("1", String.valueOf(qyPayInfo.getMoney()*rate), false, null, ye.getOrderId(),new YSDKUserListener());
	}
	
	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		listener.onExitSuccess();
	}

	public void OnCreate(Activity activity) {
	}
	
	/**
	 * Toast.makeText needs a thread with a Looper, so callers on other threads must post to the UI
	 * thread first.
	 */
	public void showToastTips(String msg){
		Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean isexitbyExitView() {
		return false;
	}
	@Override
	public void doThridOpenForumPage(Activity activity) {
		
	}
	
	@Override
	public void doThridOpenForumScene(Activity activity, String extradata) {
		
	}
	@Override
	public String getTargetPlatgormId() {
		return "160136";
	}
	@Override
    public void sdkRoleInfo(RoleInfos roleInfos) {
        super.sdkRoleInfo(roleInfos);
        if (roleInfos == null) {
			return;
		}
		this.roleInfos = roleInfos;
		switch (roleInfos.getInfoType()) {
			case 0:
				if (roleInfos.getServerId() != null) {
					if (loginMode.equals("1")) {
						UserManager.setRole(mCtx, roleInfos.getRoleId(), roleInfos.getRoleName());
					}else {
						if (roleInfos.getCreateRoleTime() != null && !(roleInfos.getCreateRoleTime().equals(""))) {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(roleInfos.getCreateRoleTime()),
									Long.parseLong(roleInfos.getRoleLevel()), -1, null);
						} else {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(System.currentTimeMillis()/1000 + placeholder),
									Long.parseLong(roleInfos.getRoleLevel()), -1, null);
						}
						YSDKApi.setAntiAddictGameStart();
					}
				}
				break;
			case 1:
				if (roleInfos.getServerId() != null) {
					if (loginMode.equals("1")) {
						UserManager.setServer(mCtx, roleInfos.getServerId(),roleInfos.getServerName());
					} else {
						if (roleInfos.getCreateRoleTime() != null && !(roleInfos.getCreateRoleTime().equals(""))) {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(roleInfos.getCreateRoleTime()),
									Long.parseLong(roleInfos.getRoleLevel()), -1, null);
						} else {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(System.currentTimeMillis()/ 1000 + placeholder),
									Long.parseLong(roleInfos.getRoleLevel()),-1, null);
						}
						YSDKApi.setAntiAddictGameStart();
					}
				}
				break;
			case 2:
				if (roleInfos.getServerId() != null) {
					if (loginMode.equals("1")) {
						try {
							UserManager.setRank(mCtx, roleInfos.getRoleLevel());
						} catch (Exception e) {
							e.printStackTrace(); /**角色等级上传异常 **/
						}
					}else {
						if (roleInfos.getCreateRoleTime() != null && !(roleInfos.getCreateRoleTime().equals(""))) {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(roleInfos.getCreateRoleTime()),
									Long.parseLong(roleInfos.getRoleLevel()), -1, null);
						} else {
							YSDKApi.reportGameRoleInfo(
									roleInfos.getServerId(),
									roleInfos.getServerName(),
									roleInfos.getRoleId(),
									roleInfos.getRoleName(),
									Long.parseLong(System.currentTimeMillis()/ 1000 +placeholder),
									Long.parseLong(roleInfos.getRoleLevel()), -1, null);
						}
					}
				}
				break;
			default:
				LogUtil.log("The InfoType is null");
				break;
		}
	}
	@Override
	public void sdkSwitchUser() {
		if (loginMode.equals("1")) {
			/**聚合切换账号**/
			getTargetsdkListener().onLogoutSuccess();
			LoginActivity.login(10001,loginCallBack,(Activity) mCtx);
		} else {
			/** 应用宝切换账号 **/
			YSDKApi.logout();
			getTargetsdkListener().onLogoutSuccess();
			showLoginDialog();
		}
	}
	@Override
	public void saveChargeData(Boolean chongzhi) {
	}
	/**
	 * Copies every map entry into AjaxParams as strings. A null value becomes "null", and the
	 * Integer 600 becomes "600". The order follows HashMap iteration.
	 */
	private AjaxParams getParams(HashMap<String, Object> map) {
		AjaxParams params = new AjaxParams();
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		String key = null;
		Object value = null;
		System.out.println(
				"=================================================================");
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			key = entry.getKey();
			value = entry.getValue();
			LogUtil.log(key + " : " + value + "   ");
			params.put(key + "", value + "");
		}
		System.out.println(
				"=================================================================");
		return params;
	}

	@Override
	public void setcurrentmCtx(Activity mctx){

	}

	@Override
	public void onResume (Activity activity){
		LogUtil.log("---------  onResume --------------");
		if (loginMode.equals("1")) {
			LogUtil.log("---------  equals --------------");

		}else {
			LogUtil.log("--------- YSDKApi is onResume --------" + times);
			if (times) {
				YSDKApi.onResume(activity);
			}
		}
	}
	@Override
	public void sdkOncreate() {
		super.sdkOncreate();
		LogUtil.log("---------  oncreate --------------");
	}

	@Override
	public void onPause(Activity activity){
		LogUtil.log("---------  onPause --------------");
		if (!loginMode.equals("1")) {
			YSDKApi.onPause(activity);
		}
	}
	@Override
	public void sdkDestroy() {
		if (!loginMode.equals("1")) {
			YSDKApi.setAntiAddictGameEnd(); //防沉迷结束回调
			YSDKApi.onDestroy((Activity) mCtx);
		}
	}
	@Override
	public void onReStart(Activity activity){
		LogUtil.log("---------  onReStart --------------");
		if (!loginMode.equals("1")) {
			YSDKApi.onRestart(activity);
		}
	}
	@Override
	public void onStart (Activity activity){
		LogUtil.log("---------  onStart --------------");
	}
	@Override
	public void onStop(Activity activity){
		LogUtil.log("---------  onStop --------------");
	}

	@Override
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
		LogUtil.log("---------  onActivityResult --------------");
		if (!loginMode.equals("1")) {
			YSDKApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity,Intent intent){
		LogUtil.log("---------  onNewIntent --------------");
		if (!loginMode.equals("1")) {
			YSDKApi.handleIntent(intent);
		}
	}

	/**
	 * 防沉迷登录受限通知
	 * 
	 * @param ret ruleFamily为防沉迷策略的类型
	 */
	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		if(ret.ret == 0)
		{
			switch(ret.ruleFamily) 
			{
			case "xg_guset": {
				// 未实名游客
				break;
			}
			case "xg_work_tip": 
			case "xg_holiday_tip": {
				// 工作日、节假日提示
				break;
			}
			case "xg_work_noplay": 
			case "xg_holiday_noplay": {
				// 工作日、节假日不能游戏
				break;
			}
			case "xg_alltime_noplaytime": {
				// 游戏时长禁玩
				break;
			}
			default:
				break;
			}
			executeInstruction(ret , getTargetsdkListener());
		}
	}

	/**
	 * 防沉迷游戏时长限制通知
	 * 
	 * @param ret ruleFamily为防沉迷策略的类型
	 */
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		if(ret.ret == 0)
		{
			switch(ret.ruleFamily) 
			{
			case "xg_guset": {
				// 未实名游客
				break;
			}
			case "xg_work_tip": {
				// 工作日提示
				break;
			}
			case "xg_holiday_tip": {
				// 节假日提示
				break;
			}
			case "xg_work_noplay": {
				// 工作日不能游戏
				break;
			}
			case "xg_holiday_noplay": {
				// 节假日不能游戏
				break;
			}
			case "xg_alltime_noplaytime": {
				// 游戏时长禁玩
				break;
			}
			default:
				break;
			}
			executeInstruction(ret , getTargetsdkListener());
		}
	}

	/**
	 * Types 1 and 2 show a dialog that cannot be cancelled, and type 3 shows a 1000×1000-pixel
	 * popup that loads ret.url with JavaScript enabled. Other types are ignored. While one notice
	 * is showing, later ones return early, unshown and unreported. When modal is 1, confirming
	 * logs out and tells the listener.
	 */
	public static void executeInstruction(final AntiAddictRet ret, final OnThirdSdkListener listener) {
		int modal = ret.modal;
		switch (ret.type) {
			case 1:// 提示
			case 2:// 强制
				if (mAntiAddictExecuteState) {
					return;
				}
				mAntiAddictExecuteState = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
				builder.setTitle(ret.title);
				builder.setMessage(ret.content);
				builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (modal == 1) {
							// modal为1，表示弹窗确认后，游戏主动注销退回到登录界面
							YSDKApi.logout();
							listener.onLogoutSuccess();
						}
						changeExecuteState(false);
					}
				});
				builder.setCancelable(false);
				builder.show();
				// The execution is reported as soon as the dialog is shown, not when the user
				// confirms it.
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;
			case 3:// 跳转h5页面
				if (mAntiAddictExecuteState) {
					return;
				}
				mAntiAddictExecuteState = true;
				View popupWindowView = View.inflate(mCtx, R.layout.select_dialog_item_material, null);
				final WebView webView = (WebView) popupWindowView.findViewById(com.tencent.ysdkshell.R.id.retest_speed_tv);
				Button button = (Button) popupWindowView.findViewById(com.tencent.tmgp.brdz67.R.id.sobot_failed_pressed);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(ret.url);

				// 创建PopupWindow实例,宽度和高度
				final PopupWindow popupWindow = new PopupWindow(popupWindowView, 1000, 1000);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				//确定按钮监听
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (modal == 1) {
							YSDKApi.logout();
							listener.onLogoutSuccess();
						}
						popupWindow.dismiss();
						// Clearing the guard only on confirmation means the next notice can appear
						// only after this one is closed by its button.
						changeExecuteState(false);
					}
				});
				// 居中显示
				popupWindow.showAtLocation(popupWindowView, Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;

			default:
			break;
		}
	}
	private static void changeExecuteState(boolean state) {
		mAntiAddictExecuteState = state;
	}

	/**
	 * Quotes bare key=value pairs, turns "null" back into null and unquotes all-digit strings. For
	 * example, "{a=1, b=xy, c=null}" becomes {"a":1, "b":"xy", "c":null}. A key followed directly
	 * by '{' is not rewritten because the value must hold at least one character other than ',',
	 * '{' or '}'. The digit step also unquotes keys made only of digits.
	 */
	private static String fixNonStandardJson(String nonStandardJson) {
	    String cleaned = nonStandardJson.replaceAll("(\\w+)=([^,{}]+)", "\"$1\":\"$2\"");
	    cleaned = cleaned.replaceAll("\"null\"", "null");
	    cleaned = cleaned.replaceAll("\"(\\d+)\"", "$1");
	    
	    return cleaned;
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
		// Activity; only the exception message is passed along.
		Intent intent = new Intent("com.crash.start");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("message",arg1.getMessage());
		mCtx.startActivity(intent);
		Log.e("AAA", "uncaughtException ====>>  " + arg1);
	}

	
}
