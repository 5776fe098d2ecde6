// Stand-in for the AppBrain ad SDK (its obfuscated name): the interstitial's listener.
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
