/*
 * Builds the settings list from R.xml.preferences and wires two buttons. One opens the privacy
 * policy page through an ACTION_VIEW intent; the other shows a credits dialog.
 */
package com.evdetor.eastereggscrushsaga.prefs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;

import com.evdetor.eastereggscrushsaga.R;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Set by SettingsActivity before the fragment is added. The credits dialog uses it as its
     * context, so it must be non-null by the time that button is clicked.
     */
    public SettingsActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        // findPreference returns null if the XML lacks this key, which would throw on the next
        // line.
        Preference button = findPreference("privacyPolicyButton");
        button.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example/privacy-policy/"));
				startActivity(intent); 
				return false;
			}
        });

        button = findPreference("creditsButton");
        button.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.credits_header);
                builder.setMessage(R.string.credits_body);
                builder.show();
				return false;
			}
        });
    }
}
