// Stand-in for AndEngine's IEntity: the members that particles, initializers and modifiers use.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public float getAlpha();

	public void setAlpha(float pAlpha);

	public void setColor(float pRed, float pGreen, float pBlue);

	public void setRotation(float pRotation);

	public void setScale(float pScale);

	public void onDraw(GLState pGLState, Camera pCamera);

	public void reset();
}
