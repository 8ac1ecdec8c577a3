// Stand-in for AndEngine's Background: a plain colour, which would clear the frame under GL.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
