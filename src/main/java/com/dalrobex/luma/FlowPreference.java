/*
 * Settings entry that opens a FlowView dialog of flow directions and keeps the picked value as a
 * string. A click builds the dialog with the current value; the dialog reports the choice back
 * through onThemeChanged, which persists it, updates the cached value and forwards it to the
 * change listener stored by this class.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowPreference provides a picker for flow direction 
 * from a set of graphics resources.
 * 
 */
public class FlowPreference extends Preference implements Preference.OnPreferenceClickListener, PreferenceView.OnThemeChangedListener{

    private static final String androidns="http://schemas.android.com/apk/res/android";	
    private View mView;
    private String mDefaultValue = "1";
    private String mValue = "1";
    private Preference.OnPreferenceChangeListener mListener;
 
    public FlowPreference(Context context, AttributeSet attrs) { 
    	super(context,attrs); 
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) 
    {

    	this.setOnPreferenceClickListener(this);
    	
        if (attrs!=null) {
            // Only a resource reference is read here; a missing or literal default leaves
            // mDefaultValue at "1".
            int defaultResourceId = attrs.getAttributeResourceValue(androidns, "defaultValue", 0);
            if (defaultResourceId != 0)
            	mDefaultValue = context.getResources().getString(defaultResourceId);
        } 

        mValue = mDefaultValue;
    }
    
    public String getValue(){
        try {
	        if (this.isPersistent()) {
	        	mValue = this.getPersistedString(mDefaultValue);
	        }
        }
        catch (ClassCastException ex) {
        	mValue = mDefaultValue; 
        }
        
        return mValue;
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FlowView flowPicker = new FlowView(getContext(),
                R.style.ThemeDialog,
                getValue(),
                R.layout.flow_view,
                getContext().getResources().getStringArray(R.array.flow_direction_names),
                getContext().getResources().getStringArray(R.array.flow_direction_values));
		
		flowPicker.setOnThemeChangedListener(this);
		flowPicker.show();
		
		return false;
	}

	@Override
	public void onThemeChanged(String theme) {
		// Persists before notifying, so a listener reading the shared preferences already finds
		// the new value.
		if (this.isPersistent()) {
			this.persistString(theme);
		}
		
		mValue = theme;
		
		if (mListener != null) {
			mListener.onPreferenceChange(this, theme);
		}
	}
	
	@Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener)
    {
		// Stored locally; onThemeChanged is where it gets called, with the picked value.
		mListener = onPreferenceChangeListener;
    }

}
