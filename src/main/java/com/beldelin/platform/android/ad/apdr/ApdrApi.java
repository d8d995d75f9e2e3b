/*
 * Wraps a points-and-promotions SDK in static calls. It keeps one SDK object for the most recent
 * context, so repeated point reads and spends from the same Activity reuse that object.
 */
package com.beldelin.platform.android.ad.apdr;

import android.app.Activity;
import android.content.Context;

import net.adways.appdriver.sdk.AppDriverDeveloper;

public class ApdrApi {

	final private static String TAG = "com.beldelin.platform.android.ad.appdriver.ApdrApi";
	static private AppDriverDeveloper appdriver = null;
	static private Context appdriverContext = null;	// the Activity appdriver was made for
	public final static AppDriverDeveloper getAppDriver(Context context) {
		// Contexts are compared by identity, so switching between two Activities rebuilds the
		// object on each switch. The context must be an Activity, or the cast throws
		// ClassCastException.
		if (appdriver == null || appdriverContext != context) {
			appdriver = new AppDriverDeveloper((Activity)context);
			appdriverContext = context;
		}
		return appdriver;
	}
	/**
	 * These two calls are static SDK pass-throughs and never touch the cached object.
	 */
	public final static boolean bSendAction(Context context) {
		return AppDriverDeveloper.sendAction(context);
	}

	public final static void showPromotions(Context context) {
		AppDriverDeveloper.showPromotions(context);
	}
	public final static int getPoint(Context context) {
		return getAppDriver(context).getPoint();
	}
	public final static int costPoint(Context context, int point) {
		return getAppDriver(context).costPoint(point);
	}	


}
