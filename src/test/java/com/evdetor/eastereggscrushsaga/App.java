/*
 * Builds activities through Robolectric, advances the main looper's clock so posted and delayed
 * work runs, and turns sprite positions in camera units into touch events on the engine's view.
 * field reads private or static members by reflection for assertions.
 */
package com.evdetor.eastereggscrushsaga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a player does: launched from the launcher intent, touched on the engine's view,
 * the Back key.
 */
final class App {

	static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evdetor.eastereggscrushsaga");
	}

	static ActivityController<MainMenu> launch() {
		// setup runs create, start, resume and visible, so the menu is on screen when this
		// returns.
		return Robolectric.buildActivity(MainMenu.class, launcherIntent()).setup();
	}

	static void idle(long millis) {
		// Runs everything due on the main looper within the given span, which is how tests let
		// time pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Layer 0 of the main scene: background, logo, Play, Leaderboards, Achievements, Settings, Quit;
	// of the mode scene: background, logo, Classic, Timer, Endless, Back.
	static Sprite button(Scene scene, int index) {
		return (Sprite) ((Entity) scene.getChild(0)).getChild(index);
	}

	static void tap(Activity activity, Sprite sprite) {
		tap(activity, sprite, 0);
	}

	static void tap(Activity activity, Sprite sprite, long holdMillis) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Scales the sprite's centre from the 1080 by 1920 camera to view pixels: a sprite at x 28
		// and 128 wide has its centre at 92, which is 46 px on a 540 px wide view.
		float x = (sprite.getX() + sprite.getWidth() / 2) * view.getWidth() / 1080;
		float y = (sprite.getY() + sprite.getHeight() / 2) * view.getHeight() / 1920;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(holdMillis);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// The pause after the release lets the touch be handled before the caller asserts.
		idle(150);
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	static Object field(Object owner, String name) throws ReflectiveOperationException {
		// Passing a Class reads a static field; only fields declared on that exact class are
		// found, not inherited ones.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}
}
