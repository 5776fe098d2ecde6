// Stand-in for AndEngine (GLES1): nothing is drawn, so the options are only named.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
