package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Analytics v2's EasyTracker (an ad/analytics service, not rebuilt): keeps the
 * context, the started and stopped activities, and one default tracker.
 */
public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker("default");
	public Context context;
	public final List<Activity> started = new ArrayList<Activity>();
	public final List<Activity> stopped = new ArrayList<Activity>();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void activityStart(Activity activity) {
		started.add(activity);
	}

	public void activityStop(Activity activity) {
		stopped.add(activity);
	}
}
