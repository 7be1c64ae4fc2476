/*
 * Stand-in for the Baidu game SDK, which can't be had here: a plain sign-in and billing stand-in
 * with the members the project calls. Login signs in the account named by the system property
 * bdgamesdk.uid; every payment answers unpaid (-31). Each call is logged under the tag BDGameSDK,
 * and the listeners that the game registers are kept where a host can fire the SDK's events.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	private static String loginUid;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> callback) {
		Log.i("BDGameSDK", "init " + setting);
		callback.onResponse(0, "init", null);
	}

	public static void login(IResponse<Void> callback) {
		loginUid = System.getProperty("bdgamesdk.uid", "10001");
		Log.i("BDGameSDK", "login " + loginUid);
		callback.onResponse(0, "login", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> callback) {
		Log.i("BDGameSDK", "pay " + order);
		callback.onResponse(-31, "unpaid", order);
	}

	public static void logout() {
		Log.i("BDGameSDK", "logout");
		loginUid = null;
	}

	public static void destroy() {
		Log.i("BDGameSDK", "destroy");
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}
}
