/*
 * Applies modifiers to single particles for a limited time, as an update handler ticked each
 * frame. Each entry pairs a particle, a modifier, an end time and an optional tag. The particle is
 * also pushed onto a second list at the same index, so the two lists stay aligned. Each update
 * runs the modifier for live entries and then drops entries whose particle expired or whose end
 * time falls within the coming frame.
 */
package com.dalrobex.luma.particle;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.particle.modifier.IParticleModifier;

public class ParticleModifierHandler implements IUpdateHandler {

	/**
	 * ===========================================================
	 * FIELDS
	 * ===========================================================
	 */
    private final ArrayList<ParticleModifierContainer> mParticleModifierContainers = new ArrayList<ParticleModifierContainer>();
    /**
     * Parallel to mParticleModifierContainers: every add and remove touches the same index in both
     * lists, which hasParticle(particle, tag) relies on.
     */
    private final ArrayList<LumaParticle> mParticles = new ArrayList<LumaParticle>();

	/**
	 * ===========================================================
	 * METHODS FOR SUPERCLASS
	 * ===========================================================
	 */

	@Override
	public void onUpdate(float pSecondsElapsed) {
        ArrayList<ParticleModifierContainer> particleModifierContainers = this.mParticleModifierContainers;
        final int ic = particleModifierContainers.size() - 1;
        // Removals are gathered first so that the loop's indices stay valid while it runs.
        ArrayList<ParticleModifierContainer> removeContainers = new ArrayList<ParticleModifierContainer>();
        for (int j = ic; j >= 0; j--) {
            try {
                ParticleModifierContainer container = particleModifierContainers.get(j);
                // With an end time of 2.0, a lifetime of 1.95 and 0.1 seconds elapsed, 2.0 is
                // below 2.05, so the entry is dropped without a final update.
                if(container.isDead() || container.getEndTime() < container.getParticle().getLifeTime() + pSecondsElapsed) {
                    //container dead, while we're in here, mark for removal.
                    removeContainers.add(container);
                } else {
                    container.update();
                }
            }
            catch (IndexOutOfBoundsException e) {}
        }

        final int ric = removeContainers.size() - 1;
        for (int j = ric; j >= 0; j--) {
            ParticleModifierContainer container = removeContainers.get(j);
            // indexOf finds the first matching container, and removing at that index from both
            // lists keeps them aligned.
            removeParticleModifier(mParticleModifierContainers.indexOf(container));
        }

        removeContainers.clear();
	}

	@Override
	public void reset() {

	}

	/**
	 * ===========================================================
	 * METHODS
	 * ===========================================================
	 */

    public boolean hasParticle(LumaParticle particle) {
        return mParticles.contains(particle);
    }

    public boolean hasParticle(LumaParticle particle, String tag) {
        if(mParticles.contains(particle)) {
            // Only the first entry for this particle is checked. Tags match by reference, so an
            // equal but separate String does not count.
            int index = mParticles.indexOf(particle);
            try {
                if(mParticleModifierContainers.get(index).getTag() == tag) {
                    return true;
                }
            }
            catch (IndexOutOfBoundsException e) {
                return false;
            }
        }
        return false;
    }

	public int addParticleModifier(LumaParticle particle, IParticleModifier pParticleModifier, float endTime) {
        ParticleModifierContainer particleModifierContainer = new ParticleModifierContainer(particle, pParticleModifier, endTime);
        // The returned index shifts whenever an earlier entry is removed, so it is only good until
        // the next removal.
        this.mParticleModifierContainers.add(particleModifierContainer);
        this.mParticles.add(particle);
        // return index
        return this.mParticleModifierContainers.size()-1;
	}

	public int addParticleModifier(LumaParticle particle, IParticleModifier pParticleModifier, float endTime, String tag) {
        ParticleModifierContainer particleModifierContainer = new ParticleModifierContainer(particle, pParticleModifier, endTime, tag);
        this.mParticleModifierContainers.add(particleModifierContainer);
        this.mParticles.add(particle);
        // return index
        return this.mParticleModifierContainers.size()-1;
    }

	/**
	 * Removes the same position from both lists; the index must be in range.
	 */
	public void removeParticleModifier(int index) {
        this.mParticleModifierContainers.remove(index);
        this.mParticles.remove(index);
	}

	public void removeParticleModifier(String tag) {

        final int ic = mParticleModifierContainers.size();
        // Counting down means that removing slot i leaves the lower indices still to be checked
        // unshifted.
        for (int i = ic - 1; i >= 0; i--) {
            try {
                // Tags are compared with ==, so only the same String instance matches.
                if(mParticleModifierContainers.get(i).getTag() == tag) {
                    this.mParticleModifierContainers.remove(i);
                    this.mParticles.remove(i);
                }
            }
            catch (IndexOutOfBoundsException e) {}
        }
	}

	public void removeParticleModifier(LumaParticle pParticle) {
        final int ic = mParticleModifierContainers.size();
        for(int i = ic - 1; i >= 0; i--) {
            try {
                LumaParticle particle = mParticleModifierContainers.get(i).getParticle();
                if(particle != null){
                    // Entries are matched with equals, so every entry for the particle is removed,
                    // whatever its tag.
                    if (pParticle.equals(particle)) {
                        this.mParticleModifierContainers.remove(i);
                        this.mParticles.remove(i);
                    }
                }
            }
            catch (IndexOutOfBoundsException e){}
        }
	}

	public void removeParticleModifier(LumaParticle pParticle, String tag) {
        final int ic = mParticleModifierContainers.size();
        for (int i = ic - 1; i >= 0; i--) {
            try {
                LumaParticle particle = mParticleModifierContainers.get(i).getParticle();
                ParticleModifierContainer container = mParticleModifierContainers.get(i);
                if(particle != null) {
                    if (pParticle.equals(particle) && container.getTag() == tag) {
                        this.mParticleModifierContainers.remove(i);
                        this.mParticles.remove(i);
                    }
                }
            }
            catch (IndexOutOfBoundsException e) {}
		}
	}

	/**
	 * ===========================================================
	 * INNER AND ANONYMOUS CLASSES
	 * ===========================================================
	 */

	private class ParticleModifierContainer {
        private String mTag = "";
		private LumaParticle mParticle;
		private IParticleModifier mModifier;
        private float mEndTime;

		public ParticleModifierContainer(LumaParticle particle, IParticleModifier modifier, float endTime) {
			this.mParticle = particle;
			this.mModifier = modifier;
            this.mEndTime = endTime;
		}

        public ParticleModifierContainer(LumaParticle particle, IParticleModifier modifier, float endTime, String tag) {
            this.mParticle = particle;
            this.mModifier = modifier;
            this.mEndTime = endTime;
            this.mTag = tag;
        }

		public LumaParticle getParticle() {
			return this.mParticle;
		}

        public float getEndTime() {
            return this.mEndTime;
        }

        public String getTag() {
            return this.mTag;
        }

		/**
		 * An entry counts as dead once its particle reports itself expired, whatever its end time.
		 */
		public boolean isDead() {
            return this.mParticle.isExpired();
        }

		public void update() {
            this.mModifier.onUpdateParticle(this.mParticle);
		}

        public void onDestroy() {
            this.mParticle = null;
            this.mModifier = null;
        }
	}
}
