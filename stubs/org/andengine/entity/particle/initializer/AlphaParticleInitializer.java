// Stand-in for AndEngine's AlphaParticleInitializer: a spawned particle starts at this alpha.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class AlphaParticleInitializer<T extends IEntity> extends BaseSingleValueParticleInitializer<T> {
	public AlphaParticleInitializer(final float pAlpha) {
		super(pAlpha, pAlpha);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pAlpha) {
		pParticle.getEntity().setAlpha(pAlpha);
	}
}
