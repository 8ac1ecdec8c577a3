/*
 * Drives LumaSettings under Robolectric as a user would. Rows are clicked through the list view,
 * list and picker dialogs are answered, and results are read back from the shared preferences file
 * the wallpaper reads. The tests cover the set of preferences and how custom colours disable the
 * theme picker. They also cover colour schemes, the theme, shape, flow and colour pickers, the
 * interaction settings reaching a freshly made wallpaper, and the about, developer and rate pages.
 */
package com.dalrobex.luma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dalrobex.android.views.ColorPickerPreference;
import org.dalrobex.android.views.ColorPickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static LumaSettings open() {
		return Robolectric.buildActivity(LumaSettings.class).setup().get();
	}

	/** Clicks a preference's row in the settings list, as a finger does. */
	private static void click(LumaSettings settings, String key) {
		// performItemClick needs a list position, so the key is looked up among the root adapter's
		// items; an unknown key throws, so a mistyped key fails the test instead of clicking
		// nothing.
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
				settings.getListView().performItemClick(null, i, i);
				// Idles the main looper so dialogs and change listeners the click posts have run
				// before the caller checks them.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new IllegalArgumentException(key);
	}

	/** Picks entry index of a list preference's dialog. */
	private static void choose(LumaSettings settings, String key, int index) {
		click(settings, key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences prefs(Activity activity) {
		// Mode 0 is MODE_PRIVATE; the name Luma.SHARED_PREFS_NAME selects the same file the
		// wallpaper service loads.
		return activity.getSharedPreferences(Luma.SHARED_PREFS_NAME, 0);
	}

	@Test
	public void opensWithEveryPreferenceOfItsType() {
		LumaSettings settings = open();
		Object[][] expected = { { "theme_view", ThemePreference.class }, { "custom_color", CheckBoxPreference.class },
				{ "color_scheme", ListPreference.class }, { "color_picker_fg", ColorPickerPreference.class },
				{ "color_picker_mg", ColorPickerPreference.class }, { "color_picker_bg", ColorPickerPreference.class },
				{ "color_picker_mg2", ColorPickerPreference.class }, { "shape_view", ShapePreference.class },
				{ "flow_view", FlowPreference.class }, { "interaction_touch", ListPreference.class },
				{ "interaction_drop", ListPreference.class }, { "interaction_vibrate", CheckBoxPreference.class },
				{ "about_view", Preference.class }, { "developer_view", Preference.class }, { "rate_view", Preference.class } };
		for (Object[] pref : expected) {
			assertTrue((String) pref[0], ((Class<?>) pref[1]).isInstance(settings.findPreference((String) pref[0])));
		}
		// Equal counts mean the screen holds no top-level preference beyond those listed.
		assertEquals(expected.length, settings.getPreferenceScreen().getPreferenceCount());
	}

	@Test
	public void customColoursGreyOutTheThemePicker() {
		LumaSettings settings = open();
		Preference theme = settings.findPreference("theme_view");
		assertTrue(theme.isEnabled());
		// Checking custom_color disables theme_view, and a click on the disabled row opens no
		// ThemeView.
		click(settings, "custom_color");
		assertFalse(theme.isEnabled());
		click(settings, "theme_view");
		assertFalse(ShadowDialog.getLatestDialog() instanceof ThemeView);
		click(settings, "custom_color");
		assertTrue(theme.isEnabled());

		// A stored true must disable the theme row as soon as the screen is first built, not only
		// after a change.
		prefs(settings).edit().putBoolean("custom_color", true).commit();
		assertFalse(open().findPreference("theme_view").isEnabled());
	}

	@Test
	public void aColourSchemeFillsTheOtherPickersFromTheForegroundAndNoneLeavesThem() {
		LumaSettings settings = open();
		int fg = ((ColorPickerPreference) settings.findPreference("color_picker_fg")).getValue();
		// Entry 2 must give the same colours a TRIAD generator builds from the stored foreground,
		// so the expected values are rebuilt here from its ARGB parts.
		choose(settings, "color_scheme", 2);
		ColorHolder primary = new ColorHolder(Color.alpha(fg), Color.red(fg), Color.green(fg), Color.blue(fg));
		ColorSchemeGenerator triad = new ColorSchemeGenerator(primary, ColorSchemeGenerator.TRIAD);
		triad.generateScheme(primary);
		SharedPreferences prefs = prefs(settings);
		assertEquals(triad.getBackgroundColor().getInt(), prefs.getInt("color_picker_bg", 0));
		assertEquals(triad.getSecondaryColor().getInt(), prefs.getInt("color_picker_mg", 0));
		assertEquals(triad.getTertiaryColor().getInt(), prefs.getInt("color_picker_mg2", 0));
		assertEquals(triad.getBackgroundColor().getInt(), ((ColorPickerPreference) settings.findPreference("color_picker_bg")).getValue());

		// Entry 4 leaves the stored colours as the triad set them.
		choose(settings, "color_scheme", 4);
		assertEquals(triad.getBackgroundColor().getInt(), prefs.getInt("color_picker_bg", 0));
	}

	/** Opens a picker and checks its width, buttons and previews; returns the dialog's buttons. */
	private static LinearLayout picker(LumaSettings settings, String key, int names) {
		click(settings, key);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int screen = settings.getResources().getDisplayMetrics().widthPixels;
		// The dialog must span at least 80% of the screen width; for example, a 1080 px wide
		// screen needs 864 px.
		assertTrue(key, dialog.getWindow().getDecorView().getWidth() >= screen * 0.8);
		assertNotNull(((ImageView) dialog.findViewById(R.id.currentimage)).getDrawable());
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttons);
		String[] labels = settings.getResources().getStringArray(names);
		assertEquals(labels.length, buttons.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			TextView label = (TextView) buttons.getChildAt(i).findViewById(R.id.label);
			assertEquals(labels[i], label.getText().toString());
			assertEquals(labels[i], 1, label.getLineCount());
			assertNotNull(((ImageView) buttons.getChildAt(i).findViewById(R.id.image)).getDrawable());
		}
		return buttons;
	}

	private static void release(View button) {
		// The tests expect a lone ACTION_UP at (0, 0), without a preceding down, to register a
		// choice on a picker button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void theThemePickerStoresTheChosenThemeAndClosesTheSettings() {
		LumaSettings settings = open();
		LinearLayout buttons = picker(settings, "theme_view", R.array.color_theme_names);
		assertEquals(24, buttons.getChildCount());
		// Picking entry 11 must store entry 11 of color_theme_values and close the whole settings
		// screen.
		release(buttons.getChildAt(11));
		assertEquals(settings.getResources().getStringArray(R.array.color_theme_values)[11], prefs(settings).getString("theme_view", null));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theShapeAndFlowPickersStoreTheirChoice() {
		LumaSettings settings = open();
		LinearLayout shapes = picker(settings, "shape_view", R.array.particle_shape_names);
		assertEquals(19, shapes.getChildCount());
		// Shape values are one-based: the seventh button, index 6, stores "7".
		release(shapes.getChildAt(6));
		assertEquals("7", prefs(settings).getString("shape_view", null));

		LinearLayout flows = picker(settings, "flow_view", R.array.flow_direction_names);
		assertEquals(8, flows.getChildCount());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Before any choice the preview shows flow_southeast, the same image as button index 6,
		// which stands for flow 7.
		int preview = shadowOf(((ImageView) dialog.findViewById(R.id.currentimage)).getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.flow_southeast, preview);
		assertEquals(preview, shadowOf(((ImageView) flows.getChildAt(6).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		release(flows.getChildAt(2));
		// After a choice the preview holds the very drawable of the chosen button, and unlike the
		// theme picker the settings stay open.
		assertSame(((ImageView) flows.getChildAt(2).findViewById(R.id.image)).getDrawable(), ((ImageView) dialog.findViewById(R.id.currentimage)).getDrawable());
		assertEquals("3", prefs(settings).getString("flow_view", null));
		assertFalse(settings.isFinishing());
	}

	@Test
	public void aColourPickerShowsTheStoredColourAndStoresThePickedOne() {
		LumaSettings settings = open();
		ColorPickerPreference mg = (ColorPickerPreference) settings.findPreference("color_picker_mg");
		// The stored default for color_picker_mg, which the dialog's old colour panel must also
		// show.
		assertEquals(-22016, mg.getValue());
		click(settings, "color_picker_mg");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(-22016, ((ColorDrawable) dialog.findViewById(R.id.old_color_panel).getBackground()).getColor());
		ColorPickerView view = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
		// A 200 x 100 layout puts the hue strip at x 170 and above, so the touch at (85, 50) lands
		// in the square at saturation 0.5 and value 0.5.
		view.layout(0, 0, 200, 100);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 85, 50, 0));
		int picked = view.getColor();
		assertNotEquals(-22016, picked);
		View newColor = dialog.findViewById(R.id.new_color_panel);
		assertEquals(picked, ((ColorDrawable) newColor.getBackground()).getColor());

		// Clicking the new panel must store and persist the picked colour and close the dialog;
		// the last check is a round trip through the #AARRGGBB string.
		newColor.performClick();
		assertEquals(picked, mg.getValue());
		assertEquals(picked, prefs(settings).getInt("color_picker_mg", 0));
		assertFalse(dialog.isShowing());
		assertEquals(picked, ColorPickerPreference.convertToColorInt(ColorPickerPreference.convertToARGB(picked)));
	}

	@Test
	public void touchDropAndVibrateReachTheWallpaper() {
		LumaSettings settings = open();
		// Both lists default to "2"; entry 5 of the touch list must arrive as touch mode 7, and
		// entry 2 of the drop list as drop 4.
		assertEquals("2", prefs(settings).getString("interaction_touch", null));
		assertEquals("2", prefs(settings).getString("interaction_drop", null));
		choose(settings, "interaction_touch", 5);
		choose(settings, "interaction_drop", 2);
		click(settings, "interaction_vibrate");

		// A new WallpaperHost reads the preferences just written, so the theme it builds shows
		// whether they reached the wallpaper.
		Theme theme = new WallpaperHost().theme();
		assertEquals(7, theme.getTouch());
		assertEquals(4, theme.getDrop());
		assertTrue(theme.getVibrate());
	}

	@Test
	public void aboutOpensAndItsCloseButtonReturns() {
		LumaSettings settings = open();
		click(settings, "about_view");
		// The about row starts AboutView by explicit component, and its close button must finish
		// it.
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutView.class.getName(), about.getComponent().getClassName());
		AboutView view = Robolectric.buildActivity(AboutView.class, about).setup().get();
		view.findViewById(R.id.closebutton).performClick();
		assertTrue(view.isFinishing());
	}

	/** Opens the view that the preference starts and returns the page it shows. */
	private static String storePage(String key, Class<? extends Activity> view) {
		// Both store rows start an activity that finishes itself right after starting an
		// ACTION_VIEW intent; the returned string is that intent's link.
		LumaSettings settings = open();
		click(settings, key);
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(view.getName(), started.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(view, started).setup().get();
		assertTrue(activity.isFinishing());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		return page.getDataString();
	}

	@Test
	public void developerAndRateShowTheirStorePages() {
		// The developer link must contain the developer path, and the rate link must end with this
		// app's package id.
		assertTrue(storePage("developer_view", DeveloperView.class).contains("/developer?id="));
		assertTrue(storePage("rate_view", RateView.class).endsWith("details?id=com.dalrobex.luma"));
	}
}
