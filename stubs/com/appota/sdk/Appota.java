package com.appota.sdk;

import android.app.Activity;

/**
 * Stand-in for Appota's sign-in and payments: sign-in answers at once with a local player (uid and
 * token made from the app id; none without one); every payment answers unpaid (CANCELLED) with
 * what it was given.
 */
public class Appota {
	public static final int OK = 0;
	public static final int CANCELLED = 1;

	public interface LoginCallback {
		public void onLogin(int status, String uid, String token);
	}

	public interface PayCallback {
		public void onPay(int status, String detail);
	}

	public static void login(Activity activity, String appId, boolean force, LoginCallback callback) {
		System.out.println("[Appota] login " + appId + " force=" + force);
		if (appId == null || appId.length() == 0) {
			callback.onLogin(CANCELLED, null, null);
		} else {
			callback.onLogin(OK, "appota_" + appId, "token_" + appId);
		}
	}

	/** type: topupSMS, inAppCard…; orderId is null for a top-up */
	public static void pay(Activity activity, String type, String noticeUrl, String orderId, PayCallback callback) {
		String detail = type + " " + noticeUrl + " " + orderId;
		System.out.println("[Appota] pay " + detail + " : unpaid");
		callback.onPay(CANCELLED, detail);
	}
}
