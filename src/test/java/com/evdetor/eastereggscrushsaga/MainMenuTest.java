/*
 * Checks the menu through what a player does: launching builds both scenes, Play opens the mode
 * scene as a child scene and Back or the Back key closes it, mode buttons start GameScreen with
 * their mode, Quit exits, and the storage rationale asks for the permission only after OK. The ad
 * outcomes are driven by calling the stored callbacks directly.
 */
package com.evdetor.eastereggscrushsaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.appbrain.j;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startBuildsBothScenesAndSetsUpTheAdsAfter250ms() throws Exception {
		// The launcher intent resolves to MainMenu, so launching as the player does lands here.
		assertEquals(MainMenu.class.getName(), App.launcherIntent().getComponent().getClassName());
		MainMenu menu = App.launch().get();

		assertEquals(menu.mainScene, menu.getEngine().getScene());
		assertEquals(7, ((Entity) menu.mainScene.getChild(0)).getChildCount());
		assertEquals(6, ((Entity) menu.modeScene.getChild(0)).getChildCount());
		// No ads exist right after launch; they appear once the 250 ms delay has passed, which 300
		// ms covers.
		assertNull(App.field(menu, "gameAd"));
		App.idle(300);
		assertNotNull(App.field(menu, "gameAd"));
		assertNotNull(App.field(menu, "exitAd"));
		// By then the logo, child 1 of the main layer, no longer has scale 1.
		assertNotEquals(1f, ((Entity) ((Entity) menu.mainScene.getChild(0)).getChild(1)).getScale(), 0.001f);
	}

	@Test
	public void playOpensTheModeSceneWhetherOrNotAnAdShowsAndBackReturns() throws Exception {
		MainMenu menu = App.launch().get();
		App.idle(300);
		App.tap(menu, App.button(menu.mainScene, 2));
		assertTrue(menu.mainScene.hasChildScene());
		App.tap(menu, App.button(menu.modeScene, 5));
		assertFalse(menu.mainScene.hasChildScene());

		// The ad library keeps its interstitial callbacks in a static field; invoking them acts as
		// if an ad had closed or failed to show.
		InterstitialCallbacks callbacks = (InterstitialCallbacks) App.field(Appodeal.class, "interstitialCallbacks");
		// Either outcome opens the mode scene, whatever the tap already did.
		callbacks.onInterstitialClosed();
		assertTrue(menu.mainScene.hasChildScene());
		App.back(menu);
		assertFalse(menu.mainScene.hasChildScene());
		callbacks.onInterstitialShowFailed();
		assertTrue(menu.mainScene.hasChildScene());
		// After this Back, calling gameAd's stored listener with true opens the mode scene as
		// well.
		App.back(menu);
		((j) App.field(App.field(menu, "gameAd"), "listener")).a(true);
		assertTrue(menu.mainScene.hasChildScene());
		App.back(menu);

		App.tap(menu, App.button(menu.mainScene, 2));
		assertTrue(menu.mainScene.hasChildScene());
		// The first Back closes the mode scene; only a Back on the main scene finishes the menu.
		App.back(menu);
		assertFalse(menu.isFinishing());
		App.back(menu);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aTapHeldPastThePressDelayActsOnceOnTheButtonItStartedOn() {
		MainMenu menu = App.launch().get();
		// Held for 100 ms, each tap acts once: Play only opens the mode scene and Back only closes
		// it, and no game starts.
		App.tap(menu, App.button(menu.mainScene, 2), 100);
		assertTrue(menu.mainScene.hasChildScene());
		assertNull(shadowOf(menu).getNextStartedActivity());
		App.tap(menu, App.button(menu.modeScene, 5), 100);
		assertFalse(menu.mainScene.hasChildScene());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void modeButtonsStartTheGameInTheirModeAndQuitExits() {
		String[] modes = {"classic", "timer", "endless"};
		for (int i = 0; i < modes.length; i++) {
			MainMenu menu = App.launch().get();
			App.tap(menu, App.button(menu.mainScene, 2));
			// Each mode button finishes the menu while starting GameScreen with its mode as the
			// extra.
			App.tap(menu, App.button(menu.modeScene, 2 + i));
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(GameScreen.class.getName(), started.getComponent().getClassName());
			assertEquals(modes[i], started.getStringExtra("mode"));
			assertTrue(menu.isFinishing());
		}
		MainMenu menu = App.launch().get();
		App.tap(menu, App.button(menu.mainScene, 6));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void storageRationaleRequestsThePermissionOnlyAfterOk() {
		ShadowActivity first = shadowOf(App.launch().get());
		// A fresh launch without the storage permission shows the rationale; its negative button
		// requests nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle(10);
		assertNull(first.getLastRequestedPermission());

		ShadowActivity second = shadowOf(App.launch().get());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(10);
		// OK requests WRITE_EXTERNAL_STORAGE with request code 124.
		assertEquals(124, second.getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, second.getLastRequestedPermission().requestedPermissions[0]);

		ShadowAlertDialog.reset();
		// Once the permission is granted, a launch shows no rationale dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		App.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
