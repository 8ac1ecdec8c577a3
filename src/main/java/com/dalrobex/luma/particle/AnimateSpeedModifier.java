/*
 * Starts a looping frame animation with one fixed per-frame duration on each particle as it
 * spawns, and does nothing on later updates.
 */
package com.dalrobex.luma.particle;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public class AnimateSpeedModifier<T extends IEntity> implements IParticleModifier<T> {

    private long mSpeed = 0;
	public AnimateSpeedModifier(long pSpeed) {
        mSpeed = pSpeed;
	}


	/**
	 * The entity must be an AnimatedSprite despite the wider type bound, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
        ((AnimatedSprite)pParticle.getEntity()).animate(mSpeed,true);
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {

	}
}
