/*
 * Walks through the app once and prints what it sees instead of asserting. It covers the launcher
 * dialog and its continue action, and the wallpaper's theme and live particle counts after six
 * seconds. It then shows the effect of a tap at the screen centre and lists the titles of the
 * top-level settings.
 */
package com.dalrobex.luma;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Looper;
import android.preference.PreferenceScreen;

import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: Luma's launcher, wallpaper and settings run in their host, Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LumaRun {

	@Test
	public void run() {
		LumaStart start = Robolectric.setupActivity(LumaStart.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Launcher dialog: \"" + shadowOf(dialog).getTitle() + "\", cancelable: " + shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Continue: toast \"" + ShadowToast.getTextOfLatestToast() + "\", started " + shadowOf(start).getNextStartedActivity().getAction());

		// Six seconds of frames give the emitters time to fill the layers before anything is read.
		WallpaperHost host = new WallpaperHost();
		host.run(6);
		Theme theme = host.theme();
		System.out.println("Wallpaper " + host.width + "x" + host.height + ": shape set " + theme.getShapeSetId()
				+ ", colours fg " + hex(theme.getPrimaryColor()) + " mg " + hex(theme.getSecondaryColor())
				+ " mg2 " + hex(theme.getTertiaryColor()) + " bg " + hex(theme.getBackgroundColor()));
		ParticleSystemManager ps = host.particles();
		System.out.println("Particles alive: small " + alive(ps.specialSystemsS, ps.specialASystemsS) + ", large " + alive(ps.specialSystemsL, ps.specialASystemsL)
				+ ", mid-ground " + alive(ps.mgSystems, ps.mgASystems) + ", foreground " + alive(ps.fgSystems, ps.fgASystems));

		// Snapshots go into new PointF objects because the particles and their entities are
		// updated in place by later frames.
		List<LumaParticle> particles = ps.getAllParticles();
		List<PointF> places = new ArrayList<PointF>(), velocities = new ArrayList<PointF>();
		for (LumaParticle p : particles) {
			places.add(new PointF(p.getEntity().getX(), p.getEntity().getY()));
			velocities.add(new PointF(p.getPhysicsHandler().getVelocityX(), p.getPhysicsHandler().getVelocityY()));
		}
		host.engine.onCommand(WallpaperManager.COMMAND_TAP, host.width / 2, host.height / 2, 0, null, false);
		int pushed = 0, moved = 0;
		for (int i = 0; i < particles.size(); i++) {
			// Compared straight after onCommand, before any frame runs, so only velocities the tap
			// itself set count as pushed.
			if (!velocities.get(i).equals(particles.get(i).getPhysicsHandler().getVelocityX(), particles.get(i).getPhysicsHandler().getVelocityY())) {
				pushed++;
			}
		}
		host.run(1);
		for (int i = 0; i < particles.size(); i++) {
			// Positions are compared one second later, so moved also counts particles that only
			// drifted with the flow.
			if (!places.get(i).equals(particles.get(i).getEntity().getX(), particles.get(i).getEntity().getY())) {
				moved++;
			}
		}
		System.out.println("Tap at the centre (touch mode " + theme.getTouch() + ") pushed " + pushed + " particles; one second on, "
				+ moved + " of " + particles.size() + " particles moved");

		// Joins the titles of the screen's direct children in order, comma separated.
		LumaSettings settings = Robolectric.buildActivity(LumaSettings.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			titles.append(i == 0 ? "" : ", ").append(screen.getPreference(i).getTitle());
		}
		System.out.println("Settings: " + titles);
	}

	/**
	 * Masks off the alpha byte; for example, 0xFF6A7BFF prints as #6A7BFF.
	 */
	private static String hex(ColorHolder color) {
		return String.format("#%06X", color.getInt() & 0xFFFFFF);
	}

	/**
	 * Sum of live particles over one layer's sprite systems and animated systems together.
	 */
	private static int alive(List<? extends LumaParticleSystem> sprites, List<? extends LumaParticleSystem> animated) {
		int alive = 0;
		for (LumaParticleSystem system : sprites) {
			alive += system.particlesAlive();
		}
		for (LumaParticleSystem system : animated) {
			alive += system.particlesAlive();
		}
		return alive;
	}
}
