// Stand-in for AndEngine (GLES1): build() checks that its images with their padding fit the atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {

	final List<TextureRegion> mTextureRegions = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	/**
	 * Only checks fit; unlike AndEngine, no region is moved and no pixels are stored.
	 */
	public void build(final ITextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureBuilder) throws ITextureBuilder.TextureAtlasSourcePackingException {
		pTextureBuilder.pack(this, this.mTextureRegions);
	}
}
