// Stand-in for the AppBrain ad SDK (the short names the code uses): the interstitial's listener.
package com.appbrain;

public interface j {

	class a {
	}

	void a(boolean b);

	void a();

	void a(j.a error);

	void onAdLoaded();

	void onClick();
}
