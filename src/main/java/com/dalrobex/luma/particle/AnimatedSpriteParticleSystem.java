/*
 * Particle system whose particles are AnimatedSprite entities built from one tiled texture region
 * by the factory passed up to LumaParticleSystem. Its per-frame update repeats the base cycle of
 * spawning, applying modifiers, ageing and retiring particles, and also ticks each sprite entity.
 * Because it does not call the inherited update, the handlers and children registered on this
 * entity are not run.
 */
package com.dalrobex.luma.particle;

import android.graphics.Point;

import java.util.ArrayList;

import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

/**
 *
 * Particle system that renders animated particle quads
 */
public class AnimatedSpriteParticleSystem extends LumaParticleSystem<AnimatedSprite> {

	/**
	 * Convenience constructor
	 */
	public AnimatedSpriteParticleSystem(final BaseParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(new IEntityFactory<AnimatedSprite>() {
			@Override
			public AnimatedSprite create(final float pX, final float pY) {
				return new AnimatedSprite(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			}
		}, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
	}

	/**
	 * Replaces the parent's update rather than adding to it, which would spawn, age and modify
	 * every particle twice a frame.
	 */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mParticlesSpawnEnabled) {
			spawnParticles(pSecondsElapsed);
		}

		final LumaParticle<AnimatedSprite>[] particles = this.mParticles;
		final ArrayList<IParticleModifier<AnimatedSprite>> particleModifiers = this.mParticleModifiers;
		final int particleModifierCountMinusOne = this.mParticleModifierCount - 1;

		for (int i = this.mParticlesAlive - 1; i >= 0; i--) {
			final LumaParticle<AnimatedSprite> particle = particles[i];
			for (int j = particleModifierCountMinusOne; j >= 0; j--) {
				particleModifiers.get(j).onUpdateParticle(particle);
			}
			// The entity's own update is what advances an AnimatedSprite's current frame; the base
			// class makes no such call.
			particle.getEntity().onUpdate(pSecondsElapsed);
			particle.onUpdate(pSecondsElapsed);
			// An expired particle swaps with the last live one. Since i counts down, the particle
			// moved into slot i has already been updated this frame, and the dead one stays in the
			// array for reuse.
			if (particle.isExpired()) {
				this.mParticlesAlive--;
				final int particlesAlive = this.mParticlesAlive;
				particles[i] = particles[particlesAlive];
				particles[particlesAlive] = particle;

				mParticlesDead++;
			}
		}

		// mEmitterPoints must be set and non-empty whenever randomizing is on.
		if(mRandomize) {
			Point p = mEmitterPoints[MathUtils.RANDOM.nextInt(mEmitterPoints.length)];
			mParticleEmitter.setCenter(p.x, p.y);
		}
	}
}
