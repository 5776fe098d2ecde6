// Stand-in for the AppBrain ad SDK (the short names the code uses): no ad network is reachable
// here.
package com.appbrain;

import android.content.Context;

public class f {

	public static void a(final Context context) {
	}
}
