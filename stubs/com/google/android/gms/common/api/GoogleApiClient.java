// Stand-in for the Google Play services client, a sign-in service: connecting signs in at once,
// unless a test has set signInRefused.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	public interface ConnectionCallbacks {

		void onConnected();

		void onConnectionFailed();
	}

	public static boolean signInRefused;

	private final ConnectionCallbacks callbacks;
	private boolean connected;

	public GoogleApiClient(final Context context, final ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Calls back before returning, whereas the real client connects asynchronously.
	 */
	public void connect() {
		this.connected = !signInRefused;
		if (this.connected) {
			this.callbacks.onConnected();
		} else {
			this.callbacks.onConnectionFailed();
		}
	}

	public void disconnect() {
		this.connected = false;
	}

	public boolean isConnected() {
		return this.connected;
	}
}
