// Stand-in for AndEngine's TextureOptions: the two filter settings the wallpaper names, which
// matter only to GL.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
