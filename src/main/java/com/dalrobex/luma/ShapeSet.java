/*
 * Configures a particle system manager's emitters from per-layer settings for one shape set.
 * Callers build ShapeLayer objects through createLayer, store them in the public layer fields, and
 * then call initLayers. For the small, large, mg and fg layers, the sign of the layer's
 * mAnimateSpeed picks between the manager's animated-sprite systems and its plain-sprite systems.
 * The other family is reset and stopped, and the chosen family is rebuilt by
 * ShapeLayer.initParticleSystem. That method derives velocities, lifetime and rotation from the
 * flow direction, density and camera size, then swaps in fresh initializers and modifiers before
 * spawning resumes.
 */
package com.dalrobex.luma;

import android.graphics.Point;
import android.opengl.GLES20;

import com.dalrobex.luma.particle.AnimSpeedInitializer;
import com.dalrobex.luma.particle.AnimatedSpriteParticleSystem;
import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;
import com.dalrobex.luma.particle.LumaSpriteParticleSystem;

import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class ShapeSet {

	/**
	 * Callers assign these fields directly, and initLayers skips any that are still null; only
	 * swLayer, lwLayer, mgLayer and fgLayer are read there.
	 */
	public ShapeLayer bgLayer;
	public ShapeLayer swLayer;
	public ShapeLayer lwLayer;
	public ShapeLayer mgLayer;
	public ShapeLayer fgLayer;

	/**
	 * Returned boxed as an Integer by getShapeID.
	 */
	private int mShapeId;
	/**
	 * Supplies the system lists, emitter points, flow direction, screen density factor and camera
	 * size that initLayers passes to each layer.
	 */
	private ParticleSystemManager psManager;

	public ShapeSet(int shapeId, ParticleSystemManager psManager) {
		super();
		this.mShapeId = shapeId;
		this.psManager = psManager;
	}
	
	/**
	 * ShapeLayer is an inner class, so it needs this ShapeSet as its enclosing instance; the new
	 * layer is returned but not stored in any field.
	 */
	public ShapeLayer createLayer(int src, int dest, float minSpeed, float maxSpeed, 
			float minScale, float maxScale, float rotation, boolean rotates, long animateSpeed) {
		// Density (1) and the colour-keyed flag (false) keep their defaults until set separately.
		return new ShapeLayer(src, dest, minSpeed, maxSpeed, 
				minScale, maxScale, rotation, rotates, animateSpeed);
	}
	
	/**
	 * For each non-null layer, the disable pass runs before the init pass, so only one family of a
	 * pair is spawning afterwards. Example: fgLayer with animateSpeed 100 resets fgSystems and
	 * rebuilds fgASystems tinted with primaryColor; with animateSpeed 0 the roles swap. Only
	 * primaryColor and secondaryColor are read here.
	 */
	public void initLayers(ColorHolder primaryColor, ColorHolder secondaryColor, ColorHolder tertiaryColor, ColorHolder bgColor) {
		
		if(swLayer != null) {
			// small
			if(swLayer.mAnimateSpeed > 0) {
				// Small layer tints with 1,1,1, so ColorParticleInitializer leaves the texture's
				// own colours unchanged.
				for(int i = 0; i < psManager.specialSystemsS.size(); i++) {
					swLayer.disableParticleSystem(psManager.specialSystemsS.get(i));
				}
				for(int i = 0; i < psManager.specialASystemsS.size(); i++) {
					AnimatedSpriteParticleSystem system = psManager.specialASystemsS.get(i);
					swLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, 1f, 1f, 1f);
				}
			} else {
				for(int i = 0; i < psManager.specialASystemsS.size(); i++) {
					swLayer.disableParticleSystem(psManager.specialASystemsS.get(i));
				}
				for(int i = 0; i < psManager.specialSystemsS.size(); i++) {
					LumaSpriteParticleSystem system = psManager.specialSystemsS.get(i);
					swLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, 1f, 1f, 1f);
				}
			}
		}

		if(lwLayer != null) {
			// large
			if(lwLayer.mAnimateSpeed > 0) {
				// Large layer uses the same untinted setup as the small layer, on its own pair of
				// lists.
				for(int i = 0; i < psManager.specialSystemsL.size(); i++) {
					lwLayer.disableParticleSystem(psManager.specialSystemsL.get(i));
				}
				for(int i = 0; i < psManager.specialASystemsL.size(); i++) {
					AnimatedSpriteParticleSystem system = psManager.specialASystemsL.get(i);
					lwLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, 1f, 1f, 1f);
				}
			} else {
				for(int i = 0; i < psManager.specialASystemsL.size(); i++) {
					lwLayer.disableParticleSystem(psManager.specialASystemsL.get(i));
				}
				for(int i = 0; i < psManager.specialSystemsL.size(); i++) {
					LumaSpriteParticleSystem system = psManager.specialSystemsL.get(i);
					lwLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, 1f, 1f, 1f);
				}
			}
		}
		
		if(mgLayer != null) {
			// Midground particles take the secondary colour's float components.
			if(mgLayer.mAnimateSpeed > 0) {
				for(int i = 0; i < psManager.mgSystems.size(); i++) {
					mgLayer.disableParticleSystem(psManager.mgSystems.get(i));
				}
				for(int i = 0; i < psManager.mgASystems.size(); i++) {
					AnimatedSpriteParticleSystem system = psManager.mgASystems.get(i);
					mgLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, secondaryColor.getRedF(), secondaryColor.getGreenF(), secondaryColor.getBlueF());
				}
			}
			else {
				for(int i = 0; i < psManager.mgASystems.size(); i++) {
					mgLayer.disableParticleSystem(psManager.mgASystems.get(i));
				}
				for(int i = 0; i < psManager.mgSystems.size(); i++) {
					LumaSpriteParticleSystem system = psManager.mgSystems.get(i);
					mgLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, secondaryColor.getRedF(), secondaryColor.getGreenF(), secondaryColor.getBlueF());
				}
			}
		}

		if(fgLayer != null) {
			// foreground
			if(fgLayer.mAnimateSpeed > 0) {
				for(int i = 0; i < psManager.fgSystems.size(); i++) {
					fgLayer.disableParticleSystem(psManager.fgSystems.get(i));
				}
				for(int i = 0; i < psManager.fgASystems.size(); i++) {
					AnimatedSpriteParticleSystem system = psManager.fgASystems.get(i);
					fgLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, primaryColor.getRedF(), primaryColor.getGreenF(), primaryColor.getBlueF());
				}
			}
			else {
				for(int i = 0; i < psManager.fgASystems.size(); i++) {
					fgLayer.disableParticleSystem(psManager.fgASystems.get(i));
				}
				for(int i = 0; i < psManager.fgSystems.size(); i++) {
					LumaSpriteParticleSystem system = psManager.fgSystems.get(i);
					fgLayer.initParticleSystem(system, psManager.emitterPoints, psManager.flowDirection(), 
							psManager.screenDensityFactor, psManager.cameraHeight, psManager.cameraWidth, primaryColor.getRedF(), primaryColor.getGreenF(), primaryColor.getBlueF());
				}
			}
		}
	}

	/**
	 * Per-layer emitter parameters that initParticleSystem turns into AndEngine initializers and
	 * modifiers.
	 */
	protected class ShapeLayer {

		// blend function
		protected int mSourceBlendFunction = GLES20.GL_SRC_ALPHA;
		/**
		 * The constructor always overwrites these defaults, which would give additive blending.
		 */
		protected int mDestinationBlendFunction = GLES20.GL_ONE;

		// velocity
		protected float mMinSpeed = 0;
		/**
		 * mMinSpeed is also the divisor in the lifetime formula; a zero value makes the float
		 * division give positive infinity as the expire time.
		 */
		protected float mMaxSpeed = 0;

		// scale
		protected float mMinScale = 0; 	
		/**
		 * Both scale bounds are multiplied by the screen density when the scale initializer is
		 * built.
		 */
		protected float mMaxScale = 0;

		// rotation
		protected float mRotation = 0;
		/**
		 * Sign of mRotation selects the mode: negative aligns sprites with the flow, zero leaves
		 * them unrotated, and positive picks one random angle per init. mRotates adds a spin over
		 * each particle's lifetime.
		 */
		protected boolean mRotates = false;	
		
		// animation
		protected long mAnimateSpeed = 0;	

		// density
		protected float mParticleDensity = 1;

		// texture
		private boolean mUsesColorKeyedTexture = false;

		/**
		 * Leaves density and the colour-keyed flag at their field defaults.
		 */
		public ShapeLayer(int src, int dest, float minSpeed, float maxSpeed, float minScale, float maxScale, float rotation, boolean rotates, long animateSpeed) {
			super();
			this.mSourceBlendFunction = src;
			this.mDestinationBlendFunction = dest;
			this.mMinSpeed = minSpeed;
			this.mMaxSpeed = maxSpeed;
			this.mMinScale = minScale;
			this.mMaxScale = maxScale;
			this.mRotation = rotation;
			this.mRotates = rotates;
			this.mAnimateSpeed = animateSpeed;
		}

		/**
		 * Handed to the system on each initParticleSystem call, so a change takes effect on the
		 * next initLayers.
		 */
		public void	setParticleDensity(float particleDensity) {
			this.mParticleDensity = particleDensity;
		}		

		public boolean usesColorKeyedTexture() {
			return mUsesColorKeyedTexture;
		}

		public void setUsesColorKeyedTexture(boolean usesColorKeyedTexture) {
			this.mUsesColorKeyedTexture = usesColorKeyedTexture;
		}

		/**
		 * Returns a heading in degrees, with 0 for N, 90 for E, 180 for S and 270 for W. Diagonals
		 * add or subtract atan(|y|/|x|) around those values. Example: SE with x = 1 and y = 1
		 * gives atan(1) = 45, so 90 + 45 = 135. An unmatched direction returns 0.
		 */
		private float orientToVector(int flowDirection, float xVec, float yVec) {
			float rot = 0;
			if (flowDirection == ThemeUtils.SE_DIRECTION) {
				rot = 90f + (float) Math.toDegrees(Math.atan(Math.abs(yVec) / Math.abs(xVec)));

			} else if (flowDirection == ThemeUtils.SW_DIRECTION) {
				rot = 270f - (float) Math.toDegrees(Math.atan(Math.abs(yVec) / Math.abs(xVec)));

			} else if (flowDirection == ThemeUtils.NE_DIRECTION) {
				rot = (float) Math.toDegrees(Math.atan(Math.abs(yVec) / Math.abs(xVec)));

			} else if (flowDirection == ThemeUtils.NW_DIRECTION) {
				rot = 360f - (float) Math.toDegrees(Math.atan(Math.abs(yVec) / Math.abs(xVec)));

			} else if (flowDirection == ThemeUtils.N_DIRECTION) {
				rot = 0;

			} else if (flowDirection == ThemeUtils.S_DIRECTION) {
				rot = 180f;

			} else if (flowDirection == ThemeUtils.E_DIRECTION) {
				rot = 90f;

			} else if (flowDirection == ThemeUtils.W_DIRECTION) {
				rot = 270f;
			}
			return rot;
		} 		

		/**
		 * Picks the axis that governs lifetime and adds a margin. Example: N with expireY 10 gives
		 * 12.5, and E with expireX 10 gives 10.5. For diagonals the larger value wins, but only a
		 * larger expireY is scaled, by 1.15; otherwise expireX is returned unscaled.
		 */
		private float getExpireTime(float expireX, float expireY, int flowDirection) {
			float expire = expireX;
			if(flowDirection == ThemeUtils.N_DIRECTION || flowDirection == ThemeUtils.S_DIRECTION) {
				expire = expireY * 1.25f;
			}
			else if(flowDirection == ThemeUtils.E_DIRECTION || flowDirection == ThemeUtils.W_DIRECTION) {
				expire = expireX * 1.05f;
			}
			else {
				if(expireY > expireX) {
					expire = expireY * 1.15f;
				}
			}

			return expire;
		}		

		/**
		 * Typed as LumaParticleSystem so both the animated and the plain families can be stopped;
		 * reset runs before spawning is switched off.
		 */
		private void disableParticleSystem(LumaParticleSystem system) {
			system.reset();
			system.setParticlesSpawnEnabled(false);
		}		

		/**
		 * Animated variant: speeds and lifetime divisors are halved compared with the plain-sprite
		 * variant. Example: minSpeed 100, density 2 and flow X 1 give minX 100. With cameraWidth
		 * 720, expireX = (720 + 256) / 100 = 9.76.
		 */
		private void initParticleSystem(AnimatedSpriteParticleSystem system, Point[] emitterPoints, int flowDirection, float density, 
				int cameraHeight, int cameraWidth, float red, float green, float blue) {
			system.setParticlesSpawnEnabled(false);

			float minX = mMinSpeed * ThemeUtils.getFlowVectorX(flowDirection) * density * 0.5f;
			float maxX = mMaxSpeed * ThemeUtils.getFlowVectorX(flowDirection) * density * 0.5f;
			float minY = mMinSpeed * ThemeUtils.getFlowVectorY(flowDirection) * density * 0.5f;
			float maxY = mMaxSpeed * ThemeUtils.getFlowVectorY(flowDirection) * density * 0.5f;

			// Adds 256 units of travel beyond the camera extent to the distance a particle must
			// cover before expiring.
			float expireX = (cameraWidth + 256) / (mMinSpeed * density * 0.5f);
			float expireY = (cameraHeight + 256) / (mMinSpeed * density * 0.5f);
			float expire = getExpireTime(expireX, expireY, flowDirection);

			// Orienting uses the minimum velocity vector; a random angle is drawn once and shared
			// by every particle this system spawns.
			float rot = mRotation;
			if(rot < 0) {
				rot = orientToVector(flowDirection, minX, minY);
			}
			else if(rot != 0) {
				rot = Randomer.getFloat(0.0, 360.0);
			}

			// reset all
			system.reset();
			// Emitter points and density are applied after reset, so the restarted system uses the
			// current values.
			system.setEmitterPoints(emitterPoints);
			system.setParticleDensity(mParticleDensity); 

			// clear existing modifiers
			system.clearParticleInitializers();
			// Clearing first keeps repeated initLayers calls from stacking duplicate initializers
			// and modifiers.
			system.clearParticleModifiers();

			// add new modifiers
			system.addParticleInitializer(new BlendFunctionParticleInitializer<AnimatedSprite>(mSourceBlendFunction, mDestinationBlendFunction));
			system.addParticleInitializer(new VelocityParticleInitializer<AnimatedSprite>(minX, maxX, minY, maxY));
			system.addParticleInitializer(new RotationParticleInitializer<AnimatedSprite>(rot));
			system.addParticleInitializer(new ColorParticleInitializer<AnimatedSprite>(red, green, blue));
			system.addParticleInitializer(new AlphaParticleInitializer<AnimatedSprite>(1));
			system.addParticleInitializer(new ScaleParticleInitializer<AnimatedSprite>(mMinScale * density, mMaxScale * density));
			// Only the animated variant sets per-particle animation speed, taken straight from
			// mAnimateSpeed.
			system.addParticleInitializer(new AnimSpeedInitializer(mAnimateSpeed));
			system.addParticleModifier(new ExpireParticleModifier<AnimatedSprite>(expire));

			if(mRotates) {
				// Spins from rot to one random end angle in -1440..1440 over the whole lifetime;
				// that end angle is drawn once per init.
				system.addParticleModifier(new RotationParticleModifier<AnimatedSprite>(0, expire, rot, Randomer.getFloat(-1440.0, 1440.0)));
			}

			// hack to color existing particles
			int numAlive = system.particlesAlive();
			// Only the colour of live particles changes; their velocity, scale and lifetime stay
			// as first spawned. Slots beyond particlesAlive are not visited, and expired ones are
			// skipped.
			for(int i = numAlive - 1; i >= 0; i--) {
				LumaParticle<AnimatedSprite> particle = system.getParticles()[i];
				if(!particle.isExpired()) {
					system.getParticles()[i].getEntity().setColor(red, green, blue);
				}
			}

			system.setParticlesSpawnEnabled(true);
		}

		/**
		 * Plain-sprite variant at full speed, with no animation-speed initializer. Example:
		 * minSpeed 100, density 2 and cameraWidth 720 give expireX = 976 / 200 = 4.88.
		 */
		private void initParticleSystem(LumaSpriteParticleSystem system, Point[] emitterPoints, int flowDirection, float density, 
				int cameraHeight, int cameraWidth, float red, float green, float blue) {
			system.setParticlesSpawnEnabled(false);

			float minX = mMinSpeed * ThemeUtils.getFlowVectorX(flowDirection) * density;
			float maxX = mMaxSpeed * ThemeUtils.getFlowVectorX(flowDirection) * density;
			float minY = mMinSpeed * ThemeUtils.getFlowVectorY(flowDirection) * density;
			float maxY = mMaxSpeed * ThemeUtils.getFlowVectorY(flowDirection) * density;
			
			float expireX = (cameraWidth + 256) / (mMinSpeed * density);
			float expireY = (cameraHeight + 256) / (mMinSpeed * density);
			float expire = getExpireTime(expireX, expireY, flowDirection);

			float rot = mRotation;
			if(rot < 0) {
				rot = orientToVector(flowDirection, minX, minY);
			}
			else if(rot != 0) {
				rot = Randomer.getFloat(0.0, 360.0);
			}

			// reset all
			system.reset();
			system.setEmitterPoints(emitterPoints);
			system.setParticleDensity(mParticleDensity); 

			// clear existing modifiers
			system.clearParticleInitializers();
			system.clearParticleModifiers();

			// add new modifiers
			system.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(mSourceBlendFunction, mDestinationBlendFunction));
			system.addParticleInitializer(new VelocityParticleInitializer<Sprite>(minX, maxX, minY, maxY));
			system.addParticleInitializer(new RotationParticleInitializer<Sprite>(rot));
			system.addParticleInitializer(new ColorParticleInitializer<Sprite>(red, green, blue));
			system.addParticleInitializer(new AlphaParticleInitializer<Sprite>(1));
			system.addParticleInitializer(new ScaleParticleInitializer<Sprite>(mMinScale * density, mMaxScale * density));
			system.addParticleModifier(new ExpireParticleModifier<Sprite>(expire));

			if(mRotates) {
				system.addParticleModifier(new RotationParticleModifier<Sprite>(0, expire, rot, Randomer.getFloat(-1440.0, 1440.0)));
			}

			// hack to color existing particles
			int numAlive = system.particlesAlive();
			for(int i = numAlive - 1; i >= 0; i--) {
				LumaParticle<Sprite> particle = system.getParticles()[i];
				if(!particle.isExpired()) {
					system.getParticles()[i].getEntity().setColor(red, green, blue);
				}
			}

			system.setParticlesSpawnEnabled(true);
		}

	}

	/**
	 * Autoboxes the stored int on each call.
	 */
	public Integer getShapeID() {
		return mShapeId;
	}

}
