// Stand-in for AndEngine (GLES1): a plain check that the padded images' area and sizes fit the atlas.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureBuilder<T, A> implements ITextureBuilder<T, A> {

	private final int mPadding;

	public BlackPawnTextureBuilder(final int pPadding) {
		this.mPadding = pPadding;
	}

	/**
	 * Checks only padded sizes and total area, so sets AndEngine's Black Pawn packer rejects may
	 * pass.
	 */
	@Override
	public void pack(final BitmapTextureAtlas pTextureAtlas, final List<TextureRegion> pTextureRegions) throws TextureAtlasSourcePackingException {
		long area = 0;
		for (final TextureRegion region : pTextureRegions) {
			final int width = region.getWidth() + 2 * this.mPadding;
			final int height = region.getHeight() + 2 * this.mPadding;
			area += (long) width * height;
			if (width > pTextureAtlas.getWidth() || height > pTextureAtlas.getHeight()) {
				throw new TextureAtlasSourcePackingException("An image of " + width + "x" + height + " does not fit the atlas.");
			}
		}
		if (area > (long) pTextureAtlas.getWidth() * pTextureAtlas.getHeight()) {
			throw new TextureAtlasSourcePackingException("The images do not fit the atlas.");
		}
	}
}
