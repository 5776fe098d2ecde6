// Stand-in for the AppBrain ad SDK (its obfuscated name): no ad network is reachable here.
package com.appbrain;

import android.content.Context;

public class f {

	public static void a(final Context context) {
	}
}
