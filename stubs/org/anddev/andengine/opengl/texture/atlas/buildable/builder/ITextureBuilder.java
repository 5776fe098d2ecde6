// Stand-in for AndEngine (GLES1).
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public interface ITextureBuilder<T, A> {

	/**
	 * Takes regions, not AndEngine's sources with callbacks.
	 */
	void pack(BitmapTextureAtlas pTextureAtlas, List<TextureRegion> pTextureRegions) throws TextureAtlasSourcePackingException;

	class TextureAtlasSourcePackingException extends Exception {

		public TextureAtlasSourcePackingException(final String pMessage) {
			super(pMessage);
		}
	}
}
