package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.commplatform.entry.NdAppInfo;

/**
 * Stand-in for the 91 platform SDK's NdCommplatform: sign-in answers at once with a local player made
 * from the app info given at init; pay, centre, forum, feedback and share only log that they opened
 * (pay closes unpaid). A test may set {@link #nextLoginCode} to make the next sign-in answer a code.
 */
public class NdCommplatform {
	/** Test-only: code the next ndLogin answers (0 signs in); it falls back to 0 afterwards */
	public static int nextLoginCode = 0;
	private static final NdCommplatform INSTANCE = new NdCommplatform();
	private NdAppInfo appInfo;
	private String uin;
	/** Order id of the last ndUniPayForCoin */
	public String payOrderId;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	private static void log(String msg) {
		System.out.println("[91] " + msg);
	}

	public void ndSetDebugMode(int mode) {
		log("debug mode " + mode);
	}

	public void initial(int flag, NdAppInfo info) {
		appInfo = info;
		log("initial appId " + info.getAppId());
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		initial(0, info);
		listener.onComplete(0);
	}

	public void ndSetScreenOrientation(int orientation) {
		log("orientation " + orientation);
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}

	/** Not initialised answers -1 */
	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		int code = appInfo == null ? -1 : nextLoginCode;
		nextLoginCode = 0;
		if (code == 0) {
			uin = "91" + appInfo.getAppId();
		}
		listener.finishLoginProcess(code);
	}

	public String getLoginUin() {
		return uin;
	}

	public String getSessionId() {
		return uin == null ? null : "sid" + Integer.toHexString((uin + appInfo.getAppKey()).hashCode());
	}

	public boolean isLogined() {
		return uin != null;
	}

	public void ndLogout(int flag, Context context) {
		uin = null;
		log("logout " + flag);
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		log("background listener set");
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
		log("restart when switching account " + restart);
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
		log("switch account listener set");
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
		log("session invalid listener set");
	}

	public int ndUserFeedback(Context context) {
		log("feedback opened");
		return 0;
	}

	public void ndShareToThirdPlatform(Context context, String text, Bitmap photo) {
		log("share opened: " + text);
	}

	public int ndEnterAppBBS(Context context, int flag) {
		log("BBS opened " + flag);
		return 0;
	}

	public void ndEnterPlatform(int flag, Context context) {
		log("centre opened " + flag);
	}

	public void ndUniPayForCoin(String orderId, int amount, String desc, Context context) {
		payOrderId = orderId;
		log("pay page for order " + orderId + " closed unpaid");
	}

	/** Answers 0 (no new version) */
	public void ndAppVersionUpdate(Context context, NdCallbackListener<Integer> listener) {
		listener.callback(0, 0);
	}

	public void destory() {
		log("destroyed");
	}
}
