/*
 * Checks the Play Games buttons and both PurchaseHelper classes: signed in, Leaderboards and
 * Achievements open their screens for result; a refused sign-in opens nothing; a
 * reconnect-required result from a games screen reconnects; and the helpers class passes on only
 * its own request's results while enabled.
 */
package com.evdetor.eastereggscrushsaga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evdetor.eastereggscrushsaga.games.PurchaseHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/**
	 * signInRefused is static and outlives a test, so each test ends with sign-in allowed again.
	 */
	@After
	public void allowSignIn() {
		GoogleApiClient.signInRefused = false;
	}

	@Test
	public void signedInTheButtonsOpenLeaderboardsAndAchievements() {
		MainMenu menu = App.launch().get();
		App.tap(menu, App.button(menu.mainScene, 3));
		ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
		// Leaderboards open with request 9002 and the VIEW_LEADERBOARDS action; Achievements use
		// 9004.
		assertEquals(9002, opened.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", opened.intent.getAction());
		App.tap(menu, App.button(menu.mainScene, 4));
		assertEquals(9004, shadowOf(menu).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signedOutThePressSignsInAndARefusedSignInOpensNothing() {
		GoogleApiClient.signInRefused = true;
		MainMenu menu = App.launch().get();
		App.tap(menu, App.button(menu.mainScene, 3));
		// With sign-in refused the press only tries to sign in, so nothing opens.
		assertNull(shadowOf(menu).getNextStartedActivityForResult());

		GoogleApiClient.signInRefused = false;
		App.tap(menu, App.button(menu.mainScene, 4));
		assertEquals(9004, shadowOf(menu).getNextStartedActivityForResult().requestCode);
		// Only one screen opens: the refused Leaderboards press is not replayed after the later
		// sign-in.
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
	}

	@Test
	public void reconnectRequiredFromAGamesScreenReconnects() throws Exception {
		MainMenu menu = App.launch().get();
		App.tap(menu, App.button(menu.mainScene, 3));
		ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
		PurchaseHelper helper = (PurchaseHelper) App.field(menu, "gamesHelper");

		// Returned as the opened screen's result, this leaves the client signed in again, but with
		// sign-in refused it ends signed out.
		shadowOf(menu).receiveResult(opened.intent, PurchaseHelper.RESULT_RECONNECT_REQUIRED, null);
		assertTrue(helper.isSignedIn());
		GoogleApiClient.signInRefused = true;
		shadowOf(menu).receiveResult(opened.intent, PurchaseHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(helper.isSignedIn());
	}

	@Test
	public void settingsResultHelperPassesOnlyItsOwnResultWhileEnabled() {
		final int[] calls = new int[2];
		com.evdetor.eastereggscrushsaga.helpers.PurchaseHelper helper = new com.evdetor.eastereggscrushsaga.helpers.PurchaseHelper(null, 1);
		helper.addListener(new com.evdetor.eastereggscrushsaga.helpers.PurchaseHelper.PurchaseListener() {
			@Override
			public void onSuccess() {
				calls[0]++;
			}

			@Override
			public void onFailure() {
				calls[1]++;
			}
		});
		helper.onActivityResult(1, Activity.RESULT_OK, null);
		helper.onActivityResult(1, Activity.RESULT_CANCELED, null);
		helper.onActivityResult(2, Activity.RESULT_OK, null);
		// Request 1 gave one success and one failure; request 2 reached no listener.
		assertArrayEquals(new int[] {1, 1}, calls);
		helper.setEnabled(false);
		// While disabled, even its own request is dropped.
		helper.onActivityResult(1, Activity.RESULT_OK, null);
		assertArrayEquals(new int[] {1, 1}, calls);
	}
}
