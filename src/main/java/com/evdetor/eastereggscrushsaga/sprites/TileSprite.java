/*
 * Places a 128-pixel sprite at column * 128 + 28, row * 128 + 355.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TileSprite extends BaseSprite {

	public TileSprite(int column, int row, final TextureRegion pTextureRegion) {
		super(column * 128 + 28, row * 128 + 355, 128, 128, pTextureRegion);
	}
}
