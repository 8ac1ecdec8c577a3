// Stand-in for AndEngine's ExpireParticleModifier: a spawned particle expires at this life time.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ExpireParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mLifeTime;

	public ExpireParticleModifier(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.setExpireTime(this.mLifeTime);
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
	}
}
