// Stand-in for the AppBrain ad SDK (the short names the code uses): the ad ids.
package com.appbrain;

public class b {

	public static final b f = new b();
	public static final b i = new b();
}
