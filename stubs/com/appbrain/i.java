// Stand-in for the AppBrain ad SDK (the short names the code uses): an interstitial. No ad
// network is reachable here, so none loads and b(Context) shows nothing.
package com.appbrain;

import android.content.Context;

public class i {

	private b adId;
	private j listener;

	public static i b() {
		return new i();
	}

	public i a(final b adId) {
		this.adId = adId;
		return this;
	}

	public i a(final j listener) {
		this.listener = listener;
		return this;
	}

	public void a(final Context context) {
	}

	public boolean b(final Context context) {
		return false;
	}
}
