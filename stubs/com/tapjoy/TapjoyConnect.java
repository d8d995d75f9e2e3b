package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for Tapjoy's TapjoyConnect (an ad network, not rebuilt): keeps the connection it is asked
 * for (context, app id, secret key) and the paid-app action id.
 */
public class TapjoyConnect {
	private static TapjoyConnect instance;
	public final Context context;
	public final String appId;
	public final String secretKey;
	public String paidAppActionId;

	private TapjoyConnect(Context context, String appId, String secretKey) {
		this.context = context;
		this.appId = appId;
		this.secretKey = secretKey;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context, appId, secretKey);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void enablePaidAppWithActionID(String actionId) {
		paidAppActionId = actionId;
	}
}
