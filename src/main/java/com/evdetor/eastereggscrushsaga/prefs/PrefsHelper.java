/*
 * Static helpers that read and write boolean values in the app's default SharedPreferences, looked
 * up from the given Context on every call.
 */
package com.evdetor.eastereggscrushsaga.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}
	
	public static void setBooleanPref(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean(key, value);
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		edit.apply();
	}
	
	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
