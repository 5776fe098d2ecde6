/*
 * Wraps one GoogleApiClient for sign-in: setup creates the client and must come before every other
 * call, onStart and onStop connect and disconnect it, and the connection callbacks pass the
 * outcome to the single listener. beginUserInitiatedSignIn reports success at once when already
 * connected, else connects and lets the callbacks answer.
 */
package com.evdetor.eastereggscrushsaga.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in for the menu: connects the client and tells the listener how sign-in went.
 */
public class PurchaseHelper implements GoogleApiClient.ConnectionCallbacks {

	// The response of the Play Games screens when the client has to connect again.
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	public interface PurchaseListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final Activity activity;
	private final int clients;
	/**
	 * Off by default; while false, log writes nothing.
	 */
	private boolean debugLog;
	private PurchaseListener listener;
	private GoogleApiClient client;

	public PurchaseHelper(Activity activity, int clients) {
		this.activity = activity;
		this.clients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(PurchaseListener listener) {
		log("setup, clients " + clients);
		this.listener = listener;
		client = new GoogleApiClient(activity, this);
	}

	public void onStart(Activity activity) {
		log("onStart: connecting");
		client.connect();
	}

	public void onStop() {
		log("onStop: disconnecting");
		client.disconnect();
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public void beginUserInitiatedSignIn() {
		if (client.isConnected()) {
			listener.onSignInSucceeded();
		} else {
			log("sign-in started by the user");
			client.connect();
		}
	}

	public void onActivityResult(int request, int response, Intent data) {
		log("result " + response + " for request " + request);
		// Any other response is only logged; this one only disconnects, and a new connection comes
		// from reconnectClient, beginUserInitiatedSignIn or onStart.
		if (response == RESULT_RECONNECT_REQUIRED) {
			client.disconnect();
		}
	}

	public void reconnectClient() {
		log("reconnecting");
		client.disconnect();
		client.connect();
	}

	@Override
	public void onConnected() {
		log("signed in");
		// Also reached from the connect in beginUserInitiatedSignIn, so user and automatic
		// sign-ins look the same to the listener.
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		log("sign-in failed");
		listener.onSignInFailed();
	}

	private void log(String message) {
		if (debugLog) {
			Log.d("PurchaseHelper", message);
		}
	}
}
