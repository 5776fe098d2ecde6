/*
 * Keeps a launch count and the time of the first launch in private shared preferences, and shows a
 * three-button rating dialog once both thresholds in the static Config are met. init must run
 * before showRateDialogIfNeeded, which reads config with no null check, and each onStart call
 * counts one launch. Rate and No thanks store an answered flag that stops every later dialog,
 * while Later wipes both counters so the wait starts over.
 */
package com.evdetor.eastereggscrushsaga;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks once for a rating, after the configured days since the first launch and number of launches.
 */
public class AppRater {

	private static final String PREFS = "apprater";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static class Config {
		final int installDays;
		final int launchTimes;

		public Config(int installDays, int launchTimes) {
			this.installDays = installDays;
			this.launchTimes = launchTimes;
		}
	}

	private static Config config;

	public static void init(Config pConfig) {
		config = pConfig;
	}

	public static void onStart(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// A stored 0 means no first launch is recorded, both on a fresh install and after Later
		// removed the key, so the clock restarts at the next onStart.
		if (prefs.getLong("firstLaunch", 0) == 0) {
			edit.putLong("firstLaunch", System.currentTimeMillis());
		}
		edit.putInt("launches", prefs.getInt("launches", 0) + 1);
		edit.apply();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The dialog shows only when no answer is stored, at least launchTimes launches are
		// counted, and installDays days have passed; installDays * DAY_MILLIS is computed as a
		// long, so 2 days needs 172,800,000 ms since firstLaunch.
		if (prefs.getBoolean("answered", false)
				|| prefs.getInt("launches", 0) < config.launchTimes
				|| System.currentTimeMillis() - prefs.getLong("firstLaunch", 0) < config.installDays * DAY_MILLIS) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate this game")
				.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("answered", true).apply();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removing both keys restarts the count: the next onStart records a new
						// first launch and counts launch 1 again.
						prefs.edit().remove("firstLaunch").remove("launches").apply();
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("answered", true).apply();
					}
				})
				.show();
	}
}
