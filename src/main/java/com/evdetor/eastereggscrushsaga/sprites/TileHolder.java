/*
 * Holds a tile sprite that can be moved between grid cells. setGridPosition uses TileSprite's
 * 128-pixel cells starting at (28, 355), so column 1, row 0 lands at (156, 355).
 */
package com.evdetor.eastereggscrushsaga.sprites;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TileHolder {

	final Sprite sprite;

	public TileHolder(int column, int row, final TextureRegion pTextureRegion) {
		sprite = new TileSprite(column, row, pTextureRegion);
	}

	public void setGridPosition(int column, int row) {
		sprite.setPosition(column * 128 + 28, row * 128 + 355);
	}

	public Sprite getSprite() {
		return sprite;
	}

}
