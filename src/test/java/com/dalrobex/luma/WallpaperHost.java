/*
 * Stands in for the system's wallpaper host in tests. It creates the Luma service and its engine,
 * sizes and shows the surface, and advances time on the main looper. It also reaches private
 * fields of the service by reflection.
 */
package com.dalrobex.luma;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/** Runs the Luma wallpaper as the wallpaper host does, and reads the state it keeps. */
class WallpaperHost {
	final Luma luma;
	final WallpaperService.Engine engine;
	final int width, height;

	/**
	 * Calls follow the host's order: create the engine, create the surface, size it to the
	 * display, then make it visible; a null surface holder is passed at each step.
	 */
	WallpaperHost() {
		luma = Robolectric.setupService(Luma.class);
		engine = luma.onCreateEngine();
		DisplayMetrics metrics = luma.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	/** Lets the frames of that many seconds run on the main looper. */
	void run(double seconds) {
		// Advances the looper's clock and runs every frame posted in that span; the millisecond
		// count is truncated, so 0.016 s runs 16 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	SharedPreferences prefs() {
		return luma.getSharedPreferences(Luma.SHARED_PREFS_NAME, 0);
	}

	Theme theme() {
		return get(luma, "currentTheme");
	}

	ParticleSystemManager particles() {
		return get(luma, "psManager");
	}

	/** The live particles of every system, sprite systems first. */
	List<LumaParticle> alive() {
		ParticleSystemManager ps = particles();
		List<LumaParticle> alive = new ArrayList<LumaParticle>();
		for (List<? extends LumaParticleSystem> group : Arrays.asList(ps.specialSystemsS, ps.mgSystems, ps.specialSystemsL, ps.fgSystems,
				ps.specialASystemsS, ps.mgASystems, ps.specialASystemsL, ps.fgASystems)) {
			for (LumaParticleSystem system : group) {
				// Takes the first particlesAlive slots of each system's array as its live
				// particles.
				alive.addAll(Arrays.asList(system.getParticles()).subList(0, system.particlesAlive()));
			}
		}
		return alive;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
