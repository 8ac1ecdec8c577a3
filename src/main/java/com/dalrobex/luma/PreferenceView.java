/*
 * Shows a dialog with one ThemeButton per name, each carrying the value at the same index, and
 * shows the chosen button's image as the current one. A touch release on a button deselects the
 * previous choice, marks the new one, copies its image and closes the dialog. Theme data reaches
 * the registered OnThemeChangedListener through onThemeClicked.
 */
package com.dalrobex.luma;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PreferenceView extends Dialog implements ThemeButton.OnThemeClickedListener,
		IPreferenceView {

	public interface OnThemeChangedListener {
		void onThemeChanged(String theme);
	}

	protected final String[] prefNames, prefValues;
	/**
	 * The button last chosen by touch; it stays null until the first selection.
	 */
	protected ThemeButton current;

	private ImageView selectedValue;
	private String currentValueData;
	private OnThemeChangedListener mListener;

	/**
	 * names and values are parallel arrays; values must be at least as long as names.
	 */
	public PreferenceView(Context context, int theme, String value,
			int layoutId, String[] names, String[] values) {
		super(context, theme);
		prefNames = names;
		prefValues = values;
		init(context, value, layoutId);
	}

	public void init(Context context, String value, int layoutId) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(layoutId, null);
		setContentView(layout);
		selectedValue = (ImageView) layout.findViewById(R.id.currentimage);
		// value must be a decimal integer string; anything else throws NumberFormatException.
		setCurrentImage(selectedValue, Integer.parseInt(value));
		LinearLayout buttons = (LinearLayout) layout.findViewById(R.id.buttons);
		// The loop runs over the names only, so any extra values are ignored.
		for (int i = 0; i < prefNames.length; i++) {
			ThemeButton b = new ThemeButton(context);
			b.setText(prefNames[i]);
			b.setThemeData(prefValues[i]);
			setButtonImage(b, b.getThemeId());
			b.setOnThemeClickedListener(this);
			b.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					ThemeButton bt = (ThemeButton) v;
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						try {
							if (current != bt) {
								if (current != null) {
									current.onSelected(false);
								}
								current = bt;
								selectedValue.setImageDrawable(bt
										.getImageDrawable());
							}
						} catch (Exception ex) {
						}
						bt.onSelected(true);
						PreferenceView.this.dismiss();
						break;
					}
					// Returning true consumes every touch on the button, not only the release.
					return true;
				}
			});
			buttons.addView(b);
		}
	}

	/**
	 * Does nothing in this class, so the current image stays as inflated unless a subclass
	 * overrides it.
	 */
	public void setCurrentImage(ImageView view, int id) {
	}

	public void setButtonImage(ThemeButton b, int id) {
	}

	public String getCurrentData() {
		return currentValueData;
	}

	public void setOnThemeChangedListener(OnThemeChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Stores the data before forwarding it, so getCurrentData returns the last clicked value; a
	 * listener must already be set when a theme is clicked.
	 */
	public void onThemeClicked(String data) {
		currentValueData = data;
		mListener.onThemeChanged(currentValueData);
	}
}
