/*
 * Settings screen for the wallpaper: it loads the preference tree into a named shared-preferences
 * file, fills in missing list defaults, and wires change and click listeners. The custom-color
 * checkbox toggles the theme picker, choosing a color scheme regenerates three colors from the
 * foreground color, the color pickers convert their new values, and the about, developer and rate
 * entries open their own activities. A theme change also closes the screen. The activity registers
 * itself for shared-preference changes in onCreate and unregisters in onDestroy.
 */
package com.dalrobex.luma;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.dalrobex.android.views.ColorPickerPreference;

public class LumaSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    @Override
    protected void onCreate(Bundle icicle) {

    	super.onCreate(icicle);
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this named file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("lumawallpapersettings");

        addPreferencesFromResource(R.xml.luma_settings);
        
        // Paired with the unregister call in onDestroy; the callback itself does nothing.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        // Each lookup casts by key; a key absent from the XML gives null, and a key bound to
        // another preference type throws ClassCastException right here.
        final ListPreference densityList = (ListPreference)findPreference("particle_density");
        final ListPreference speedList = (ListPreference)findPreference("particle_speed");
        final ListPreference touchList = (ListPreference)findPreference("interaction_touch");
        final ListPreference dropList = (ListPreference)findPreference("interaction_drop");
        final ListPreference colorSchemeList = (ListPreference)findPreference("color_scheme");
        final ColorPickerPreference fgColor = (ColorPickerPreference)findPreference("color_picker_fg");
        final ColorPickerPreference bgColor = (ColorPickerPreference)findPreference("color_picker_bg");
        final ColorPickerPreference mgColor = (ColorPickerPreference)findPreference("color_picker_mg");
        final ColorPickerPreference mg2Color = (ColorPickerPreference)findPreference("color_picker_mg2");
        final CheckBoxPreference chkColorScheme = (CheckBoxPreference)findPreference("custom_color");
        final CheckBoxPreference vibratePreference = (CheckBoxPreference)findPreference("interaction_vibrate");
        final Preference btnAboutView = findPreference("about_view");
        final Preference btnDeveloperView = findPreference("developer_view");
        final Preference btnRateView = findPreference("rate_view");
        final ThemePreference btnThemeView = (ThemePreference)findPreference("theme_view");
        final ShapePreference btnShapeView = (ShapePreference)findPreference("shape_view");
        final FlowPreference btnFlowView = (FlowPreference)findPreference("flow_view");
        
        // A list with no stored value gets a default: index 1, the second entry, for density,
        // speed and touch, and index 0 for drop. Any exception, including one from a null
        // preference, is swallowed so the screen still opens.
        try {
	        if (densityList.getValue() == null) {
	        	densityList.setValueIndex(1);
	        }
        }
        catch (Exception ex) {}
        
        try {
	        if (speedList.getValue() == null) {
	        	speedList.setValueIndex(1);
	        }
        }
        catch (Exception ex) {}
        
        try {
	        if (touchList.getValue() == null) {
	        	touchList.setValueIndex(1);
	        }
        }
        catch (Exception ex) {}
        
        try {
	        if (dropList.getValue() == null) {
	        	dropList.setValueIndex(0);
	        }
        }
        catch (Exception ex) {}

        try {
	        if (densityList.getValue() == null) {
	        	densityList.setValueIndex(1);
	        }
        }
        catch (Exception ex) {}
        
        try {
	        if (speedList.getValue() == null) {
	        	speedList.setValueIndex(1);
	        }
        }
        catch (Exception ex) {}  
        
        // Syncs the theme picker with the saved checkbox state at startup; the listener below
        // keeps it in sync afterwards.
        try {
	        if (chkColorScheme.isChecked()) {
	        	btnThemeView.setEnabled(false);
	        }
	        else {
	        	btnThemeView.setEnabled(true);
	        }
        }
        catch (Exception ex) {}
        
        chkColorScheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// newValue arrives as a Boolean; going through its string form gives true only for
				// "true", ignoring case.
				boolean checked = Boolean.valueOf(String.valueOf(newValue));
				
				if (checked) {
					btnThemeView.setEnabled(false);
				}
				else {
					btnThemeView.setEnabled(true);
				}
				// Returning true accepts the change, so the checkbox stores the new state.
				return true;
			}
        	
        });
        
        colorSchemeList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// The list's values must be numeric mode codes matching the ColorSchemeGenerator
				// constants; a non-numeric value throws NumberFormatException.
				int mode = Integer.valueOf(String.valueOf(newValue));
				// NONE leaves the three derived colors as they are. For other modes the scheme is
				// rebuilt from the current foreground color, e.g. COMPLEMENT (2) gives a
				// background hue rotated 180 degrees.
				if (mode != ColorSchemeGenerator.NONE) {
					int c = fgColor.getValue();
					
					ColorHolder primaryColor = new ColorHolder(Color.alpha(c), Color.red(c), 
							Color.green(c), Color.blue(c));
					
					// The constructor's primary and default mode are overridden at once: setMode
					// picks the chosen mode and generateScheme copies the primary again.
					ColorSchemeGenerator colorGen = new ColorSchemeGenerator(primaryColor);
					colorGen.setMode(mode);
					colorGen.generateScheme(primaryColor);
					
					ColorHolder backgroundColor = colorGen.getBackgroundColor();
					ColorHolder secondaryColor = colorGen.getSecondaryColor();
					ColorHolder tertiaryColor = colorGen.getTertiaryColor();
					
					// Hands each derived ARGB int to its picker through onColorChanged, so
					// bgColor, mgColor and mg2Color take on the new scheme.
					bgColor.onColorChanged(backgroundColor.getInt());
					mgColor.onColorChanged(secondaryColor.getInt());
					mg2Color.onColorChanged(tertiaryColor.getInt());
				}
				return true;
			}
        	
        });
        
        fgColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// The new value is parsed as an int and run through convertToARGB and then
				// convertToColorInt before going into an editor under the same key; returning true
				// lets the preference accept the value.
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				int color = ColorPickerPreference.convertToColorInt(ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(newValue))));
				editor.putInt("color_picker_fg", color);
				return true;
			}
        	
        });
        
        // Same handling as for fgColor, under its own key; mgColor and mg2Color below follow the
        // same pattern.
        bgColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				int color = ColorPickerPreference.convertToColorInt(ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(newValue))));
				editor.putInt("color_picker_bg", color);
				return true;
			}
        	
        });
        
        mgColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				int color = ColorPickerPreference.convertToColorInt(ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(newValue))));
				editor.putInt("color_picker_mg", color);
				return true;
			}
        	
        });
        
        mg2Color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				int color = ColorPickerPreference.convertToColorInt(ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(newValue))));
				editor.putInt("color_picker_mg2", color);
				return true;
			}
        	
        });
        
        btnAboutView.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	public boolean onPreferenceClick(Preference preference) {
        		// The about activity starts from this one, so AboutView's close button returns
        		// here by finishing.
        		Intent aboutViewActivity = new Intent(LumaSettings.this.getBaseContext(), AboutView.class);  
        		LumaSettings.this.startActivity(aboutViewActivity); 
        		return true;
        	}        	
        });
        
        // Runs when a theme is picked: the value's string form goes into an editor, then finish
        // closes the settings screen, so a theme choice ends the session here.
        btnThemeView.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				String theme = String.valueOf(newValue);
				editor.putString("theme_view", theme);
				LumaSettings.this.finish();
				return true;
			}
        	
        });
        
        // Shape choice is handled like the flow choice below, without closing the screen.
        btnShapeView.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				String shape = String.valueOf(newValue);
				editor.putString("shape_view", shape);
				return true;
			}
        	
        });
        
        // FlowPreference keeps this listener itself and calls it from onThemeChanged after
        // persisting, passing the picked direction string; its return value is ignored there.
        btnFlowView.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
				String flow = String.valueOf(newValue);
				editor.putString("flow_view", flow);
				return true;
			}
        	
        });
        
        // Developer and rate entries open their activities the same way as the about entry;
        // returning true marks the click handled.
        btnDeveloperView.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	public boolean onPreferenceClick(Preference preference) {
        		Intent developerViewActivity = new Intent(LumaSettings.this.getBaseContext(), DeveloperView.class);  
        		LumaSettings.this.startActivity(developerViewActivity); 
        		return true;
        	}        	
        });
        
        btnRateView.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	public boolean onPreferenceClick(Preference preference) {
        		Intent rateViewActivity = new Intent(LumaSettings.this.getBaseContext(), RateView.class);  
        		LumaSettings.this.startActivity(rateViewActivity); 
        		return true;
        	}        	
        });
     
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the shared preferences hold no callback to this
		// destroyed activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
	}
}
