/*
 * Starts each new AnimatedSprite particle looping its frames. The value the base initializer draws
 * between the minimum and maximum is used as the per-frame duration passed to animate.
 */
package com.dalrobex.luma.particle;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.BaseSingleValueParticleInitializer;
import org.andengine.entity.sprite.AnimatedSprite;

public class AnimSpeedInitializer extends BaseSingleValueParticleInitializer<AnimatedSprite> {

	public AnimSpeedInitializer(final long pSpeed) {
		this(pSpeed, pSpeed);
	}

	public AnimSpeedInitializer(final float pMinSpeed, final float pMaxSpeed) {
		super(pMinSpeed, pMaxSpeed);
	}

	public float getMinSpeed() {
		return this.mMinValue;
	}

	public float getMaxSpeed() {
		return this.mMaxValue;
	}

	public void setSpeed(final float pSpeed) {
		this.mMinValue = pSpeed;
		this.mMaxValue = pSpeed;
	}

	public void setSpeed(final float pMinSpeed, final float pMaxSpeed) {
		this.mMinValue = pMinSpeed;
		this.mMaxValue = pMaxSpeed;
	}

	@Override
	protected void onInitializeParticle(Particle<AnimatedSprite> pParticle, float pSpeed) {
		// Values of zero or below leave the sprite unanimated. Other values are truncated, so 40.7
		// becomes 40.
		if (pSpeed > 0){
			pParticle.getEntity().animate((long)pSpeed,true);
		}
	}
}
