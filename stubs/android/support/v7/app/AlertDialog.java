// Stand-in for the support library's AlertDialog (its short member names): the builder hands on
// to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

	public static class Builder extends android.app.AlertDialog.Builder {

		public Builder(final Context context, final int theme) {
			super(context, theme);
		}

		public Builder a(final CharSequence message) {
			setMessage(message);
			return this;
		}

		public Builder a(final int message) {
			setMessage(message);
			return this;
		}

		public Builder b(final int title) {
			setTitle(title);
			return this;
		}

		public Builder b(final CharSequence text, final DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}

		public Builder a(final CharSequence text, final DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		public android.app.AlertDialog a() {
			return create();
		}

		public android.app.AlertDialog c() {
			return show();
		}
	}
}
