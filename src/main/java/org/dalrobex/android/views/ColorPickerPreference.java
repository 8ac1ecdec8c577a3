package org.dalrobex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A preference that stores a colour as an int, picked in a ColorPickerDialog and shown as a swatch
 * at the end of its row.
 */
public class ColorPickerPreference extends Preference implements Preference.OnPreferenceClickListener, ColorPickerView.OnColorChangedListener {

	private int mValue = Color.BLACK;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceClickListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, Color.BLACK);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		mValue = restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue;
		persistInt(mValue);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		View swatch = new View(getContext());
		int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
		swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		swatch.setBackgroundColor(mValue);
		widgetFrame.removeAllViews();
		widgetFrame.addView(swatch);
		widgetFrame.setVisibility(View.VISIBLE);
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Stores and shows the colour once the change listener, if any, accepts it.
	 */
	@Override
	public void onColorChanged(int color) {
		if (callChangeListener(color)) {
			mValue = color;
			persistInt(color);
			notifyChanged();
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new ColorPickerDialog(getContext(), getValue(), this).show();
		return false;
	}

	/** "#AARRGGBB" for a colour int. */
	public static String convertToARGB(int color) {
		return String.format("#%08X", color);
	}

	/** The colour int of an "#AARRGGBB" (or "#RRGGBB") string. */
	public static int convertToColorInt(String argb) {
		return Color.parseColor(argb);
	}
}
