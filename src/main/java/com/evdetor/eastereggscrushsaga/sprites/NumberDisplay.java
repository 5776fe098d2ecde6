/*
 * Shows a number as digit sprites centered on (centerX, centerY), shrinking them for longer
 * numbers. setValue splits the value into digits, and layout rebuilds every sprite on the parent.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class NumberDisplay {

	private IEntity parent;
	protected TextureRegion[] textures;
	private float centerX, centerY;
	private ArrayList<Sprite> digitSprites;
	private ArrayList<Integer> digits;

	public NumberDisplay(IEntity parent, TextureRegion[] textureRegions, float centerX, float centerY) {
		this.parent = parent;
		this.textures = textureRegions;
		this.centerX = centerX;
		this.centerY = centerY;

		digitSprites = new ArrayList<Sprite>(10);
		digits = new ArrayList<Integer>(10);

		digits.add(1); // default
		layout();
	}

	public void setValue(int score) {
		int remainder = score;
		digits.clear();
		// Values of 1 or less all show a single 1. Larger values are split least significant first
		// and reversed, so 42 gives 2, 4 and then 4, 2.
		if (score > 1) {
			while (remainder > 0) {
				int next = remainder / 10;
				int digit = remainder - next * 10;
				digits.add(digit);
				remainder = next;
			}
			Collections.reverse(digits);
		} else {
			digits.add(1);
		}
		layout();
	}

	private void layout() {
		int displaySize = digits.size();
		float scale = 1;
		// Three digits use scale 0.7, four use 0.5, and any other count uses 1. With digit width
		// 100, three digits span 210, so startingX is centerX - 105.
		if (displaySize == 3) {
			scale = 0.7f;
		}
		if (displaySize == 4) {
			scale = 0.5f;
		}
		// Centering uses the size of textures[1], so all digits are assumed to match it.
		float startingX = centerX - (textures[1].getWidth() * scale * displaySize) / 2.0f;
		float startingY = centerY - (textures[1].getHeight() * scale) / 2.0f;
		for (int i = 0; i < digitSprites.size(); i++) {
			parent.detachChild(digitSprites.get(i));
		}
		digitSprites.clear();
		for (int i = 0; i < displaySize; i++) {
			int digit = digits.get(i);
			Sprite sprite = new Sprite(startingX + i * (textures[digit].getWidth() * scale), startingY, textures[digit].getWidth() * scale, textures[digit].getHeight() * scale, textures[digit]);
			digitSprites.add(sprite);
			parent.attachChild(sprite);
		}
	}
}
