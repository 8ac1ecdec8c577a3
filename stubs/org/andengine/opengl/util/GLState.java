// Stand-in for AndEngine's GLState: the GL switches a draw asks for, kept without GL.
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	public void enableDither() {
		this.mDitherEnabled = true;
	}
}
