package com.google.android.gms.analytics;

/** Stand-in for the analytics service's tracker: it records nothing. */
public class Tracker {
	/**
	 * These setters store nothing here, unlike the real tracker's settings.
	 */
	public void enableExceptionReporting(boolean enabled) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}
}
