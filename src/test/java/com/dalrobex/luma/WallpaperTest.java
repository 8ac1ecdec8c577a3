/*
 * Drives the Luma wallpaper through WallpaperHost and checks its behaviour frame by frame. The
 * game is built once, and particles spawn, move with the flow and expire. Theme strings and custom
 * colours set colours, shapes and backgrounds, and every shape set and flow direction is run.
 * Taps, drops and touches push, pause, fade or orbit particles, rotation rescales the scene, and
 * visibility stops and starts the engine. Preferences are changed while the wallpaper runs, and
 * the resulting state is read from private fields.
 */
package com.dalrobex.luma;

import static com.dalrobex.luma.WallpaperHost.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;
import com.dalrobex.luma.particle.ParticleModifierHandler;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void buildsTheGameOnceThenFramesSpawnMoveAndExpireParticles() {
		WallpaperHost host = new WallpaperHost();
		ParticleSystemManager ps = host.particles();
		// A second surface creation must keep the same particle manager rather than build the game
		// again.
		host.engine.onSurfaceCreated(null);
		assertSame(ps, host.particles());
		assertEquals(10, ps.bgDots.size());

		host.run(6);
		List<LumaParticle> alive = host.alive();
		assertFalse(alive.isEmpty());
		LumaParticle particle = alive.get(0);
		float x = particle.getEntity().getX(), y = particle.getEntity().getY();
		host.run(1);
		// The default flow, 7, runs down and to the right.
		assertTrue(particle.getEntity().getX() > x && particle.getEntity().getY() > y);

		// After 25 more seconds, at least one foreground particle must have died.
		host.run(25);
		assertTrue(ps.fgSystems.get(0).getParticlesDead() > 0);

		// A density above one keeps to the slots the system was made with.
		LumaParticleSystem large = ps.specialSystemsL.get(0);
		// With density 3 and spawning on, after 30 seconds every slot is in use and no particle
		// lives beyond them.
		large.setParticleDensity(3f);
		large.setParticlesSpawnEnabled(true);
		host.run(30);
		assertEquals(large.getParticles().length, large.particlesAlive());
	}

	@Test
	public void themeStringSetsColoursShapeAndBackgroundAndAMalformedOneChangesNothing() {
		WallpaperHost host = new WallpaperHost();
		// The theme string holds the id, then primary, secondary, background and tertiary colours,
		// then the shape set and background image path; on the default screen the background
		// texture is 960 px wide.
		host.prefs().edit().putString("theme_view", "18,#FF6A7BFF,#FFB5C0FF,#FF0B1026,#FF3A4A9E,2,gfx/bg_space").commit();
		Theme theme = host.theme();
		assertEquals(0x6A7BFF, theme.getPrimaryColor().getInt() & 0xFFFFFF);
		assertEquals(0xB5C0FF, theme.getSecondaryColor().getInt() & 0xFFFFFF);
		assertEquals(0x0B1026, theme.getBackgroundColor().getInt() & 0xFFFFFF);
		assertEquals(0x3A4A9E, theme.getTertiaryColor().getInt() & 0xFFFFFF);
		assertEquals(2, theme.getShapeSetId());
		assertTrue(theme.getHasBg());
		assertEquals(960f, WallpaperHost.<ITextureRegion>get(host.luma, "mBackground").getWidth(), 0);

		// Leaves turn as they go.
		host.run(8);
		Object leaf = host.alive().get(0).getEntity();
		float rotation = get(leaf, "mRotation");
		host.run(1);
		assertNotEquals(rotation, get(leaf, "mRotation"));

		// One unparsable colour rejects the whole string, so the earlier theme stays.
		host.prefs().edit().putString("theme_view", "3,#FF112233,#FF445566,nocolour,#FF778899,5,0").commit();
		assertEquals(0x6A7BFF, host.theme().getPrimaryColor().getInt() & 0xFFFFFF);
		assertEquals(2, host.theme().getShapeSetId());
		assertTrue(host.theme().getHasBg());

		// A valid string with background path 0 switches the image background off.
		host.prefs().edit().putString("theme_view", "3,#FF112233,#FF445566,#FF000000,#FF778899,5,0").commit();
		assertEquals(5, host.theme().getShapeSetId());
		assertFalse(host.theme().getHasBg());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void aScreenWiderThan490PixelsTakesTheHighResolutionBackground() {
		// At xxhdpi, 360 dp is 1080 px, above 490 px, so the 1440 px wide background is loaded.
		WallpaperHost host = new WallpaperHost();
		host.prefs().edit().putString("theme_view", "18,#FF6A7BFF,#FFB5C0FF,#FF0B1026,#FF3A4A9E,14,gfx/bg_space").commit();
		assertEquals(1440f, WallpaperHost.<ITextureRegion>get(host.luma, "mBackground").getWidth(), 0);
	}

	@Test
	public void customColoursAndShapeReplaceTheTheme() {
		WallpaperHost host = new WallpaperHost();
		// With custom_color on, the four picker colours and shape_view replace the theme's, alpha
		// included.
		host.prefs().edit().putInt("color_picker_fg", 0xFF112233).putInt("color_picker_bg", 0xFF445566).putInt("color_picker_mg", 0xFF778899)
				.putInt("color_picker_mg2", 0xFFAABBCC).putString("shape_view", "7").putBoolean("custom_color", true).commit();
		Theme theme = host.theme();
		assertEquals(0x112233, theme.getPrimaryColor().getInt() & 0xFFFFFF);
		assertEquals(0x445566, theme.getBackgroundColor().getInt() & 0xFFFFFF);
		assertEquals(0x778899, theme.getSecondaryColor().getInt() & 0xFFFFFF);
		assertEquals(0xAABBCC, theme.getTertiaryColor().getInt() & 0xFFFFFF);
		assertEquals(7, theme.getShapeSetId());
		assertEquals(0xFF112233, theme.getPrimaryColor().getInt());
		assertEquals(1f, theme.getBackgroundColor().getAlphaF(), 0);
	}

	@Test
	public void everyShapeSetLoadsItsImagesAndSpawns() {
		WallpaperHost host = new WallpaperHost();
		host.prefs().edit().putBoolean("custom_color", true).commit();
		for (int shape = 1; shape <= 19; shape++) {
			host.prefs().edit().putString("shape_view", String.valueOf(shape)).commit();
			assertEquals(shape, host.theme().getShapeSetId());
			host.run(6);
			assertFalse("shape set " + shape, host.alive().isEmpty());
			for (LumaParticle particle : host.alive()) {
				// After 6 s of frames no particle may be older than 6.1 s, which holds only if
				// each frame adds its time once.
				assertTrue("shape set " + shape + " ages its particles once a frame", particle.getLifeTime() <= 6.1f);
			}
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void eachFlowDirectionEmitsFromItsEdgesAndParticlesCrossTheScreenBeforeExpiring() {
		WallpaperHost host = new WallpaperHost();
		int w = host.width, h = host.height;
		// For each of the eight flows, every emitter point must lie beyond the edge the flow moves
		// away from; for example, a flow with positive y starts above the top (y < 0).
		for (int flow = 1; flow <= 8; flow++) {
			host.prefs().edit().putString("flow_view", String.valueOf(flow)).commit();
			int vx = ThemeUtils.getFlowVectorX(flow), vy = ThemeUtils.getFlowVectorY(flow);
			for (Point p : host.particles().emitterPoints) {
				assertTrue("flow " + flow + " emits from " + p, (vy < 0 && p.y > h) || (vy > 0 && p.y < 0) || (vx > 0 && p.x < 0) || (vx < 0 && p.x > w));
			}
			host.run(10);
			List<LumaParticle> alive = host.alive();
			assertFalse(alive.isEmpty());
			for (LumaParticle particle : alive) {
				float velocityX = particle.getPhysicsHandler().getVelocityX(), velocityY = particle.getPhysicsHandler().getVelocityY();
				assertEquals(vx, Math.signum(velocityX), 0);
				assertEquals(vy, Math.signum(velocityY), 0);
				// Projects each particle to its expiry as position + velocity x time left; for
				// example, y 500, velocity 100 px/s and 20 s left give 2500, which must lie past
				// the far edge.
				float left = particle.getExpireTime() - particle.getLifeTime();
				float endX = particle.getEntity().getX() + velocityX * left, endY = particle.getEntity().getY() + velocityY * left;
				assertTrue("flow " + flow + " ends at " + endX + "," + endY, (vy < 0 && endY < 0) || (vy > 0 && endY > h) || (vx > 0 && endX > w) || (vx < 0 && endX < 0));
			}
		}
	}

	/** A live sprite particle moved to (x, y), standing still. */
	private static LumaParticle placed(WallpaperHost host, int index, float x, float y) {
		LumaParticle particle = host.alive().get(index);
		particle.getEntity().setPosition(x, y);
		// Zero velocity means any velocity seen afterwards was set by the command under test.
		particle.getPhysicsHandler().setVelocity(0, 0);
		return particle;
	}

	private static void command(WallpaperHost host, String action, int x, int y) {
		host.engine.onCommand(action, x, y, 0, null, false);
	}

	@Test
	public void tapsScatterConvergePushPauseAndToggleOrbit() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		// Near sits 10 px left of the tap at (110, 100) and far 300 px below; the default mode
		// sends near away to the left and leaves far alone.
		LumaParticle near = placed(host, 0, 100, 100), far = placed(host, 1, 100, 400);
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertTrue(near.getPhysicsHandler().getVelocityX() < 0);
		assertEquals(0, far.getPhysicsHandler().getVelocityX(), 0);

		// Touch mode 3 sends near toward the tap (positive x) and still leaves far alone.
		host.prefs().edit().putString("interaction_touch", "3").commit();
		placed(host, 0, 100, 100);
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertTrue(near.getPhysicsHandler().getVelocityX() > 0);
		assertEquals(0, far.getPhysicsHandler().getVelocityY(), 0);

		// Mode 4 also reaches far, 300 px away, moving it up toward the tap's row.
		host.prefs().edit().putString("interaction_touch", "4").commit();
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertTrue(far.getPhysicsHandler().getVelocityY() < 0);

		// Mode 6 stops the engine, so a second of idling leaves positions unchanged, and the next
		// tap starts it again.
		host.prefs().edit().putString("interaction_touch", "6").commit();
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertFalse(host.luma.getEngine().isRunning());
		float x = far.getEntity().getX();
		host.run(1);
		assertEquals(x, far.getEntity().getX(), 0);
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertTrue(host.luma.getEngine().isRunning());

		// Mode 8 flips enableOrbit on each tap.
		host.prefs().edit().putString("interaction_touch", "8").commit();
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertTrue((Boolean) get(host.luma, "enableOrbit"));
		command(host, WallpaperManager.COMMAND_TAP, 110, 100);
		assertFalse((Boolean) get(host.luma, "enableOrbit"));
	}

	@Test
	public void aTapVibratesOnlyWhenVibrateIsOn() {
		WallpaperHost host = new WallpaperHost();
		Vibrator vibrator = host.luma.getSystemService(Vibrator.class);
		// Vibrate defaults to off; once it is on, a tap vibrates for 50 ms.
		command(host, WallpaperManager.COMMAND_TAP, 10, 10);
		assertFalse(shadowOf(vibrator).isVibrating());
		host.prefs().edit().putBoolean("interaction_vibrate", true).commit();
		command(host, WallpaperManager.COMMAND_TAP, 10, 10);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void dropsMoveParticlesAndTurnOrbitOn() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		// Drop mode 3 moves near toward the drop point, as touch mode 3 does for taps.
		host.prefs().edit().putString("interaction_drop", "3").commit();
		LumaParticle near = placed(host, 0, 100, 100);
		command(host, WallpaperManager.COMMAND_DROP, 110, 100);
		assertTrue(near.getPhysicsHandler().getVelocityX() > 0);

		// Unlike taps in touch mode 8, two drops in drop mode 8 leave orbit on.
		host.prefs().edit().putString("interaction_drop", "8").commit();
		command(host, WallpaperManager.COMMAND_DROP, 110, 100);
		command(host, WallpaperManager.COMMAND_DROP, 110, 100);
		assertTrue((Boolean) get(host.luma, "enableOrbit"));
	}

	private static void touch(WallpaperHost host, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		host.engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void draggingScattersParticles() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		LumaParticle near = placed(host, 0, 100, 100);
		// A drag 10 px below a particle sends it up, away from the finger.
		touch(host, MotionEvent.ACTION_MOVE, 100, 110);
		assertTrue(near.getPhysicsHandler().getVelocityY() < 0);
	}

	@Test
	public void phaseFadesParticlesUnderTheFingerUntilItLiftsOrTheyLeave() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		// In touch mode 7 a held finger fades the particle under it to alpha 0.1 within 0.6 s;
		// lifting the finger restores it, and so does moving the finger away to (300, 450).
		host.prefs().edit().putString("interaction_touch", "7").commit();
		LumaParticle held = placed(host, 0, 100, 100);
		touch(host, MotionEvent.ACTION_DOWN, 100, 100);
		host.run(0.6);
		assertEquals(0.1f, held.getEntity().getAlpha(), 0.01f);
		touch(host, MotionEvent.ACTION_UP, 100, 100);
		host.run(0.6);
		assertTrue(held.getEntity().getAlpha() > 0.9f);

		// The particle may have drifted, so the finger goes down on its current position.
		touch(host, MotionEvent.ACTION_DOWN, held.getEntity().getX(), held.getEntity().getY());
		host.run(0.6);
		assertEquals(0.1f, held.getEntity().getAlpha(), 0.01f);
		touch(host, MotionEvent.ACTION_MOVE, 300, 450);
		host.run(1.5);
		assertTrue(held.getEntity().getAlpha() > 0.9f);
	}

	@Test
	public void theModifierHandlerRemovesEveryMatchingEntryAndKeepsTheRestPaired() {
		ParticleModifierHandler handler = new ParticleModifierHandler();
		LumaParticle a = new LumaParticle(), b = new LumaParticle();
		a.setEntity(new Entity());
		b.setEntity(new Entity());
		IParticleModifier modifier = new AlphaParticleModifier(0, 1, 1, 0);
		// Entry z lasts 0.01 s, so one 0.016 s update expires it, and the check shows that its
		// removal leaves b paired with y.
		handler.addParticleModifier(a, modifier, 10, "x");
		handler.addParticleModifier(b, modifier, 10, "y");
		handler.addParticleModifier(a, modifier, 0.01f, "z");
		handler.onUpdate(0.016f);
		assertTrue(handler.hasParticle(b, "y"));

		// Removal is checked by tag across particles, by particle and tag, and by particle alone.
		handler.addParticleModifier(b, modifier, 10, "y");
		handler.removeParticleModifier("y");
		assertFalse(handler.hasParticle(b));
		handler.addParticleModifier(a, modifier, 10, "x");
		handler.removeParticleModifier(a, "x");
		assertFalse(handler.hasParticle(a));
		handler.addParticleModifier(a, modifier, 10, "x");
		handler.addParticleModifier(a, modifier, 10, "y");
		handler.removeParticleModifier(a);
		assertFalse(handler.hasParticle(a));
	}

	@Test
	public void orbitCirclesParticlesNearTheTouchAndFadesThemInTheirLastSecond() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		host.prefs().edit().putString("interaction_touch", "8").commit();
		// The particle sits about 36 px from the touch at (160, 235). Position plus velocity, the
		// place it would reach in one second, must lie within 10 px of the 200 px circle round the
		// touch.
		LumaParticle orbiting = placed(host, 0, 150, 200);
		LumaParticle dying = host.alive().get(1);
		// With 0.9 s left, this particle is in its last second, so half a second later its alpha
		// must be below 0.6.
		dying.setExpireTime(dying.getLifeTime() + 0.9f);
		touch(host, MotionEvent.ACTION_MOVE, 160, 235);
		host.run(0.016);
		// The velocity reaches a point on the 200 px circle round the touch in one second.
		float x = orbiting.getEntity().getX() + orbiting.getPhysicsHandler().getVelocityX();
		float y = orbiting.getEntity().getY() + orbiting.getPhysicsHandler().getVelocityY();
		assertEquals(200, Math.hypot(x - 160, y - 235), 10);
		host.run(0.5);
		assertTrue(dying.getEntity().getAlpha() < 0.6f);
	}

	@Test
	public void rotatingStretchesTheSceneAndRotatingBackRestoresIt() {
		WallpaperHost host = new WallpaperHost();
		// Landscape scales the scene by width over height in x and height over width in y, and
		// sets the camera width to the screen height. For example, a 480 x 800 screen gives 0.6
		// and about 1.667. Portrait restores scale 1 and the original width.
		Configuration config = new Configuration(host.luma.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		host.luma.onConfigurationChanged(config);
		Entity scene = get(host.luma, "mScene");
		assertTrue(host.luma.isFlippedLandscape());
		assertEquals((float) host.width / host.height, get(scene, "mScaleX"), 0.001f);
		assertEquals((float) host.height / host.width, get(scene, "mScaleY"), 0.001f);
		assertEquals(host.height, (int) get(host.luma, "mCameraWidth"));

		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		host.luma.onConfigurationChanged(config);
		assertFalse(host.luma.isFlippedLandscape());
		assertEquals(1f, get(scene, "mScaleX"), 0);
		assertEquals(host.width, (int) get(host.luma, "mCameraWidth"));
	}

	@Test
	public void hidingStopsTheEngineAndShowingStartsIt() {
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		LumaParticle particle = host.alive().get(0);
		// While hidden, the engine stops and a second of idling leaves the particle where it was;
		// once shown again, the engine runs and the particle moves.
		host.engine.onVisibilityChanged(false);
		assertFalse(host.luma.getEngine().isRunning());
		float x = particle.getEntity().getX();
		host.run(1);
		assertEquals(x, particle.getEntity().getX(), 0);
		host.engine.onVisibilityChanged(true);
		host.run(1);
		assertTrue(host.luma.getEngine().isRunning());
		assertNotEquals(x, particle.getEntity().getX());
	}
}
