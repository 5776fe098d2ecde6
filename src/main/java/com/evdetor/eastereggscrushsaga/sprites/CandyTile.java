/*
 * Wraps one board tile sprite with its candy type and a numeric state. In state 1, repeated
 * advanceAnimation calls fade the sprite out and then move it to state 3.
 */
package com.evdetor.eastereggscrushsaga.sprites;

import android.opengl.GLES20;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CandyTile {

	final Sprite sprite;
	int type;
	int state;
	int step = 0;

	public CandyTile(int column, int row, final TextureRegion pTextureRegion) {
		sprite = new TileSprite(column, row, pTextureRegion);
		sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		state = 0;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRow() {
		// Inverts the TileSprite placement y = row * 128 + 355. For example, y 611 gives (611 -
		// 355) / 128 = 2.
		return (int) (sprite.getY() - 355) / 128;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public int getColumn() {
		return (int) (sprite.getX() - 28) / 128;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	// while in state 1 the tile fades out over five steps, then moves to state 3
	public void advanceAnimation() {
		// step is raised before the switch, so successive calls set alpha to 0.4, 0.3, 0.2 and 0.
		// The fifth call changes nothing, and the sixth resets step to 0.
		if (state == 1) {
			if (step < 5) {
				step++;
				sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				sprite.setColor(1, 1, 1);
				switch (step) {
				case 0:
					sprite.setScale(0.7f);
					sprite.setAlpha(0.5f);
					break;
				case 1:
					sprite.setScale(0.7f);
					sprite.setAlpha(0.4f);
					break;
				case 2:
					sprite.setScale(0.7f);
					sprite.setAlpha(0.3f);
					break;
				case 3:
					sprite.setScale(0.7f);
					sprite.setAlpha(0.2f);
					break;
				case 4:
					sprite.setScale(0.7f);
					sprite.setAlpha(0f);
					break;
				}
			} else {
				step = 0;
				state = 3;
			}
		}
	}

	public void setType(int pType) {
		type = pType;
	}
}
