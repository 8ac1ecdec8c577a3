/*
 * A preference whose value is a comma-separated theme string. Clicking it opens a ThemeView dialog
 * built from the color_theme_names and color_theme_values arrays, seeded with the current value.
 * The dialog reports the chosen string back through onThemeChanged. That method persists it,
 * caches it in mValue and forwards it to the listener held here. getValue re-reads storage on each
 * call, so the cached value is only a fallback.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A preference that lets the user pick a theme from a dialog.
 */
public class ThemePreference extends Preference implements
      Preference.OnPreferenceClickListener,
      PreferenceView.OnThemeChangedListener {
   /**
    * The namespace used to look up android:defaultValue on the XML attributes.
    */
   private static final String androidns = "http://schemas.android.com/apk/res/android";
   /**
    * The built-in default, kept when the XML gives no defaultValue resource.
    */
   private String mDefaultValue = "10,#FF636a77,#FF6c6860,#FF65606c,#FF686c60,6";
   private String mValue = "10,#FF636a77,#FF6c6860,#FF65606c,#FF686c60,6";
   private Preference.OnPreferenceChangeListener mListener;
   
   private View mView;
   
	/**
	 * The constructor for the preference handles setting up click listeners and
	 * initializing default and current themes.
	 */
	public ThemePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Carry out all the initializations for the preference
	 */
	private void init(Context context, AttributeSet attrs) {
	    setOnPreferenceClickListener(this);
	    mValue = mDefaultValue;

	    if (attrs == null) return;
	    // Only a resource reference is honoured. A literal or absent defaultValue yields 0 and
	    // leaves the built-in default in place.
	    int rid = attrs.getAttributeResourceValue(androidns, "defaultValue", 0);
	    if (rid != 0) {
	      mDefaultValue = context.getResources().getString(rid);
	    }
	    mValue = mDefaultValue;
	}

	/**
	 * Getter for the current theme value.
	 */
	public String getValue() {
		try {
			if (isPersistent()) {
				// getPersistedString throws ClassCastException when the stored value for this key
				// is not a string. In that case the default is returned instead.
				mValue = getPersistedString(mDefaultValue);
			}
		} catch (ClassCastException e) {
			mValue = mDefaultValue;
		}
		return mValue;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		  ThemeView themePicker = new ThemeView(getContext(), 
				  			R.style.ThemeDialog,
				  			getValue(),
				  			R.layout.theme_view,
				  			getContext().getResources().getStringArray(R.array.color_theme_names),
				  			getContext().getResources().getStringArray(R.array.color_theme_values)
		  );
		  themePicker.setOnThemeChangedListener(this);
		  themePicker.show();
		  	
		  // Returning false reports the click as not consumed.
		  return false;
	}

	@Override
	public void onThemeChanged(String theme) {
  		if (isPersistent()) {
	        // The string is stored and cached before the listener runs, and the listener's boolean
	        // result is ignored.
	        persistString(theme);
	      }
	      mValue = theme;
	      if (mListener != null) {
	        mListener.onPreferenceChange(this, theme);
	      }
	}
	
	@Override
	public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener listener) {
	  mListener = listener;
	}
}
