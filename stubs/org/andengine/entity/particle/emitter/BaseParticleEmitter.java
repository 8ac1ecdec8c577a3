// Stand-in for AndEngine's BaseParticleEmitter: a centre that can be read and moved.
package org.andengine.entity.particle.emitter;

import org.andengine.engine.handler.IUpdateHandler;

public abstract class BaseParticleEmitter implements IUpdateHandler {
	protected float mCenterX, mCenterY;

	public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	/** Writes where the next particle starts into pOffset[0] (x) and pOffset[1] (y). */
	public abstract void getPositionOffset(float[] pOffset);

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
