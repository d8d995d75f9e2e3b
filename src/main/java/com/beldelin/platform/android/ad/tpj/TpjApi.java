/*
 * Gives static access to the SDK's logging switch, connect request and paid-action setup. It also
 * reads back a referral string the SDK keeps in private preferences.
 */
package com.beldelin.platform.android.ad.tpj;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

public class TpjApi {

	private final static String TAG = "com.beldelin.platform.android.ad.tapjoy.TpjApi";

	public static void enableLog(boolean isEnable) {
		TapjoyLog.enableLogging(isEnable);
	}

	public static void connectOnFirstStart(Context context, String appId,
			String secretKey) {
		TapjoyConnect.requestTapjoyConnect(context, appId, secretKey);
	}

	public static void enablePaidAppWithActionID(String PayPerActionID) {
		TapjoyConnect.getTapjoyConnectInstance().enablePaidAppWithActionID(
				PayPerActionID);
	}
	
	public static String getVersion() {
		// This is a fixed string and is not read from the SDK.
		return "9.0.0";
	}
	
	public static String getReferUrl(Context context)
	{
		String refer = "";
		SharedPreferences settings = context.getSharedPreferences(
				"tjcPrefrences", Context.MODE_PRIVATE);
		// The stored referral is returned only when a referrer_debug value exists. Otherwise, or
		// when InstallReferral is absent, the result is the empty string.
		boolean bRefer = settings.getString("referrer_debug", null) != null;
		if (bRefer) {
			refer = settings.getString("InstallReferral", "");
		}
		return refer;
	}
}
