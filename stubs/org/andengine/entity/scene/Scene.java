// Stand-in for AndEngine's Scene: the root entity, drawn over its background.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

/**
 * Draws its background every frame, where AndEngine skips a disabled one.
 */
public class Scene extends Entity {
	private Background mBackground = new Background(0, 0, 0);

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		this.mBackground.onDraw(pGLState, pCamera);
		super.onManagedDraw(pGLState, pCamera);
	}
}
