/*
 * Checks the rating dialog's gate across repeated launches: none for the first five, one once the
 * stored first launch is two days back, and none after No thanks.
 */
package com.evdetor.eastereggscrushsaga;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	@Test
	public void rateDialogShowsOnceAfterTwoDaysAndFiveLaunches() {
		Context app = RuntimeEnvironment.getApplication();
		// Granting storage keeps the storage rationale dialog from showing, so the latest dialog
		// can only be the rating one.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int launch = 1; launch <= 5; launch++) {
			App.launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// Two days pass since the first launch.
		app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
				.putLong("firstLaunch", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).apply();
		App.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle(10);

		// Forgets the dialog already seen, so null here means the next launch showed none.
		ShadowAlertDialog.reset();
		App.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
