/*
 * Static facade that forwards each call unchanged to ApdrApi, TpjApi or GoogleAnalyticsApi and
 * returns their results. It keeps no state of its own, so any required call order, such as pairing
 * activityStart with activityStop, comes from those classes.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.Tracker;
import com.beldelin.platform.android.ad.apdr.ApdrApi;
import com.beldelin.platform.android.ad.google.GoogleAnalyticsApi;
import com.beldelin.platform.android.ad.tpj.TpjApi;

public class BeldelinSdkAd {

	private static final String TAG = "com.beldelin.platform.android.BeldelinSdkAd";
	// ////////////////////////////////////////////////////////////////////
	//////////////////////////////// Appdriver /////////////////////////////
	public final static boolean AppdriverBSendAction(Context context) {
		return ApdrApi.bSendAction(context);
	}

	public final static void AppdriverShowPromotions(Context context) {
		ApdrApi.showPromotions(context);
	}
	// ////////////////////////////////////////////////////////////////////


	// //////////////////////////////////////////////////////////////////////////
	//////////////////////////////// TapJoy //////////////////////////////////
	public static void TapjoyEnableLog(boolean enabled) {
		TpjApi.enableLog(enabled);
	}

	/**
	 * The partner id and key are passed through unchanged; any first-start check happens inside
	 * TpjApi.
	 */
	public static void TapjoyConnectOnFirstStart(final Context context,
			String PartnerID, String SecretKey) {
		TpjApi.connectOnFirstStart(context, PartnerID, SecretKey);
	}

	public static void TapjoyEnablePaidAppWithActionID(String PayPerActionID) {
		TpjApi.enablePaidAppWithActionID(PayPerActionID);
	}

	public static String TapjoyGetVersion() {
		return TpjApi.getVersion();
	}

	public static String TapjoyGetReferUrl(Context context){
		return TpjApi.getReferUrl(context);
	}

	public final static void GoogleAnalyticsSetContext(Context context) {
		GoogleAnalyticsApi.setContext(context);
	}
	
	public final static void GoogleAnalyticsActivityStart(Activity activity) {
		GoogleAnalyticsApi.activityStart(activity);
	}
	
	public final static void GoogleAnalyticsActivityStop(Activity activity) {
		GoogleAnalyticsApi.activityStop(activity);
	}
	
	/**
	 * Returns the Tracker from GoogleAnalyticsApi for the given property id.
	 */
	public final static Tracker GoogleAnalyticsGetTracker(Context context,
			String property_id) {
		return GoogleAnalyticsApi.getTracker(context, property_id);
	}
	
	public final static int AppdriverGetPoint(Context context){
		return ApdrApi.getPoint(context);
	}
	
	/**
	 * Returns whatever ApdrApi reports after spending cost points; no checking happens here.
	 */
	public final static int AppdriverCostPoint(Context context, int cost){
		return ApdrApi.costPoint(context, cost);
	}
	
}
