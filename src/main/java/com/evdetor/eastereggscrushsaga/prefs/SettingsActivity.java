/*
 * Hosts the settings screen. It goes fullscreen, shows a SettingsFragment with a text footer, and
 * on back press stores updateSettings as true. Results from other activities go to a
 * PurchaseHelper that is built on first use, but only while a mobile or Wi-Fi connection is up.
 * That helper's listener clears the busy flag on both success and failure.
 */
package com.evdetor.eastereggscrushsaga.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdetor.eastereggscrushsaga.R;
import com.evdetor.eastereggscrushsaga.helpers.PurchaseHelper;

public class SettingsActivity extends PreferenceActivity {

	private PurchaseHelper helper;
	/**
	 * Only written by the purchase listener, which sets it to false.
	 */
	private boolean busy;
	private SettingsFragment fragment;

	/**
	 * Checks the mobile network first, then Wi-Fi; returns true if either is connected, and false
	 * if neither is or any exception is thrown.
	 */
	private boolean isNetworkAvailable() {
		boolean available = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo connectivityInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (connectivityInfo == null || connectivityInfo.getState() != NetworkInfo.State.CONNECTED) {
				connectivityInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (connectivityInfo != null && connectivityInfo.getState() == NetworkInfo.State.CONNECTED) {
					available = true;
				}
			} else {
				available = true;
			}
		} catch (Exception e) {
		}
		return available;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isNetworkAvailable()) {
			getHelper().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Stored before super.onBackPressed() closes the screen; apply() keeps the write off the
		// UI thread's critical path.
		PrefsHelper.setBooleanPref(this, "updateSettings", true);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		fragment = new SettingsFragment();
		// Set before the transaction commits, so the fragment already has its activity when its
		// credits button builds a dialog.
		fragment.activity = this;
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

		TextView footer = new TextView(this);
		footer.setText(R.string.settings_footer);
		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		setListFooter(footer);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private PurchaseHelper getHelper() {
		if (helper == null) {
			helper = new PurchaseHelper(this, 1);
			helper.setEnabled(false);
			PurchaseHelper.PurchaseListener listener = new PurchaseHelper.PurchaseListener() {

				@Override
				public void onSuccess() {
					busy = false;
				}

				@Override
				public void onFailure() {
					busy = false;
				}
			};
			helper.addListener(listener);
		}
		return helper;
	}
}
