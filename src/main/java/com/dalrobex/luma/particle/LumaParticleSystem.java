/*
 * Pooled particle system updated and drawn as one entity. A fixed array holds the particles, with
 * the live ones packed at the front and expired ones kept behind them for reuse. Each update runs
 * the entity's handlers (the emitter among them), spawns particles at a rate drawn between two
 * bounds, applies the modifiers to each live particle, ages it and moves expired ones out of the
 * live range. Density scaling and reset both work from the rates and maximum given at
 * construction.
 */
package com.dalrobex.luma.particle;

import android.graphics.Point;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.math.MathUtils;

/**
 * Particle system built on LumaParticle, supporting AnimatedSprite particles
 */
public class LumaParticleSystem<T extends Entity> extends Entity {

	/**
	 * ===========================================================
	 * FIELDS
	 * ===========================================================
	 */
	private final float[] POSITION_OFFSET = new float[2];

	private final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	protected final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();

	protected final BaseParticleEmitter mParticleEmitter;

    private final IEntityFactory<T> mEntityFactory;
    /**
     * Pool sized once from the constructor's maximum. Slots [0, mParticlesAlive) are live, and
     * later slots hold retired particles or null.
     */
    protected final LumaParticle<T>[] mParticles;
    protected int mParticlesAlive;

    /**
     * Counts every expiry since construction; reset() leaves it alone.
     */
    protected int mParticlesDead;
    protected boolean mParticlesSpawnEnabled = true;
    protected Point[] mEmitterPoints;
    protected boolean mRandomize = false;
	private boolean mRotates = true;

	private float mRateMinimum;
	private float mRateMaximum;
	private int mParticlesMaximum;
    /**
     * Fractional particles owed from earlier frames, carried over so that low rates still spawn
     * over time.
     */
    private float mParticlesDueToSpawn;
	/**
	 * Kept in step with the lists by the add, remove and clear methods. The update and spawn loops
	 * read these counts instead of the list sizes.
	 */
	private int mParticleInitializerCount;
	protected int mParticleModifierCount;

    //Used to reset on recycle
    private float mInitialRateMin, mInitialRateMax;
    private int mInitialParticlesMax;
	/**
	 * ===========================================================
	 * CONSTRUCTORS
	 * ===========================================================
	 */

	/**
	 * Create a generic particle system with a particle emitter
	 */
    public LumaParticleSystem(final IEntityFactory<T> pEntityFactory, final BaseParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
        super(0, 0);

        this.mEntityFactory = pEntityFactory;

        this.mParticleEmitter = pParticleEmitter;

		this.mParticles = new LumaParticle[pParticlesMaximum];

		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;

		this.mInitialRateMin = pRateMinimum;
		this.mInitialRateMax = pRateMaximum;
		this.mInitialParticlesMax = pParticlesMaximum;

		// Registering the emitter as an update handler makes it tick with this entity, except in
		// AnimatedSpriteParticleSystem, whose update replaces this class's.
		this.registerUpdateHandler(this.mParticleEmitter);
	}

    //returns particles alive
	public int particlesAlive(){
		return mParticlesAlive;
	}
    public float particlesSpawning() { return mParticlesDueToSpawn;}
    public int getParticlesDead(){ return mParticlesDead;}

    public boolean isParticlesSpawnEnabled() {
        return mParticlesSpawnEnabled;
    }

    public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
        this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
    }

    public IEntityFactory<T> getParticleFactory() {
        return mEntityFactory;
    }

	public BaseParticleEmitter getParticleEmitter() {
		return this.mParticleEmitter;
	}

	//Randomize spawning center each update
	public void setEmitterPoints(Point[] pEmitterPoints){
		this.mEmitterPoints = pEmitterPoints;
	}
	public void setRandomize(boolean pRandomize) {
		this.mRandomize = pRandomize;
	}

	public void setRotates(boolean pRotate) {
		this.mRotates = pRotate;
	}

	/**
	 * Scales from the constructor values rather than the current ones, so calls do not compound.
	 * With initial rates 10 to 20 and maximum 50, density 0.5 gives 5 to 10 and 25. Density 0.01
	 * truncates the maximum to 0, which is raised to 1, and density 2 gives 100, cut back to 50.
	 */
	public void setParticleDensity(float pDensity){
		mRateMinimum = mInitialRateMin;
		mRateMaximum = mInitialRateMax;
		mParticlesMaximum = mInitialParticlesMax;

		mRateMinimum *= pDensity;
		mRateMaximum *= pDensity;
		mParticlesMaximum *= pDensity;

		if(mParticlesMaximum < 1){
			mParticlesMaximum = 1;
		}
		// A density above one cannot grow past the array made in the constructor.
		if(mParticlesMaximum > mParticles.length){
			mParticlesMaximum = mParticles.length;
		}
	}

	public boolean isRandomized() {
		return mRandomize;
	}

	public boolean rotates(){
		return mRotates;
	}

	public LumaParticle<T>[] getParticles(){
		return mParticles;
	}

	@Override
	public void reset(){
		super.reset();
		this.mRateMinimum = mInitialRateMin;
		this.mRateMaximum = mInitialRateMax;
		this.mParticlesMaximum = mInitialParticlesMax;
        this.mParticlesDueToSpawn = 0;
		// Dropping the live count to zero retires every particle at once. Their objects stay in
		// the array and are reset when their slot is spawned into again.
		this.mParticlesAlive = 0;
	}

	/**
	 * ===========================================================
	 * METHODS FOR SUPERCLASS
	 * ===========================================================
	 */

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
        // Draws only the live part of the pool, calling each particle's onDraw directly.
        final LumaParticle<T>[] particles = this.mParticles;
        for(int i = this.mParticlesAlive - 1; i >= 0; i--) {
            particles[i].onDraw(pGLState, pCamera);
        }
    }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Running the inherited update first lets the registered handlers, the emitter among them,
		// tick before particles spawn from its position.
		super.onManagedUpdate(pSecondsElapsed);
		if (mParticlesSpawnEnabled) {
			spawnParticles(pSecondsElapsed);
		}

		final LumaParticle<T>[] particles = this.mParticles;
		final ArrayList<IParticleModifier<T>> particleModifiers = this.mParticleModifiers;
		final int particleModifierCountMinusOne = this.mParticleModifierCount - 1;

		for(int i = this.mParticlesAlive - 1; i >= 0; i--) {
			final LumaParticle<T> particle = particles[i];
			// Modifiers run in reverse of the order they were added.
			for(int j = particleModifierCountMinusOne; j >= 0; j--) {
				particleModifiers.get(j).onUpdateParticle(particle);
			}
			particle.onUpdate(pSecondsElapsed);
			// Swapping with the last live particle keeps the live range packed. Example: with 5
			// alive and slot 2 expiring, the count drops to 4, slot 2 takes the particle from slot
			// 4, and the expired one goes to slot 4.
			if(particle.isExpired()) {
				this.mParticlesAlive--;
				final int particlesAlive = this.mParticlesAlive;
				particles[i] = particles[particlesAlive];
				particles[particlesAlive] = particle;

                mParticlesDead++;
			}
		}

		/** Multi-point emitter */
		if(mRandomize) {
			// A random point from mEmitterPoints becomes the emitter centre for the next frame's
			// spawns.
			Point p = mEmitterPoints[MathUtils.RANDOM.nextInt(mEmitterPoints.length)];
			mParticleEmitter.setCenter(p.x, p.y);
		}

	}


	/**
	 * ===========================================================
	 * METHODS
	 * ===========================================================
	 */

	public void addParticleModifier(final IParticleModifier<T> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
		this.mParticleModifierCount++;
	}

	public void removeParticleModifier(final IParticleModifier<T> pParticleModifier) {
		this.mParticleModifierCount--;
		this.mParticleModifiers.remove(pParticleModifier);
	}

	public void addParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
		this.mParticleInitializerCount++;
	}

	public void removeParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		this.mParticleInitializerCount--;
		this.mParticleInitializers.remove(pParticleInitializer);
	}

	public void clearParticleInitializers(){
		this.mParticleInitializers.clear();
		this.mParticleInitializerCount = 0;
	}

	public void clearParticleModifiers(){
		this.mParticleModifiers.clear();
		this.mParticleModifierCount = 0;
	}

    /** Pass deltaTime, spawn percentage of extra particle */
	protected void spawnParticles(final float pSecondsElapsed) {
		final float currentRate = determineCurrentRate();
		// At a rate of 15 per second with 0.1 seconds elapsed, 1.5 particles are owed. One spawns
		// and 0.5 carries over; next frame 2.0 are owed, so two spawn.
		final float newParticlesThisFrame = currentRate * pSecondsElapsed;
		this.mParticlesDueToSpawn += newParticlesThisFrame;

		// Spawning is capped by the free slots. What cannot spawn stays owed, so slots that free
		// up later are filled in one frame.
		final int particlesToSpawnThisFrame = Math.min(this.mParticlesMaximum - this.mParticlesAlive, (int)Math.floor(this.mParticlesDueToSpawn));
		this.mParticlesDueToSpawn -= particlesToSpawnThisFrame;

		for(int i = 0; i < particlesToSpawnThisFrame; i++) {
			spawnParticle();
		}
	}

	private void spawnParticle() {
		final LumaParticle<T>[] particles = this.mParticles;
		final int particlesAlive = this.mParticlesAlive;

		if(particlesAlive < this.mParticlesMaximum) {
			// The slot at mParticlesAlive is either empty or holds a particle retired by an
			// earlier swap.
			LumaParticle<T> particle = particles[particlesAlive];
			this.mParticleEmitter.getPositionOffset(POSITION_OFFSET);
			final float x = POSITION_OFFSET[0];
			final float y = POSITION_OFFSET[1];

			// On first use the entity is built through the factory at the offset; a reused
			// particle is reset and just moved there.
			if(particle == null) {
				particle = new LumaParticle<T>();
				particles[particlesAlive] = particle;
				particle.setEntity(mEntityFactory.create(x, y));
			}else {
				particle.reset();
				particle.getEntity().setPosition(x, y);
			}

			final ArrayList<IParticleInitializer<T>> particleInitializers = this.mParticleInitializers;
			// Initializers run first, then the modifiers' initialize hooks, each last-added first,
			// so modifiers see the values the initializers set.
			for(int i = this.mParticleInitializerCount - 1; i >= 0; i--) {
				particleInitializers.get(i).onInitializeParticle(particle);
			}

            final ArrayList<IParticleModifier<T>> particleModifiers = this.mParticleModifiers;
            for(int i = this.mParticleModifierCount - 1; i >= 0; i--) {
                particleModifiers.get(i).onInitializeParticle(particle);
            }

			this.mParticlesAlive++;
		}

	}

	private float determineCurrentRate() {
		// One rate is drawn per frame and shared by all particles spawned in it; equal bounds skip
		// the random draw.
		return (this.mRateMinimum == this.mRateMaximum) ? this.mRateMinimum : MathUtils.random(this.mRateMinimum, this.mRateMaximum);
	}
}
