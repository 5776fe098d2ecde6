/*
 * Places a 256-pixel sprite on a grid of 256-pixel cells whose origin is (28, 355).
 */
package com.evdetor.eastereggscrushsaga.sprites;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LargeTileSprite extends BaseSprite {

	public LargeTileSprite(int column, int row, final TextureRegion pTextureRegion) {
		super(column * 256 + 28, row * 256 + 355, 256, 256, pTextureRegion);
	}
}
