/*
 * Forwards an activity result to every registered listener, as onSuccess for RESULT_OK and
 * onFailure for any other code, but only for its own request code and only while enabled.
 */
package com.evdetor.eastereggscrushsaga.helpers;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the result of its own request on to its listeners while it is enabled.
 */
public class PurchaseHelper {

	public interface PurchaseListener {
		void onSuccess();

		void onFailure();
	}

	private final int requestCode;
	private boolean enabled = true;
	/**
	 * Kept in the order added; a listener added twice is called twice per result.
	 */
	private final List<PurchaseListener> listeners = new ArrayList<PurchaseListener>();

	public PurchaseHelper(Activity activity, int requestCode) {
		this.requestCode = requestCode;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void addListener(PurchaseListener listener) {
		listeners.add(listener);
	}

	public void onActivityResult(int request, int result, Intent data) {
		if (!enabled || request != requestCode) {
			return;
		}
		for (PurchaseListener listener : listeners) {
			if (result == Activity.RESULT_OK) {
				listener.onSuccess();
			} else {
				listener.onFailure();
			}
		}
	}
}
