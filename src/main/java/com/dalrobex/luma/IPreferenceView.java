/*
 * Picker contract: initialise from a stored value and layout, then map ids to preview and button
 * images.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.widget.ImageView;

public interface IPreferenceView {
	public void init(Context context, String value, int layoutId);
	public void setCurrentImage(ImageView imageView, int id);
	public void setButtonImage(ThemeButton button, int id);
}
