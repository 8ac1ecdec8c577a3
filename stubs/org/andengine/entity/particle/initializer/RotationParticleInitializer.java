// Stand-in for AndEngine's RotationParticleInitializer: a spawned particle starts at this rotation.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> extends BaseSingleValueParticleInitializer<T> {
	public RotationParticleInitializer(final float pRotation) {
		super(pRotation, pRotation);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pRotation) {
		pParticle.getEntity().setRotation(pRotation);
	}
}
