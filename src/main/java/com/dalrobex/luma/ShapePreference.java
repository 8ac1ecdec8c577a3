/*
 * Keeps a particle shape as a string preference: a click opens a dialog of shape names and values
 * seeded with the current value, and the dialog's callback persists the pick, caches it and tells
 * the registered change listener. The default comes from an android:defaultValue resource, else
 * "1".
 */
package com.dalrobex.luma;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class ShapePreference extends Preference implements Preference.OnPreferenceClickListener, PreferenceView.OnThemeChangedListener 
{
	private static final String androidns = "http://schemas.android.com/apk/res/android";
	
	private Preference.OnPreferenceChangeListener mListener;
	private View mView;
	private String mDefaultValue = "1";
	private String mValue = "1";
	
	public ShapePreference(Context context, AttributeSet attrs) 
	{ 
		super(context, attrs);
		
		init(context, attrs); 
    } 
	
	private void init(Context context, AttributeSet attrs)
	{
		setOnPreferenceClickListener(this);
		
		if (attrs != null)
		{
			// A defaultValue that is not a resource reference gives 0 here, so the built-in "1" is
			// kept.
			int resId = attrs.getAttributeResourceValue(androidns, "defaultValue", 0); 
		   
			if (resId != 0)
			{
				mDefaultValue = context.getResources().getString(resId);
			}
		}
		
		mValue = mDefaultValue;
	}
	
	public String getValue()
	{
		try 
		{
			if (isPersistent())
			{
				// Reread on each call so the stored value wins; a stored non-string throws
				// ClassCastException and the default is returned.
				mValue = getPersistedString(mDefaultValue);
			}
		}
		catch (ClassCastException e) 
		{
			mValue = mDefaultValue;
		}
		   
		return mValue;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		ShapeView shapePicker = new ShapeView(getContext(), R.style.ThemeDialog, getValue(), 
											    R.layout.shape_view, 
												getContext().getResources().getStringArray(R.array.particle_shape_names),
											    getContext().getResources().getStringArray(R.array.particle_shape_values));
		
		shapePicker.setOnThemeChangedListener(this);
		shapePicker.show();
		
		return false;
	}

	@Override
	public void onThemeChanged(String theme) 
	{
		if (isPersistent())
		{
			persistString(theme);
		}
		
		mValue = theme;
		
		// The value is already persisted before the listener runs, so its return value cannot
		// veto the change.
		if (mListener != null)
		{
			mListener.onPreferenceChange(this, theme);
		}
	}
	
	@Override
	public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener listener)
	{
		// Kept here instead of passed to the superclass, so only onThemeChanged calls it.
		mListener = listener;
	}
}
