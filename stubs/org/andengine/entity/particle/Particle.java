// Stand-in for AndEngine's Particle: its entity, life and expire time, and a physics handler whose
// velocity and acceleration move the entity on each update.
package org.andengine.entity.particle;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

public class Particle<T extends IEntity> {
	private static final float EXPIRE_TIME_NEVER = -1;

	private T mEntity;
	private PhysicsHandler mPhysicsHandler;
	private float mLifeTime;
	private float mExpireTime = EXPIRE_TIME_NEVER;
	private boolean mExpired;

	public T getEntity() {
		return this.mEntity;
	}

	public void setEntity(final T pEntity) {
		this.mEntity = pEntity;
		this.mPhysicsHandler = new PhysicsHandler(pEntity);
	}

	public PhysicsHandler getPhysicsHandler() {
		return this.mPhysicsHandler;
	}

	public float getLifeTime() {
		return this.mLifeTime;
	}

	public float getExpireTime() {
		return this.mExpireTime;
	}

	public void setExpireTime(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return this.mExpired;
	}

	/** Ages and moves the particle; it expires instead once the step would reach its expire time. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mExpired) {
			return;
		}
		if (this.mExpireTime != EXPIRE_TIME_NEVER && this.mLifeTime + pSecondsElapsed >= this.mExpireTime) {
			this.mExpired = true;
			return;
		}
		this.mLifeTime += pSecondsElapsed;
		this.mPhysicsHandler.onUpdate(pSecondsElapsed);
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
		this.mEntity.onDraw(pGLState, pCamera);
	}

	public void reset() {
		this.mEntity.reset();
		this.mPhysicsHandler.reset();
		this.mExpired = false;
		this.mExpireTime = EXPIRE_TIME_NEVER;
		this.mLifeTime = 0;
	}
}
