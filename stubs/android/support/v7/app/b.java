// Stand-in for the support library's AlertDialog under its other (obfuscated) name.
package android.support.v7.app;

import android.content.Context;

public class b {

	public static class a extends AlertDialog.Builder {

		public a(final Context context) {
			super(context, 0);
		}
	}
}
