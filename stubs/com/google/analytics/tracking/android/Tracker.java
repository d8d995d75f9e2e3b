package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Tracker: keeps its id and the referrer it is given.
 */
public class Tracker {
	public final String trackingId;
	public String referrer;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
}
