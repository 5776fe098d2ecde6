package com.evdetor.eastereggscrushsaga;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, from the launcher intent and prints what the first
 * screen holds. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainMenu menu = App.launch().get();
		App.idle(1000);
		// Assumes child 0 of the scene is a layer whose children are all sprites. Any other child
		// makes a cast fail.
		Entity layer = (Entity) menu.getEngine().getScene().getChild(0);
		for (int i = 0; i < layer.getChildCount(); i++) {
			Sprite sprite = (Sprite) layer.getChild(i);
			System.out.printf("sprite %d at %.0f,%.0f size %.0fx%.0f scale %.2f%s%n", i, sprite.getX(), sprite.getY(),
					sprite.getWidth(), sprite.getHeight(), sprite.getScale(), sprite.isVisible() ? "" : " hidden");
		}
	}
}
