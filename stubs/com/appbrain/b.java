// Stand-in for the AppBrain ad SDK (its obfuscated name): the ad ids.
package com.appbrain;

public class b {

	public static final b f = new b();
	public static final b i = new b();
}
