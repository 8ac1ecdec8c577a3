/*
 * Particle system whose particles are plain Sprites, each built from one texture region on its
 * slot's first use. All spawning, updating and drawing come unchanged from LumaParticleSystem.
 */
package com.dalrobex.luma.particle;

import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LumaSpriteParticleSystem extends LumaParticleSystem<Sprite> {
		public LumaSpriteParticleSystem(final BaseParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
			// The factory captures the region and the buffer manager, so every particle is built
			// with the same pair.
			super(new IEntityFactory<Sprite>() {
				@Override
				public Sprite create(final float pX, final float pY) {
					return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager);
				}
			}, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
		}
}
