/*
 * Robolectric tests that drive the main menu into the settings screen and back, checking what
 * settings lists and opens and how two stored preferences change the menu afterwards. openSettings
 * taps menu button 5, checks that the started intent names SettingsActivity and builds that
 * activity from the same intent; click and shows then work on the fragment's list and the window's
 * view tree. The tests read their results from PrefsHelper and from the stub Sound and Sprite
 * objects, which keep play counts, positions and visibility as plain values.
 */
package com.evdetor.eastereggscrushsaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.eastereggscrushsaga.prefs.PrefsHelper;
import com.evdetor.eastereggscrushsaga.prefs.SettingsActivity;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The menu is paused and stopped before settings is built, so a test can later restart and
	 * resume it as the return from settings.
	 */
	private static ActivityController<SettingsActivity> openSettings(ActivityController<MainMenu> menu) {
		App.tap(menu.get(), App.button(menu.get().mainScene, 5));
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		menu.pause().stop();
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
	}

	/**
	 * Position counts rows of the fragment's ListView as shown, so position 2 is the third
	 * preference.
	 */
	private static void click(SettingsActivity settings, int position) {
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		ListView list = fragment.getView().findViewById(android.R.id.list);
		list.performItemClick(null, position, 0);
		App.idle(10);
	}

	/**
	 * Depth-first search that stops at the first TextView whose whole text equals the given
	 * string; a TextView reading "About us" does not match "About".
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The instanceof test in the loop condition makes a plain View end the loop at once, so
		// leaves are checked only by the test above.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void settingsShowPreferencesPolicyCreditsAndFlagTheUpdateOnBack() {
		SettingsActivity settings = openSettings(App.launch()).get();
		PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
				.getPreferenceScreen();
		// The footer is checked separately because it is not counted among these four preferences.
		assertEquals(4, screen.getPreferenceCount());
		assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.settings_footer)));

		click(settings, 2);
		Intent policy = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		// Only the end of the URL is pinned, so the host may change without breaking the test.
		assertTrue(policy.getDataString().endsWith("/privacy-policy/"));

		click(settings, 3);
		ShadowAlertDialog credits = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(settings.getString(R.string.credits_header), credits.getTitle());
		assertEquals(settings.getString(R.string.credits_body), credits.getMessage());

		// The default false is what an unset key gives, so the flag must be written by
		// onBackPressed and not earlier.
		assertFalse(PrefsHelper.getBooleanPref(settings, "updateSettings", false));
		settings.onBackPressed();
		assertTrue(PrefsHelper.getBooleanPref(settings, "updateSettings", false));
	}

	@Test
	public void playGamesOffHidesItsButtonsAndRestacksTheMenu() {
		ActivityController<MainMenu> controller = App.launch();
		MainMenu menu = controller.get();
		Sprite leaderboards = App.button(menu.mainScene, 3);
		Sprite achievements = App.button(menu.mainScene, 4);
		Sprite settingsButton = App.button(menu.mainScene, 5);
		Sprite quit = App.button(menu.mainScene, 6);
		float settingsY = settingsButton.getY();

		ActivityController<SettingsActivity> settings = openSettings(controller);
		// One click on row 1 is expected to turn the prefs_games preference off; setting it true
		// further down undoes it.
		click(settings.get(), 1);
		settings.get().onBackPressed();
		settings.pause().stop().destroy();
		// Restarting the same controller brings back the menu whose Sprite objects were captured
		// above, so their changed values can be read directly.
		controller.restart().start().resume();
		assertFalse(leaderboards.isVisible());
		assertFalse(achievements.isVisible());
		// With buttons 3 and 4 hidden, settings takes the leaderboards slot and quit the
		// achievements slot, each moving up two places.
		assertEquals(leaderboards.getY(), settingsButton.getY(), 0);
		assertEquals(achievements.getY(), quit.getY(), 0);

		App.tap(menu, settingsButton);
		assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// A second null read proves the tap started exactly one activity.
		assertNull(shadowOf(menu).getNextStartedActivity());

		PrefsHelper.setBooleanPref(menu, menu.getString(R.string.prefs_games), true);
		// A pause and resume alone must be enough for the menu to restore its layout, including
		// the settings button's original Y.
		controller.pause().resume();
		assertTrue(leaderboards.isVisible());
		assertEquals(settingsY, settingsButton.getY(), 0);
		App.tap(menu, quit);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void soundOffSilencesTheClick() throws Exception {
		ActivityController<MainMenu> controller = App.launch();
		MainMenu menu = controller.get();
		// Read by reflection from the menu's clickSound field.
		Sound click = (Sound) App.field(menu, "clickSound");
		App.tap(menu, App.button(menu.mainScene, 2));
		int played = click.getPlayCount();
		assertTrue(played > 0);
		// The tap on button 2 opened a child scene, which this closes so the next tap starts from
		// the plain menu.
		App.back(menu);

		PrefsHelper.setBooleanPref(menu, menu.getString(R.string.prefs_sound), false);
		controller.pause().resume();
		App.tap(menu, App.button(menu.mainScene, 2));
		assertTrue(menu.mainScene.hasChildScene());
		// The child scene still opens, but the play count stays where it was.
		assertEquals(played, click.getPlayCount());
	}
}
