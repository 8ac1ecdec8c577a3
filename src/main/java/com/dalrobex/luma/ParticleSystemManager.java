/*
 * Keeps a scene's particle systems in layered lists, with sprite-based and animated variants, and
 * applies bulk operations across them. Those operations translate emitters, pull particles toward
 * a touch point, fade particles in on touch release, recolor them and re-aim their velocities.
 * Each operation either walks the lists one by one or flattens them through getAllParticles, so
 * the lists are shared state; nothing in this class adds to them. The flow direction is stored on
 * its own and reaches particles only when updateDirection runs. Modifier swaps in phaseParticles
 * happen under the engine lock so they do not interleave with an engine update.
 */
package com.dalrobex.luma;

import android.graphics.Point;
import android.view.MotionEvent;

import com.dalrobex.luma.particle.AnimatedSpriteParticleSystem;
import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;
import com.dalrobex.luma.particle.LumaSpriteParticleSystem;
import com.dalrobex.luma.particle.ParticleModifierHandler;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class ParticleSystemManager {
	/**
	 * emitterPoints has 20 slots and gridPoints has 100, and every slot starts null, so
	 * shiftEmitterPoints needs every emitterPoints slot filled before it is called.
	 */
	protected Point[] emitterPoints = new Point[20],
			gridPoints = new Point[100];
	protected final float spSpeedMin = 20.0f;
	protected final float spSpeedMax = 35.0f;
	protected final float mgSpeedMin = 15.0f;
	protected final float mgSpeedMax = 26.0f;
	protected final float fgSpeedMin = 60.0f;
	protected final float fgSpeedMax = 75.0f;
	protected int cameraWidth = 480;
	protected int cameraHeight = 800;
	protected float screenDensityFactor = 1;

	protected ArrayList<Sprite> bgDots = new ArrayList<Sprite>();
	protected ArrayList<LumaSpriteParticleSystem> mgSystems = new ArrayList<LumaSpriteParticleSystem>();
	protected ArrayList<LumaSpriteParticleSystem> specialSystemsS = new ArrayList<LumaSpriteParticleSystem>();
	protected ArrayList<LumaSpriteParticleSystem> specialSystemsL = new ArrayList<LumaSpriteParticleSystem>();
	protected ArrayList<LumaSpriteParticleSystem> fgSystems = new ArrayList<LumaSpriteParticleSystem>();

	protected ArrayList<AnimatedSpriteParticleSystem> mgASystems = new ArrayList<AnimatedSpriteParticleSystem>();
	protected ArrayList<AnimatedSpriteParticleSystem> specialASystemsS = new ArrayList<AnimatedSpriteParticleSystem>();
	protected ArrayList<AnimatedSpriteParticleSystem> specialASystemsL = new ArrayList<AnimatedSpriteParticleSystem>();
	protected ArrayList<AnimatedSpriteParticleSystem> fgASystems = new ArrayList<AnimatedSpriteParticleSystem>();

	/**
	 * Direction code that updateDirection passes to the ThemeUtils flow-vector lookups; it starts
	 * as ThemeUtils.SE_DIRECTION.
	 */
	private int mFlowDirection = ThemeUtils.SE_DIRECTION;

	protected Engine mEngine;

	/**
	 * The camera size arrives as height then width, the reverse of the field declaration order;
	 * screenDensity later scales the touch radius in inRadius.
	 */
	public ParticleSystemManager(float screenDensity, int cameraH, int cameraW,
			final Engine engine) {
		super();
		screenDensityFactor = screenDensity;
		cameraWidth = cameraW;
		cameraHeight = cameraH;
		mEngine = engine;
	}

	/**
	 * Moves every stored emitter point, and the emitter center of each system in all eight lists,
	 * by the same offset so the whole emitter layout shifts together. Point coordinates are ints,
	 * so the compound += truncates: x 10 with dx 2.7 becomes 12, while emitter centers keep the
	 * fraction.
	 */
	public void shiftEmitterPoints(float dx, float dy) {
		for (int i = 0; i < emitterPoints.length; i++) {
			Point p = emitterPoints[i];
			p.x += dx;
			p.y += dy;
		}
		for (int i = 0; i < specialSystemsS.size(); i++) {
			LumaSpriteParticleSystem system = specialSystemsS.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < specialSystemsL.size(); i++) {
			LumaSpriteParticleSystem system = specialSystemsL.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < mgSystems.size(); i++) {
			LumaSpriteParticleSystem system = mgSystems.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < fgSystems.size(); i++) {
			LumaSpriteParticleSystem system = fgSystems.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < specialASystemsS.size(); i++) {
			AnimatedSpriteParticleSystem system = specialASystemsS.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < specialASystemsL.size(); i++) {
			AnimatedSpriteParticleSystem system = specialASystemsL.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < mgASystems.size(); i++) {
			AnimatedSpriteParticleSystem system = mgASystems.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
		for (int i = 0; i < fgASystems.size(); i++) {
			AnimatedSpriteParticleSystem system = fgASystems.get(i);
			BaseParticleEmitter em = system.getParticleEmitter();
			em.setCenter(em.getCenterX() + dx, em.getCenterY() + dy);
		}
	}

	/**
	 * Acts only when the event is ACTION_UP. For each particle the handler already tracks, it
	 * drops the current modifier and adds an alpha ramp from the particle's present alpha to fully
	 * opaque over the next half second of its life. For example, a particle at lifeTime 3.2 with
	 * alpha 0.4 ramps from 0.4 at 3.2 to 1 at 3.7, tagged phase_out.
	 */
	protected void phaseParticles(final MotionEvent pSceneTouchEvent,
			final ParticleModifierHandler particleHandler) {
		ArrayList<LumaParticle> particles = getAllParticles();

		for (int j = 0, jc = particles.size(); j < jc; j++) {
			LumaParticle particle = particles.get(j);
			if (particle != null) {
				final float lifeTime = particle.getLifeTime();
				// Particles without an entity are skipped because the alpha is read from that
				// entity.
				if (particle.getEntity() == null)
					continue;
				final float alpha = particle.getEntity().getAlpha();
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP
						&& particleHandler.hasParticle(particle)) {
					// The lock is taken and released for each particle, so the remove and add pair
					// cannot be split by an engine update.
					final Engine.EngineLock engineLock = mEngine.getEngineLock();
					engineLock.lock();

					particleHandler.removeParticleModifier(particle);

					particleHandler.addParticleModifier(
							particle,
							new AlphaParticleModifier(0.0f + lifeTime,
									lifeTime + 0.5f, alpha, 1f),
							lifeTime + 0.5f, "phase_out");
					engineLock.unlock();
				}
			}
		}

	}

	protected void moveSprite(Sprite particle, float pX, float pY) {
		particle.setPosition(pX, pY);
	}

	/**
	 * Aims each particle within radius of (pX, pY) straight at that point, with a velocity equal
	 * to the offset times axisSpeedMultiplier. A touch at (100, 200) with a particle at (90, 180)
	 * and a multiplier of 2 gives a velocity of (20, 40). The acceleration is the same offset,
	 * scaled on each axis by its own random factor from Randomer.
	 */
	protected void moveParticles(LumaParticleSystem particleSystem,
			final int pX, final int pY, final int radius,
			final int axisSpeedMultiplier) {

		LumaParticle[] particles = particleSystem.getParticles();

		for (int j = 0, jc = particles.length; j < jc; j++) {
			LumaParticle particle = particles[j];
			if (particle != null) {
				// A particle whose entity or physics handler is null throws here and is skipped
				// without any effect.
				try {
					float xV = pX - particle.getEntity().getX();
					float yV = pY - particle.getEntity().getY();
					if (inRadius(particle, pX, pY, radius)) {
						particle.getPhysicsHandler().setVelocity(
								axisSpeedMultiplier * xV, axisSpeedMultiplier
										* yV);
						particle.getPhysicsHandler().setAcceleration(
								Randomer.integer(-10.0, 10.0) * xV,
								Randomer.integer(-10.0, 10.0) * yV);
					}
				} catch (NullPointerException e) {
				}
			}
		}

	}

	/**
	 * Runs moveParticles over the four sprite-based lists only; the animated lists are not pulled.
	 */
	protected void move(final int pX, final int pY, final int radius,
			final int axisSpeedMultiplier) {
		for (int i = 0; i < specialSystemsS.size(); i++) {
			LumaParticleSystem particleSystem = specialSystemsS.get(i);
			moveParticles(particleSystem, pX, pY, radius, axisSpeedMultiplier);
		}

		for (int i = 0; i < mgSystems.size(); i++) {
			LumaParticleSystem particleSystem = mgSystems.get(i);
			moveParticles(particleSystem, pX, pY, radius, axisSpeedMultiplier);
		}

		for (int i = 0; i < specialSystemsL.size(); i++) {
			LumaParticleSystem particleSystem = specialSystemsL.get(i);
			moveParticles(particleSystem, pX, pY, radius, axisSpeedMultiplier);
		}

		for (int i = 0; i < fgSystems.size(); i++) {
			LumaParticleSystem particleSystem = fgSystems.get(i);
			moveParticles(particleSystem, pX, pY, radius, axisSpeedMultiplier);
		}
	}

	/**
	 * Compares the particle's distance from (pX, pY) with radius times screenDensityFactor. A
	 * radius of 50 at density 1.5 gives a limit of 75, so a particle offset by (30, 40), a
	 * distance of 50, is inside. A radius of 0 skips the square root and counts every particle as
	 * inside, while a negative radius counts none.
	 */
	protected boolean inRadius(LumaParticle particle, int pX, int pY, int radius) {
		float xV = pX - particle.getEntity().getX();
		float yV = pY - particle.getEntity().getY();
		float theRadius = 0;
		if (radius > 0) {
			theRadius = (float) Math.sqrt(xV * xV + yV * yV);
		}
		return theRadius <= radius * screenDensityFactor;
	}

	/**
	 * The mg lists of both kinds take secondaryColor and the fg lists take primaryColor. The
	 * special lists keep their colors, and expired particles are left unchanged.
	 */
	protected void updateColors(ColorHolder primaryColor,
			ColorHolder secondaryColor) {

		for (int i = 0; i < mgSystems.size(); i++) {
			LumaParticleSystem particleSystem = mgSystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null && !particle.isExpired()) {
					particle.getEntity().setColor(secondaryColor.red,
							secondaryColor.green, secondaryColor.blue);
				}
			}
		}

		for (int i = 0; i < fgSystems.size(); i++) {
			LumaParticleSystem particleSystem = fgSystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null && !particle.isExpired()) {
					particle.getEntity().setColor(primaryColor.red,
							primaryColor.green, primaryColor.blue);
				}
			}
		}

		for (int i = 0; i < mgASystems.size(); i++) {
			LumaParticleSystem particleSystem = mgASystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null && !particle.isExpired()) {
					particle.getEntity().setColor(secondaryColor.red,
							secondaryColor.green, secondaryColor.blue);
				}
			}
		}

		for (int i = 0; i < fgASystems.size(); i++) {
			LumaParticleSystem particleSystem = fgASystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null && !particle.isExpired()) {
					particle.getEntity().setColor(primaryColor.red,
							primaryColor.green, primaryColor.blue);
				}
			}
		}
	}

	/**
	 * Keeps the size of each velocity component and takes its sign from the flow vector of
	 * mFlowDirection. A velocity of (-5, 3) with a flow vector of (1, 1) becomes (5, 3), and a
	 * zero component stays zero.
	 */
	protected void updateDirection() {
		ArrayList<LumaParticle> particles = getAllParticles();
		for (int i = 0; i < particles.size(); i++) {
			LumaParticle p = particles.get(i);
			if (p != null) {
				p.getPhysicsHandler().setVelocity(
						ThemeUtils.getFlowVectorX(mFlowDirection)
								* Math.abs(p.getPhysicsHandler()
										.getVelocityX()),
						ThemeUtils.getFlowVectorY(mFlowDirection)
								* Math.abs(p.getPhysicsHandler()
										.getVelocityY()));
			}
		}
	}

	/**
	 * Builds a new list on every call from the non-null particles of all eight lists, in a fixed
	 * order: special S, mg, special L, fg, then the animated lists in the same order. Expired
	 * particles are included.
	 */
	protected ArrayList<LumaParticle> getAllParticles() {
		final ArrayList<LumaParticle> particleList = new ArrayList<LumaParticle>();

		for (int i = 0; i < specialSystemsS.size(); i++) {
			LumaParticleSystem particleSystem = specialSystemsS.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < mgSystems.size(); i++) {
			LumaParticleSystem particleSystem = mgSystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < specialSystemsL.size(); i++) {
			LumaParticleSystem particleSystem = specialSystemsL.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < fgSystems.size(); i++) {
			LumaParticleSystem particleSystem = fgSystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < specialASystemsS.size(); i++) {
			LumaParticleSystem particleSystem = specialASystemsS.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < specialASystemsL.size(); i++) {
			LumaParticleSystem particleSystem = specialASystemsL.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < mgASystems.size(); i++) {
			LumaParticleSystem particleSystem = mgASystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		for (int i = 0; i < fgASystems.size(); i++) {
			LumaParticleSystem particleSystem = fgASystems.get(i);
			LumaParticle[] particles = particleSystem.getParticles();
			for (int j = 0, jc = particles.length; j < jc; j++) {
				LumaParticle particle = particles[j];
				if (particle != null) {
					particleList.add(particle);
				}
			}
		}

		return particleList;
	}

	public int flowDirection() {
		return mFlowDirection;
	}

	/**
	 * Only stores the code; particles already moving keep their direction until updateDirection is
	 * called.
	 */
	public void setFlowDirection(int flowDirection) {
		mFlowDirection = flowDirection;
	}

	public Text fgStatus, mgStatus, lwStatus, swStatus;
}
