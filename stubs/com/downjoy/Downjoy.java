package com.downjoy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Downjoy V2.0's client (one instance): login answers at once with a local member
 * made from the app id and key, payment answers unpaid, the member centre logs that it opened.
 */
public class Downjoy {
	/** Test only: the next login answers this error instead */
	public static DownjoyError nextLoginError;
	private static Downjoy instance;
	private String appId, appKey;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null)
			instance = new Downjoy();
		instance.appId = appId;
		instance.appKey = appKey;
		return instance;
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		DownjoyError error = nextLoginError;
		nextLoginError = null;
		if (error != null) {
			listener.onLoginError(error);
			return;
		}
		Bundle member = new Bundle();
		member.putString("dj_mid", "dj" + appId);
		member.putString("dj_token", Integer.toHexString((appId + appKey).hashCode()));
		listener.onLoginSuccess(member);
	}

	public void openPaymentDialog(Context context, float money, String name, String orderId, CallbackListener listener) {
		Log.i("Downjoy", "pay " + money + " " + name + " " + orderId);
		listener.onPaymentError(new DownjoyError(-1, "cancelled"), orderId);
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		Log.i("Downjoy", "member center opened");
	}
}
