package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: the app overrides the calls it cares about. */
public abstract class AdListener {
	public void onAdOpened() {
	}
}
