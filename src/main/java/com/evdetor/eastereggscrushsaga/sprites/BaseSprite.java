/*
 * Common abstract Sprite base for the game's tile sprites, with a constructor taking integer
 * position and size.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseSprite extends Sprite {

	public BaseSprite(final int pX, final int pY, final int pWidth, final int pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}
}
