/*
 * Routes analytics through a tracker singleton that is created lazily and cached with the first
 * context it receives. Activity start/stop calls and getEasyTracker share that cached instance,
 * while setReferrer and getTracker reach the library directly. Calling setContext, activityStart
 * or getEasyTracker first fixes which context the cache holds.
 */
package com.beldelin.platform.android.ad.google;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsApi {

	final private static String TAG = "com.beldelin.platform.android.ad.google.GoogleAnalyticsApi";
	/* GA Object */
	private static EasyTracker easyTracker = null;
	//EasyTracker本身就是单体　只要GetInstance一次就行

	public final static EasyTracker getEasyTracker(Context context) {

		// Only the first call sets the context. Later calls return the cached instance unchanged,
		// even when they pass a different context.
		if (easyTracker == null) {
			/* Google Analytics */
			//透過getInstance()初始化EasyTracker
			//註：之後所呼叫的EasyTracker物件都是之前初始化的EasyTracker(也就是最初建立的EasyTracker的reference)
			// 這邊只要設定一次外層的context就行
			EasyTracker.getInstance().setContext(context);
			easyTracker = EasyTracker.getInstance();
		}

		return easyTracker;
	}

	public final static void setContext(Context context) {
		easyTracker = getEasyTracker(context);
	}
	
	public final static void activityStart(Activity activity) {
		GoogleAnalyticsApi.getEasyTracker(activity).activityStart(activity);
	}

	public final static void activityStop(Activity activity) {
		GoogleAnalyticsApi.getEasyTracker(activity).activityStop(activity);
	}

	public final static void setReferrer(Context context,String referrer)
	{
		try {

			// Probes for the tracker class by name and sets the context again on every call before
			// setting the referrer. A missing class is silently ignored.
			Class<?> classEasyTracker = Class.forName("com.google.analytics.tracking.android.EasyTracker");
			if (classEasyTracker != null) {
				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().setReferrer(referrer);
			}
		}catch (ClassNotFoundException e) {

		}

	}
	/**
	 * Skips the cache and asks the analytics singleton for the tracker bound to trackingID.
	 */
	public final static Tracker getTracker(Context context,String trackingID){
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(context);
		return mGaInstance.getTracker(trackingID);
	}
}
