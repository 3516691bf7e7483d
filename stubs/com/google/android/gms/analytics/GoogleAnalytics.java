package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for the analytics service: it sends nothing anywhere. */
public class GoogleAnalytics {
	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	/**
	 * Ignores the config resource; the real method configures the tracker from it.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
