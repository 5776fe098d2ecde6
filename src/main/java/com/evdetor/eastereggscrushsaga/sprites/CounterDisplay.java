/*
 * Draws a non-negative integer as a row of digit sprites centered on startX, using textures
 * indexed by digit value. setValue splits the number into digits, and layout rebuilds every sprite
 * on the parent entity.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CounterDisplay {

	private IEntity parent;
	protected TextureRegion[] textures;
	private float startX, y;
	private ArrayList<Sprite> digitSprites;
	private ArrayList<Integer> digits;

	public CounterDisplay(IEntity parent, TextureRegion[] textureRegions, float startX, float y) {
		this.parent = parent;
		this.textures = textureRegions;
		this.startX = startX;
		// Stored as the top edge, so the given y becomes the digits' vertical center.
		this.y = y - textures[0].getHeight() / 2;

		digitSprites = new ArrayList<Sprite>(10);
		digits = new ArrayList<Integer>(10);

		digits.add(0);
		layout();
	}

	public void setValue(int score) {
		int remainder = score;

		digits.clear();
		if (score > 0) {
			// Digits come out least significant first, so 305 yields 5, 0, 3, which is then
			// reversed to 3, 0, 5. Zero or negative input shows a single 0.
			while (remainder > 0) {
				int next = remainder / 10;
				int digit = remainder - next * 10;
				digits.add(digit);
				remainder = next;
			}
			Collections.reverse(digits);
		} else {
			digits.add(0);
		}
		layout();
	}

	private void layout() {
		int displaySize = digits.size();

		// Centering assumes every digit has the width of textures[0].
		float startingX = startX - (textures[0].getWidth() / 2 * displaySize);

		for (int i = 0; i < digitSprites.size(); i++) {
			parent.detachChild(digitSprites.get(i));
		}
		digitSprites.clear();

		for (int i = 0; i < displaySize; i++) {
			int digit = digits.get(i);
			Sprite sprite = new Sprite(startingX + i * textures[digit].getWidth(), y, textures[digit].getWidth(), textures[digit].getHeight(), textures[digit]);
			digitSprites.add(sprite);
			parent.attachChild(sprite);
		}
	}
}
