/*
 * Checks the launch path of LumaStart: it opens an uncancellable, titled dialog holding the
 * layout_root view, and its positive button shows a toast, starts the live wallpaper chooser and
 * finishes the activity.
 */
package com.dalrobex.luma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void showsAnUncancellableDialogWhoseContinueOpensTheWallpaperChooser() {
		LumaStart start = Robolectric.setupActivity(LumaStart.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Luma Live Wallpaper", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
		assertNotNull(dialog.findViewById(R.id.layout_root));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper, so the toast and the started intent
		// are recorded before the asserts read them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please select 'Luma'.", ShadowToast.getTextOfLatestToast());
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(start).getNextStartedActivity().getAction());
		assertTrue(start.isFinishing());
	}
}
