// Stand-in for the Appodeal ad SDK: no ad network is reachable here, so nothing ever loads;
// the callbacks are kept as given.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

	public static final int INTERSTITIAL = 3;

	private static InterstitialCallbacks interstitialCallbacks;

	public static boolean isLoaded(final int adTypes) {
		return false;
	}

	public static boolean show(final Activity activity, final int adTypes) {
		return false;
	}

	public static void setInterstitialCallbacks(final InterstitialCallbacks callbacks) {
		interstitialCallbacks = callbacks;
	}

	public static void muteVideosIfCallsMuted(final boolean mute) {
	}

	public static void disableLocationPermissionCheck() {
	}

	public static void initialize(final Activity activity, final String appKey, final int adTypes, final boolean consent) {
	}
}
