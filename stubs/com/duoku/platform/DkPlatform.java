package com.duoku.platform;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.entry.DkBaseUserInfo;

/**
 * Stand-in for the DuoKu SDK's DkPlatform: sign-in answers at once with a local player made from the
 * app id and key given at init; the charge centre closes unpaid; the account page logs that it opened.
 * A test may set {@link #nextLoginCode} to make the next sign-in answer another code.
 */
public class DkPlatform {
	/** Test-only: code the next dkLogin answers (1021 signs in); it falls back to 1021 afterwards */
	public static int nextLoginCode = 1021;
	private static final DkPlatform INSTANCE = new DkPlatform();
	private DkPlatformSettings settings;
	private DkBaseUserInfo user;
	private DkProCallbackListener.OnLoginPageDestroyedListener pageListener;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	private DkProCallbackListener.OnExitChargeCenterListener exitListener;
	/** Arguments of the last dkUniPayForCoin, joined with "|" */
	public String lastPay;

	public static DkPlatform getInstance() {
		return INSTANCE;
	}

	private static void log(String msg) {
		System.out.println("[DuoKu] " + msg);
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
		log("init appid " + settings.appid);
	}

	public void dkSetScreenOrientation(int orientation) {
		log("orientation " + orientation);
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		int code = nextLoginCode;
		nextLoginCode = 1021;
		if (code == 1021) {
			String uid = "dk" + settings.appid;
			user = new DkBaseUserInfo(uid, "s" + Integer.toHexString((uid + settings.appkey).hashCode()));
		}
		listener.onLoginProcess(code);
		if (pageListener != null) {
			pageListener.onLoginPageDestroyed();
		}
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
		return user;
	}

	public boolean dkIsLogined() {
		return user != null;
	}

	public void dkLogout(Activity activity) {
		user = null;
		if (logoutListener != null) {
			logoutListener.onUserLogout();
		}
	}

	public void dkUniPayForCoin(Activity activity, String ratio, String coinName, String orderId,
			String amount, String extInfo) {
		lastPay = ratio + "|" + coinName + "|" + orderId + "|" + amount + "|" + extInfo;
		log("charge centre for " + lastPay + " left unpaid");
		if (exitListener != null) {
			exitListener.onExitChargeCenter();
		}
	}

	public void dkAccountManager(Activity activity) {
		log("account manager opened");
	}

	public void dkAppVersionUpdate(Context context, DkProCallbackListener.OnAppVersionUpdateListener listener) {
		listener.onAppVersionUpdate(0);
	}

	public void dkSetOnLoginPageDestroyedListener(DkProCallbackListener.OnLoginPageDestroyedListener listener) {
		pageListener = listener;
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	public void dkSetSessionInvalideListener(DkProCallbackListener.OnSessionInvalidListener listener) {
		log("session invalid listener set");
	}

	public void dkSetExitPlatformListener(DkProCallbackListener.OnExitChargeCenterListener listener) {
		exitListener = listener;
	}
}
