// Stand-in for AndEngine's GLState: the GL switches a draw asks for, which do nothing without GL.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
