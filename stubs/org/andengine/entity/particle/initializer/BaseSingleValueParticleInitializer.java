// Stand-in for AndEngine's BaseSingleValueParticleInitializer: draws one value between min and max
// for each particle and hands it on.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public abstract class BaseSingleValueParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	protected float mMinValue;
	protected float mMaxValue;

	public BaseSingleValueParticleInitializer(final float pMinValue, final float pMaxValue) {
		this.mMinValue = pMinValue;
		this.mMaxValue = pMaxValue;
	}

	@Override
	public final void onInitializeParticle(final Particle<T> pParticle) {
		this.onInitializeParticle(pParticle, MathUtils.random(this.mMinValue, this.mMaxValue));
	}

	protected abstract void onInitializeParticle(Particle<T> pParticle, float pValue);
}
