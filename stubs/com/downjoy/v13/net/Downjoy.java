package com.downjoy.v13.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.v13.error.DownjoyError;

/**
 * Stand-in for Downjoy V1.3's client: login answers at once with a local member made from the
 * app id and key, payment answers unpaid, the member centre logs that it opened and comes back.
 */
public class Downjoy {
	/** Test only: the next login answers this error instead */
	public static DownjoyError nextLoginError;
	private final String appId, appKey;

	public Downjoy(String merchantId, String appId, String serverSeqNum, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void openLoginDialog(Context context, Bundle extra, CallbackListener listener) {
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
		listener.onMemberCenterBack();
	}
}
