/*
 * Runs the game's start menu on AndEngine. onLoadEngine, onLoadResources and onLoadScene set up a
 * 1080 by 1920 portrait camera, pack the button images into texture atlases and build two scenes:
 * a main scene with Play, Leaderboards, Achievements, Settings and Quit, and a mode scene with
 * Classic, Timer, Endless and Back. A button press only records a numbered action in pendingAction
 * and resets a one-shot 0.07 s timer, and onTimePassed then carries out that action after the 0.05
 * s press animation has finished. Leaderboards and achievements go through a PurchaseHelper that
 * is built on first use, and the pendingLeaderboards, pendingAchievements and signInInProgress
 * flags carry a request across a sign-in. Ad objects are set up 250 ms after onCreate, and their
 * callbacks decide when the mode scene opens or the activity finishes, while separate code keeps
 * the system bars hidden on every API level.
 */
package com.evdetor.eastereggscrushsaga;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.appbrain.f;
import com.appbrain.i;
import com.appbrain.j;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.games.Games;
import com.evdetor.eastereggscrushsaga.games.PurchaseHelper;
import com.evdetor.eastereggscrushsaga.prefs.PrefsHelper;
import com.evdetor.eastereggscrushsaga.prefs.SettingsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Serves as the area-touch listener for both scenes and as the callback of the shared timer, which
 * is how a press on a sprite becomes an action.
 */
public class MainMenu extends BaseGameActivity implements
        Scene.IOnAreaTouchListener, ITimerCallback {

	/**
	 * Main-thread handler, used only to schedule hideUiRunnable after the bars were revealed below
	 * API 19.
	 */
	private Handler handler;
	/**
	 * Receives every activity touch through onTouchEvent, but its listener only acts below API 19.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Read once in onCreate. From 19 onward, immersive sticky mode replaces the tap and swipe
	 * handling.
	 */
	private int sdkVersion;

	// =========================================
	// CONSTANTS
	// =========================================

	private static final int CAMERA_WIDTH = 1080;
	/**
	 * Logical scene size, in the units that every sprite position below uses. The ratio policy
	 * scales this 1080 by 1920 area to the screen and keeps its aspect ratio.
	 */
	private static final int CAMERA_HEIGHT = 1920;
	/**
	 * Request code passed to requestPermissions for the storage request.
	 */
	private static final int REQUEST_PERMISSION = 124;

	// =========================================
	// ADS VARIABLES
	// =========================================

	private i gameAd;
	/**
	 * Both stay null until the delayed setup in initAds runs, so exitGame and showStartAd check
	 * for null and fall back to acting directly.
	 */
	private i exitAd;

	// =========================================
	// FIELDS
	// =========================================
	private int pendingAction = 0;
	/**
	 * Only the first Play press in this activity goes through showStartAd; later presses open the
	 * mode scene at once.
	 */
	private boolean firstPlay = true;
	/**
	 * One-shot timer shared by both scenes. animatePress resets it, so it fires once about 0.07 s
	 * after each press.
	 */
	private TimerHandler timerHandler;
	/**
	 * Remains null if the asset fails to load, because loadClickSound swallows the IOException.
	 */
	private Sound clickSound;
	/**
	 * Read in onLoadScene and read again in onResume, so a change made in SettingsActivity takes
	 * effect when the user returns.
	 */
	private boolean soundEnabled = true;
	/**
	 * Decides whether the leaderboards and achievements buttons are shown, and whether the helper
	 * is started and stopped with the activity.
	 */
	private boolean gamesEnabled = true;
	/**
	 * Set when the user asks for leaderboards or achievements while signed out. onSignInSucceeded
	 * opens the matching screen and clears it; onSignInFailed and onStart also clear it.
	 */
	private boolean pendingLeaderboards = false;
	private boolean pendingAchievements = false;
	/**
	 * Keeps requestSignIn from starting a second sign-in while one is already running.
	 */
	private boolean signInInProgress = false;
	/**
	 * Created on first use inside getGamesHelper, so go through that method rather than this
	 * field.
	 */
	private PurchaseHelper gamesHelper;

	// =========================================
	// GRAPHICS VARIABLES
	// =========================================

	// Camera

	protected Camera camera;

	// Scenes

	protected Scene mainScene;
	/**
	 * mainScene is what the engine displays; modeScene is only ever shown as its child scene, so
	 * both the back key and the Back button work by removing that child.
	 */
	protected Scene modeScene;

	// Background

	protected TextureRegion backgroundRegion;

	// Regions
	private TextureRegion logoRegion;

	/**
	 * Play's width also sets the horizontal offset of every button in both scenes, so all buttons
	 * share one left edge.
	 */
	protected TextureRegion playButtonRegion;
	protected TextureRegion leaderboardsButtonRegion;
	protected TextureRegion achievementsButtonRegion;
	protected TextureRegion settingsButtonRegion;
	protected TextureRegion quitButtonRegion;

	/**
	 * These sprites are also the registered touch areas; onAreaTouched identifies a press by
	 * comparing the touched area against these fields.
	 */
	private Sprite playButton;
	private Sprite leaderboardsButton;
	private Sprite achievementsButton;
	private Sprite settingsButton;
	private Sprite quitButton;

	protected TextureRegion classicButtonRegion;
	protected TextureRegion timerButtonRegion;
	protected TextureRegion endlessButtonRegion;
	protected TextureRegion backButtonRegion;

	/**
	 * Created by layoutModeButtons in modeScene, using the same stacking as the main menu buttons.
	 */
	private Sprite classicButton;
	private Sprite timerButton;
	private Sprite endlessButton;
	private Sprite backButton;

	// Gesture detection

	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			// From API 19 the immersive sticky flags manage the bars, so a tap is left to the
			// default handling.
			if (sdkVersion >= 19) {

				return super.onSingleTapUp(e);

			} else {

				// Removing any pending hide first means repeated taps restart the 2 s countdown
				// instead of stacking runnables.
				handler.removeCallbacks(hideUiRunnable);

				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);

				// Hides the navigation bar again 2000 ms after the most recent tap.
				handler.postDelayed(hideUiRunnable, 2000);

				return true;
			}

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// From API 19 flings are reported as unhandled here.
			if (sdkVersion >= 19) {

				return false;

			} else {

				float swipeMinDistance = 100;

				// The value is positive when the finger moved upward, since screen y grows
				// downward. For example, a start at y 800 and an end at y 650 give 150, which
				// passes the 100 px minimum and shows the bars for 2 s.
				float swipeDistanceY = e1.getY() - e2.getY();

				if (swipeDistanceY > 0
						&& swipeDistanceY > swipeMinDistance) {

					handler.removeCallbacks(hideUiRunnable);

					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_VISIBLE);

					handler.postDelayed(hideUiRunnable, 2000);

				}

				// Below API 19 the fling counts as handled even when it was too short to reveal
				// the bars.
				return true;
			}

		}
	};

	/**
	 * Posted by the gesture listener. It replaces all visibility flags with the hide-navigation
	 * flag alone.
	 */
	Runnable hideUiRunnable = new Runnable() {
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};

	// Methods

	private void layoutModeButtons() {

		// Uses the same stacking as layoutMenuButtons. The first button's top sits one and a half
		// of its heights above y 960, and each following button starts 40 units below the bottom
		// of the one before. With 200-unit buttons the tops land at 660, 900, 1140 and 1380.
		final int buttonsY = 960;
		final float groupVerticalSpace = 40f;
		// Centers a button of Play's width; a 600-wide image gives (1080 - 600) / 2 = 240.
		final float buttonHorSpace = (CAMERA_WIDTH - this.playButtonRegion
				.getWidth()) / 2;

		this.classicButton = new Sprite(buttonHorSpace, buttonsY
				- this.classicButtonRegion.getHeight() * 1.5f,
				this.classicButtonRegion.getWidth(),
				this.classicButtonRegion.getHeight(), this.classicButtonRegion);
		// Child 0 is the first layer entity attached in onLoadScene, and it holds all of the menu
		// content; it must exist before this runs.
		this.modeScene.getChild(0).attachChild(this.classicButton);

		// Each position is read from the previous sprite's Y and height, so changing one button's
		// height shifts every button below it.
		this.timerButton = new Sprite(buttonHorSpace, this.classicButton.getY()
				+ this.classicButton.getHeight() + groupVerticalSpace,
				this.timerButtonRegion.getWidth(),
				this.timerButtonRegion.getHeight(), this.timerButtonRegion);
		this.modeScene.getChild(0).attachChild(this.timerButton);

		this.endlessButton = new Sprite(buttonHorSpace, this.timerButton.getY()
				+ this.timerButton.getHeight() + groupVerticalSpace,
				this.endlessButtonRegion.getWidth(),
				this.endlessButtonRegion.getHeight(), this.endlessButtonRegion);
		this.modeScene.getChild(0).attachChild(this.endlessButton);

		this.backButton = new Sprite(buttonHorSpace, this.endlessButton.getY()
				+ this.endlessButton.getHeight() + groupVerticalSpace,
				this.backButtonRegion.getWidth(),
				this.backButtonRegion.getHeight(), this.backButtonRegion);
		this.modeScene.getChild(0).attachChild(this.backButton);
	}

	/**
	 * Uses the engine's sound manager, which exists because onLoadEngine enabled sound. It is
	 * called from buildScenes during onLoadScene.
	 */
	private void loadClickSound() {

		try {
			this.clickSound =
					SoundFactory
							.createSoundFromAsset(
									this.mEngine.getSoundManager(),
									this,
									"raw/click.ogg");
			this.clickSound
					.setVolume(50.0f);
		}

		catch (final IOException ioe) {
		}

	}

	/**
	 * Checks the mobile network first and then Wi-Fi, and returns true if either reports
	 * CONNECTED. Any other connection type, a missing service or any exception gives false.
	 */
	private boolean isNetworkAvailable() {
		boolean networkStatus = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)
					this.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				final NetworkInfo mobileInfo =
						connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if ((mobileInfo != null)
						&& (mobileInfo.getState() == NetworkInfo.State.CONNECTED)) {
					networkStatus = true;
				} else {
					final NetworkInfo wifiInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if ((wifiInfo != null)
							&& (wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
						networkStatus = true;
					}
				}
			}
		} catch (final Exception e) {
			networkStatus = false;
		}
		return networkStatus;
	}

	/**
	 * Skips the helper while offline, so it never reports signed in without a mobile or Wi-Fi
	 * connection. When online, calling it also creates the helper if it does not exist yet.
	 */
	private boolean isGamesSignedIn() {

		if (isNetworkAvailable()) {
			return getGamesHelper().isSignedIn();
		}
		return false;
	}

	/**
	 * Finishes the activity immediately unless exitAd exists and its b call returns true. In that
	 * case the exitAd listener set up in initAds clears the child scene and finishes later. A null
	 * exitAd, a false return or any exception all lead to the immediate finish.
	 */
	private void exitGame() {

		try {
			if (exitAd != null) {
				final boolean success =
						this.exitAd
								.b(this);
				if (!success) {
					this.mainScene.clearChildScene();
					this.finish();
				}

			} else {
				this.mainScene.clearChildScene();
				this.finish();

			}
		} catch (final Exception e) {

			this.mainScene.clearChildScene();
			this.finish();
		}

	}

	private void openAchievements() {

		// Posted to the UI thread because it is reached from onTimePassed on the engine's update
		// thread, and it starts an activity or shows a dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// When signed out, the request is kept in pendingAchievements and completed by
					// onSignInSucceeded. 9004 is the request code that comes back through
					// onActivityResult.
					if (isGamesSignedIn()) {
						MainMenu.this.pendingAchievements = false;
						MainMenu.this
								.startActivityForResult(
										Games.Achievements.getAchievementsIntent(
												getGamesHelper().getApiClient()),
										9004);
					} else {
						MainMenu.this.pendingAchievements = true;
						requestSignIn();
					}
				} catch (Exception e) {
					// Any exception from the sign-in check or the intent building is shown in a
					// dialog with its message instead of propagating.
					new AlertDialog.Builder(MainMenu.this,
							R.style.DialogTheme)
							.setMessage(e.getMessage()).setNeutralButton(
							android.R.string.ok,
							null).create().show();
				}
			}
		});
	}

	private void openLeaderboards() {

		// Same flow as openAchievements, using pendingLeaderboards and request code 9002.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (isGamesSignedIn()) {
						MainMenu.this.pendingLeaderboards = false;
						MainMenu.this
								.startActivityForResult(
										Games.Leaderboards
												.getAllLeaderboardsIntent(
														getGamesHelper().getApiClient()),
										9002);
					} else {
						MainMenu.this.pendingLeaderboards = true;
						requestSignIn();
					}
				} catch (Exception e) {
					new AlertDialog.Builder(MainMenu.this,
							R.style.DialogTheme)
							.setMessage(e.getMessage()).setNeutralButton(
							android.R.string.ok,
							null).create().show();
				}
			}
		});
	}

	/**
	 * Picks one path in this order. First, the Appodeal interstitial when it is loaded; its closed
	 * and show-failed callbacks open the mode scene. Otherwise gameAd, whose listener opens the
	 * mode scene when b returns true. In every other case (no gameAd, a false return or any
	 * exception) the mode scene opens immediately.
	 */
	private void showStartAd() {
		try {
			if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
				Appodeal.show(this, Appodeal.INTERSTITIAL);
			} else if (gameAd != null) {
				final boolean success =
						this.gameAd
								.b(this);
				if (!success) {
					showModeScene();
				}
			} else {
				showModeScene();
			}
		} catch (final Exception e) {
			showModeScene();
		}
	}

	/**
	 * Does nothing while offline or while a sign-in is already running. In that case the pending
	 * flag set by the caller stays true until onStart or a sign-in callback clears it.
	 */
	private void requestSignIn() {
		if (isNetworkAvailable() && !this.signInInProgress) {
			this.signInInProgress = true;
			getGamesHelper().beginUserInitiatedSignIn();
		}
	}

	private void showModeScene() {
		// The three flags control draw, update and touch modality. Modal update and modal touch
		// stop the main scene's buttons from reacting while the mode scene is up, and the main
		// scene still draws beneath it.
		this.mainScene.setChildScene(this.modeScene, false,
				true, true);
	}

	/**
	 * While online, every result is forwarded to the helper, including those for request codes
	 * 9002 and 9004. A reconnect-required response triggers reconnectClient, and any exception it
	 * throws is ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int responseCode, final Intent intent) {

		super.onActivityResult(requestCode, responseCode, intent);
		if (isNetworkAvailable()) {
			getGamesHelper().onActivityResult(requestCode, responseCode,
					intent);
			if (responseCode == PurchaseHelper.RESULT_RECONNECT_REQUIRED) {
				// reconnect
				try {
					getGamesHelper().reconnectClient();
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent event,
			final Scene.ITouchArea touchArea, final float pX, final float pY) {
		// Touches are only recorded here, on the press alone, and acted on in onTimePassed;
		// returning false leaves the event unconsumed by this listener.
		if (!event.isActionDown()) {
			return false;
		}
		if (touchArea.equals(this.playButton)) {
			// Action codes run from 1 to 9 in the order of these branches and must match the
			// branches in onTimePassed; 0 means nothing is pending.
			this.pendingAction = 1;
			animatePress(this.playButton);

		} else if (touchArea.equals(this.leaderboardsButton)) {
			this.pendingAction = 2;
			animatePress(this.leaderboardsButton);

		} else if (touchArea.equals(this.achievementsButton)) {
			this.pendingAction = 3;
			animatePress(this.achievementsButton);

		} else if (touchArea.equals(this.settingsButton)) {
			this.pendingAction = 4;
			animatePress(this.settingsButton);

		} else if (touchArea.equals(this.quitButton)) {
			this.pendingAction = 5;
			animatePress(this.quitButton);

		} else if (touchArea.equals(this.classicButton)) {
			this.pendingAction = 6;
			animatePress(this.classicButton);

		} else if (touchArea.equals(this.timerButton)) {
			this.pendingAction = 7;
			animatePress(this.timerButton);

		} else if (touchArea.equals(this.endlessButton)) {
			this.pendingAction = 8;
			animatePress(this.endlessButton);

		} else if (touchArea.equals(this.backButton)) {
			this.pendingAction = 9;
			animatePress(this.backButton);

		}

		return false;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Makes the window fullscreen and keeps the screen on while the menu is open.
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppRater.init(new AppRater.Config(2, 5));

		handler = new Handler();
		gestureDetector =
				new GestureDetector(
						this,
						gestureListener);

		sdkVersion = Build.VERSION.SDK_INT;

		// API 19 and later use immersive sticky mode, where a swipe reveals the bars only for a
		// moment. Older levels only hide the navigation bar and rely on gestureListener to bring
		// it back for 2 s.
		if (sdkVersion >= 19) {

			getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN);

			final View decorView = getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// Hide the system bars again once they become visible.
							if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
								decorView
										.setSystemUiVisibility(
												View.SYSTEM_UI_FLAG_LAYOUT_STABLE
														| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
														| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
														| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
														| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
														| View.SYSTEM_UI_FLAG_FULLSCREEN);
							}
						}
					});

		} else {

			getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		}
		// The ad setup inside initAds is itself delayed by 250 ms, so gameAd and exitAd are still
		// null right after onCreate returns.
		initAds();

	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back first closes the mode scene if it is open, and only exits from the main menu. The
		// back press is always consumed; every other key is reported unhandled.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// mainScene is null until onLoadScene runs, so a back press before that goes straight
			// to exitGame.
			if ((this.mainScene != null) && this.mainScene.hasChildScene()) {
				/* Close the mode scene. */
				this.mainScene.clearChildScene();
			} else {
				exitGame();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onLoadComplete() {

		// Runs after the scene has loaded, so the permission prompt appears over the menu. Below
		// API 23 permissions are granted at install, and nothing is asked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestStoragePermissions();
		}
	}

	@Override
	public Engine onLoadEngine() {
		this.camera =
				new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Portrait engine with sound enabled, which loadClickSound depends on.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT),
				this.camera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {

		// Load background

		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath(
						"gfx/"); //$NON-NLS-1$

		// The background gets its own 2048 by 2048 atlas and is placed at 0,0 in it.
		BitmapTextureAtlas backgroundAtlas =
				new BitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.backgroundRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								backgroundAtlas,
								this,
								"background1.png", 0, 0);
		this.mEngine.getTextureManager().loadTextures(backgroundAtlas);

		// Load textures

		BuildableBitmapTextureAtlas textureAtlas =
				new BuildableBitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Regions in this atlas get no fixed position. The build call below packs them, so their
		// coordinates are valid only after the build succeeds.
		this.logoRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "logo.png"); //$NON-NLS-1$

		this.playButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_play.png"); //$NON-NLS-1$

		this.leaderboardsButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_leaderboards.png"); //$NON-NLS-1$

		this.achievementsButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_achievements.png"); //$NON-NLS-1$

		this.settingsButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_settings.png"); //$NON-NLS-1$

		this.quitButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_quit.png"); //$NON-NLS-1$

		this.classicButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_classic.png"); //$NON-NLS-1$

		this.timerButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_timer.png"); //$NON-NLS-1$

		this.endlessButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_endless.png"); //$NON-NLS-1$

		this.backButtonRegion =
				BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								textureAtlas,
								this, "btn_back.png"); //$NON-NLS-1$

		// Load all textures into the game

		try {

			// Packs all ten images with a spacing of 1 between them. If they do not fit, the
			// packing exception is logged and the activity ends.
			textureAtlas
					.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							1));
			this.mEngine
					.getTextureManager()
					.loadTextures(
							textureAtlas);

		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {

			Log.e("Easter Eggs Crush Mania",
					"Game loading error.");

			finish();
		}

	}

	@Override
	public Scene onLoadScene() {

		// Each scene gets two layer entities, at indices 0 and 1, before anything else, because
		// buildScenes attaches all content through getChild(0).
		this.mainScene = new Scene();
		this.modeScene = new Scene();

		this.mainScene.attachChild(new Entity(), 0);
		this.mainScene.attachChild(new Entity(), 1);

		this.modeScene.attachChild(new Entity(), 0);
		this.modeScene.attachChild(new Entity(), 1);

		this.modeScene.setBackgroundEnabled(true);

		// Store some initial preferences
		this.soundEnabled =
				PrefsHelper.getBooleanPref(
						this,
						getResources().getString(
								R.string.prefs_sound),
						true);

		this.gamesEnabled =
				PrefsHelper.getBooleanPref(
						this,
						getResources().getString(
								R.string.prefs_games),
						true);

		// Play services-related flags
		this.pendingLeaderboards = false;
		this.pendingAchievements = false;
		this.signInInProgress = false;

		buildScenes();

		this.mainScene.setOnAreaTouchListener(this);
		this.modeScene.setOnAreaTouchListener(this);

		// Not auto-resetting: it fires once 0.07 s after creation or after the last reset, then
		// waits for animatePress to reset it. The same handler is registered on both scenes so
		// that presses in either scene are acted on.
		this.timerHandler = new TimerHandler(0.07f, false, this);

		this.mainScene.registerUpdateHandler(this.timerHandler);
		this.modeScene.registerUpdateHandler(this.timerHandler);

		return this.mainScene;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads both preferences after returning from SettingsActivity, then restacks the
		// buttons to match.
		this.soundEnabled =
				PrefsHelper.getBooleanPref(
						this,
						getResources().getString(
								R.string.prefs_sound),
						true);

		this.gamesEnabled =
				PrefsHelper.getBooleanPref(
						this,
						getResources().getString(
								R.string.prefs_games),
						true);

		// Re-align the menu buttons

		if (this.leaderboardsButton != null) {

			// The surrounding null check skips this when onResume runs before onLoadScene has
			// created the sprites. With 200-unit buttons, enabling games puts Settings at 1380 and
			// Quit at 1620, below Achievements at 1140. Disabling moves them up to 900 and 1140,
			// under Play at 660.
			final float buttonHorSpace = (CAMERA_WIDTH - this.playButtonRegion.getWidth()) / 2;
			final float groupVerticalSpace = 40;

			if (this.gamesEnabled) {
				// Achievements keeps the Y set in layoutMenuButtons, so restoring the full layout
				// only needs Settings and Quit moved back.
				this.settingsButton.setPosition(buttonHorSpace, this.achievementsButton.getY()
						+ this.achievementsButton.getHeight() + groupVerticalSpace);

				this.quitButton.setPosition(buttonHorSpace, this.settingsButton.getY()
						+ this.settingsButton.getHeight() + groupVerticalSpace);

				this.leaderboardsButton.setVisible(true);
				this.achievementsButton.setVisible(true);

			} else {
				this.leaderboardsButton.setVisible(false);
				this.achievementsButton.setVisible(false);

				this.settingsButton.setPosition(buttonHorSpace, this.playButton.getY()
						+ this.playButton.getHeight() + groupVerticalSpace);

				this.quitButton.setPosition(buttonHorSpace, this.settingsButton.getY()
						+ this.settingsButton.getHeight() + groupVerticalSpace);

			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		this.gamesEnabled =
				PrefsHelper.getBooleanPref(
						this,
						getResources().getString(
								R.string.prefs_games),
						true);

		// Resets the sign-in bookkeeping so that a request made before the activity stopped is not
		// completed later. The helper is started only when online and games are enabled, and
		// AppRater then decides whether to prompt.
		this.pendingLeaderboards = false;
		this.pendingAchievements = false;
		this.signInInProgress = false;

		if (isNetworkAvailable()) {
			if (gamesEnabled) {
				getGamesHelper().onStart(
						this);
			}
		}

		AppRater.onStart(this);
		AppRater.showRateDialogIfNeeded(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the helper under the same two conditions that onStart checked, evaluated again at
		// this moment.
		if (isNetworkAvailable()) {
			if (this.gamesEnabled) {
				getGamesHelper().onStop();
			}
		}
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {

		// Each branch clears pendingAction before acting, so the action runs once per press. If
		// two buttons are pressed within 0.07 s, only the later code is acted on, because the
		// second press overwrites the first and resets the timer.
		if (this.pendingAction == 1) {

			this.pendingAction = 0;

			if (this.firstPlay) {
				this.firstPlay = false;
				showStartAd();
			} else {

				showModeScene();
			}
		} else if (this.pendingAction == 2) {

			this.pendingAction = 0;
			openLeaderboards();

		} else if (this.pendingAction == 3) {

			this.pendingAction = 0;
			openAchievements();

		} else if (this.pendingAction == 4) {

			this.pendingAction = 0;
			startActivity(new Intent(this,
					SettingsActivity.class));

		} else if (this.pendingAction == 5) {

			this.pendingAction = 0;
			exitGame();

		} else if (this.pendingAction == 6) {

			this.pendingAction = 0;
			startGameMode("classic");

		} else if (this.pendingAction == 7) {

			this.pendingAction = 0;
			startGameMode("timer");

		} else if (this.pendingAction == 8) {

			this.pendingAction = 0;
			startGameMode("endless");

		} else if (this.pendingAction == 9) {

			this.pendingAction = 0;
			// Returns from the mode scene to its parent, the same outcome the back key gets
			// through clearChildScene.
			this.modeScene.back();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Feeds the gesture detector before the default handling, so tap and fling detection sees
		// every event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// System-bar flags can be reset while another window has focus, such as the dialogs shown
		// here, so they are applied again when focus returns.
		if (hasFocus) {

			if (sdkVersion >= 19) {

				getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN);

			} else {

				getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

			}

		}
	}

	// =========================================
	// CUSTOM
	// =========================================

	private void initAds() {


		// Runs 250 ms after onCreate and then on the UI thread; until it runs, gameAd and exitAd
		// are null. Each object gets one listener whose a(boolean) callback continues the flow:
		// gameAd's opens the mode scene, and exitAd's clears the child scene and finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainMenu.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						f.a(MainMenu.this);

						MainMenu.this.gameAd = i.b();
						MainMenu.this.gameAd.a(com.appbrain.b.f);
						MainMenu.this.gameAd.a(new j() {
							@Override
							public void a(boolean b) {
								MainMenu.this.showModeScene();
							}

							@Override
							public void a() {

							}

							@Override
							public void a(j.a status) {

							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onClick() {

							}
						});
						MainMenu.this.gameAd.a(MainMenu.this);

						MainMenu.this.exitAd = i.b();
						MainMenu.this.exitAd.a(com.appbrain.b.i);
						MainMenu.this.exitAd.a(new j() {
							@Override
							public void a(boolean b) {
								MainMenu.this.mainScene.clearChildScene();
								MainMenu.this.finish();
							}

							@Override
							public void a() {

							}

							@Override
							public void a(j.a status) {

							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onClick() {

							}
						});
						MainMenu.this.exitAd.a(MainMenu.this);

						// Both the closed and the show-failed callbacks open the mode scene. The
						// Appodeal branch of showStartAd relies on one of them to move past the
						// main menu.
						Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
							@Override
							public void onInterstitialLoaded(boolean isPrecache) {

							}

							@Override
							public void onInterstitialFailedToLoad() {

							}

							@Override
							public void onInterstitialShown() {

							}

							@Override
							public void onInterstitialShowFailed() {
								MainMenu.this.showModeScene();
							}

							@Override
							public void onInterstitialClicked() {

							}

							@Override
							public void onInterstitialClosed() {
								MainMenu.this.showModeScene();
							}

							@Override
							public void onInterstitialExpired() {

							}

						});

						Appodeal.muteVideosIfCallsMuted(true);
						Appodeal.disableLocationPermissionCheck();
						// Consent defaults to true when no value has been stored, as
						// readGdprConsent shows.
						boolean consent = readGdprConsent(getApplicationContext());
						Appodeal.initialize(MainMenu.this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, consent);
					}
				});
			}
		}, 250);

	}

	/**
	 * Must run after both layout methods, because it registers the sprites they create. Each scene
	 * receives touches only for its own buttons.
	 */
	private void registerTouchAreas() {

		this.mainScene.registerTouchArea(this.playButton);
		this.mainScene
				.registerTouchArea(this.leaderboardsButton);
		this.mainScene
				.registerTouchArea(this.achievementsButton);
		this.mainScene.registerTouchArea(this.settingsButton);
		this.mainScene.registerTouchArea(this.quitButton);
		this.modeScene.registerTouchArea(this.classicButton);
		this.modeScene.registerTouchArea(this.timerButton);
		this.modeScene.registerTouchArea(this.endlessButton);
		this.modeScene.registerTouchArea(this.backButton);
	}

	private void addBackgrounds() {

		final int groupNumber = 0;

		// Both scenes draw the same background region at 0,0, each through its own sprite.
		this.mainScene
				.getChild(groupNumber)
				.attachChild(
						new Sprite(
								0,
								0,
								this.backgroundRegion.getWidth(),
								this.backgroundRegion.getHeight(),
								this.backgroundRegion));

		this.modeScene
				.getChild(groupNumber)
				.attachChild(
						new Sprite(
								0,
								0,
								this.backgroundRegion.getWidth(),
								this.backgroundRegion.getHeight(),
								this.backgroundRegion));

	}

	private void addLogo() {

		final int groupNumber = 0;

		// Centers the logo horizontally at y 160; for example, an 800-wide logo starts at x 540 -
		// 400 = 140. Each scene gets its own copy.
		final Sprite logoSprite =
				new Sprite(
						CAMERA_WIDTH / 2 - this.logoRegion.getWidth() / 2,
						160,
						this.logoRegion.getWidth(),
						this.logoRegion.getHeight(),
						this.logoRegion);
		final Sprite logoSprite2 =
				new Sprite(
						CAMERA_WIDTH / 2 - this.logoRegion.getWidth() / 2,
						160,
						this.logoRegion.getWidth(),
						this.logoRegion.getHeight(),
						this.logoRegion);

		// Loops a 3 s pulse: 1.5 s growing to 1.125 times the size, then 1.5 s shrinking back.
		logoSprite
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(1.5f, 1.0f, 1.125f),
								new ScaleModifier(1.5f, 1.125f, 1.0f))));
		logoSprite
				.setBlendFunction(
						GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);

		logoSprite2
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(1.5f, 1.0f, 1.125f),
								new ScaleModifier(1.5f, 1.125f, 1.0f))));
		logoSprite2
				.setBlendFunction(
						GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);

		this.mainScene.getChild(groupNumber).attachChild(logoSprite);
		this.modeScene.getChild(groupNumber).attachChild(logoSprite2);

	}

	private void layoutMenuButtons() {

		final int buttonsY = 960;
		final float groupVerticalSpace = 40f;
		final float buttonHorSpace = (CAMERA_WIDTH - this.playButtonRegion.getWidth()) / 2;

		// Play's top is 960 minus one and a half of its heights; a 200-unit button starts at 660,
		// and each later button sits 40 units below the previous bottom.
		this.playButton =
				new Sprite(
						buttonHorSpace,
						buttonsY - this.playButtonRegion.getHeight() * 1.5f,
						this.playButtonRegion.getWidth(),
						this.playButtonRegion.getHeight(),
						this.playButtonRegion);
		this.mainScene.getChild(0).attachChild(this.playButton);

		this.leaderboardsButton =
				new Sprite(
						buttonHorSpace,
						this.playButton.getY() + this.playButton.getHeight()
								+ groupVerticalSpace,
						this.leaderboardsButtonRegion
								.getWidth(),
						this.leaderboardsButtonRegion
								.getHeight(),
						this.leaderboardsButtonRegion);
		this.mainScene.getChild(0).attachChild(this.leaderboardsButton);

		this.achievementsButton =
				new Sprite(
						buttonHorSpace,
						this.leaderboardsButton.getY()
								+ this.leaderboardsButton.getHeight()
								+ groupVerticalSpace,
						this.achievementsButtonRegion
								.getWidth(),
						this.achievementsButtonRegion
								.getHeight(),
						this.achievementsButtonRegion);
		this.mainScene
				.getChild(0).attachChild(
				this.achievementsButton);

		this.settingsButton =
				new Sprite(
						buttonHorSpace,
						this.achievementsButton.getY()
								+ this.achievementsButton.getHeight()
								+ groupVerticalSpace,
						this.settingsButtonRegion
								.getWidth(),
						this.settingsButtonRegion
								.getHeight(),
						this.settingsButtonRegion);
		this.mainScene.getChild(0).attachChild(this.settingsButton);

		this.quitButton =
				new Sprite(
						buttonHorSpace,
						this.settingsButton.getY()
								+ this.settingsButton.getHeight()
								+ groupVerticalSpace,
						this.quitButtonRegion
								.getWidth(),
						this.quitButtonRegion
								.getHeight(),
						this.quitButtonRegion);
		this.mainScene.getChild(0).attachChild(this.quitButton);

		// When games are disabled at build time, the two Play Games buttons are hidden and
		// Settings and Quit move up into their slots, the same rule that onResume applies later.
		if (!this.gamesEnabled) {
			this.leaderboardsButton.setVisible(false);
			this.achievementsButton.setVisible(false);

			this.settingsButton.setPosition(buttonHorSpace, this.playButton.getY()
					+ this.playButton.getHeight() + groupVerticalSpace);

			this.quitButton.setPosition(buttonHorSpace, this.settingsButton.getY()
					+ this.settingsButton.getHeight() + groupVerticalSpace);
		}

	}

	private void buildScenes() {

		// Order matters. Backgrounds come first so later sprites in layer 0 draw on top. Touch
		// registration comes after both layouts because it needs the sprites they create.
		addBackgrounds();
		addLogo();
		layoutMenuButtons();
		layoutModeButtons();
		registerTouchAreas();
		loadClickSound();

	}

	private PurchaseHelper getGamesHelper() {
		// Builds the helper and installs its listener only once; every later call returns the same
		// instance.
		if (this.gamesHelper == null) {
			this.gamesHelper = new PurchaseHelper(this, 1);
			this.gamesHelper.enableDebugLog(false);
			PurchaseHelper.PurchaseListener gamesListener = new PurchaseHelper.PurchaseListener() {

				@Override
				public void onSignInSucceeded() {

					// Leaderboards win if both flags are set. Each branch clears its own flag and
					// signInInProgress, so a success with neither flag pending leaves
					// signInInProgress set until onStart or a failure resets it.
					if (MainMenu.this.pendingLeaderboards) {

						MainMenu.this.signInInProgress = false;
						MainMenu.this.pendingLeaderboards = false;

						MainMenu.this
								.startActivityForResult(
										Games.Leaderboards
												.getAllLeaderboardsIntent(
														getGamesHelper().getApiClient()),
										9002);

					} else if (MainMenu.this.pendingAchievements) {

						MainMenu.this.signInInProgress = false;
						MainMenu.this.pendingAchievements = false;

						MainMenu.this
								.startActivityForResult(
										Games.Achievements
												.getAchievementsIntent(
														getGamesHelper().getApiClient()),
										9004);

					}

				}

				@Override
				public void onSignInFailed() {

					MainMenu.this.signInInProgress = false;
					MainMenu.this.pendingLeaderboards = false;
					MainMenu.this.pendingAchievements = false;
				}

			};
			this.gamesHelper.setup(gamesListener);
		}
		return this.gamesHelper;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestStoragePermissions() {
		// Collects the missing permissions. A title is added only when storage is missing and its
		// rationale flag is false, and then a dialog is shown before the request. When storage is
		// missing and the rationale flag is true, the request goes out directly. When storage is
		// already granted, nothing happens.
		final List<String> permissions = new ArrayList<>();
		final List<String> titles = new ArrayList<>();

		if (!addIfPermissionMissing(permissions,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			titles.add("External Storage");
		}

		if (permissions.size() > 0) {
			final String[] permissionArray = permissions.toArray(new String[permissions.size()]);
			if (titles.size() > 0) {
				// With the single storage title the message ends "grant access to External
				// Storage."; any further titles would be joined with commas.
				String header = "This game needs some additional permissions to show you a high quality content. " +
						"Therefore, it is very advisable to grant access to " + titles.get(0);
				for (int i = 1; i < titles.size(); i++) {
					header += ", " + titles.get(i);
				}
				header += ".";
				showRationaleDialog(header, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(permissionArray, REQUEST_PERMISSION);
					}
				});

			} else {
				requestPermissions(permissionArray, REQUEST_PERMISSION);
			}
		}
	}

	/**
	 * Adds the permission when it is not granted and then returns
	 * shouldShowRequestPermissionRationale. A granted permission returns true and adds nothing, so
	 * the caller gets false only for a missing permission whose rationale flag is false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean addIfPermissionMissing(List<String> permissions, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(permission);
			return shouldShowRequestPermissionRationale(permission);
		}
		return true;
	}

	private void showRationaleDialog(String rationale, DialogInterface.OnClickListener action) {
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
				R.style.DialogTheme);
		builder.setMessage(rationale);
		builder.setPositiveButton("OK", action);
		// Cancel closes the dialog without requesting, so permissions are requested only through
		// OK.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void startGameMode(String mode) {

		// Passes the chosen mode as the "mode" extra, then finishes the menu so it is not kept
		// beneath the game.
		final Intent i = new Intent();
		i.putExtra("mode", mode);
		i.setClass(
				getApplicationContext(),
				GameScreen.class);
		this.startActivity(i);
		this.finish();
	}

	private void animatePress(Sprite currentButton) {

		if (this.soundEnabled) {
			this.clickSound.play();
		}

		// Clearing first restarts the animation even if an earlier press is still scaling this
		// button.
		currentButton.clearEntityModifiers();

		// Scales up over 0.025 s and back down over 0.025 s, 0.05 s in total, which ends before
		// the 0.07 s timer fires the action.
		currentButton
				.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(
								0.025f, 1.00f,
								1.05f),
						new ScaleModifier(
								0.025f,
								1.05f, 1.00f)));

		this.timerHandler.reset();
	}

	private boolean readGdprConsent(Context context) {
		// Reads the stored consent flag from a private preferences file and treats a missing entry
		// as consent given.
		SharedPreferences sp = context.getSharedPreferences("appodeal", MODE_PRIVATE);
		return sp.getBoolean("result_gdpr", true);
	}

}
