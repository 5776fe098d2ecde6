// Stand-in for the support library's AlertDialog: the builder hands on to
// android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

	public static class Builder extends android.app.AlertDialog.Builder {

		public Builder(final Context context) {
			super(context);
		}

		public Builder(final Context context, final int theme) {
			super(context, theme);
		}
	}
}
