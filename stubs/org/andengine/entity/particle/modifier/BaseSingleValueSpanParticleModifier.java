// Stand-in for AndEngine's BaseSingleValueSpanParticleModifier: a value goes from one end to the
// other over a window of the particle's life time and stays at the end after it.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class BaseSingleValueSpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime, mToTime, mFromValue, mToValue;

	public BaseSingleValueSpanParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		this.onSetValue(pParticle, this.mFromValue);
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if (lifeTime >= this.mFromTime) {
			final float done = Math.min(1, (lifeTime - this.mFromTime) / (this.mToTime - this.mFromTime));
			this.onSetValue(pParticle, this.mFromValue + (this.mToValue - this.mFromValue) * done);
		}
	}

	protected abstract void onSetValue(Particle<T> pParticle, float pValue);
}
