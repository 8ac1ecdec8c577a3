package com.dalrobex.luma.particle;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * The particle every Luma system spawns, and the one its initializers, modifiers and the modifier
 * handler receive. AndEngine's Particle already holds its entity, life, expiry and physics.
 */
public class LumaParticle<T extends IEntity> extends Particle<T> {
}
