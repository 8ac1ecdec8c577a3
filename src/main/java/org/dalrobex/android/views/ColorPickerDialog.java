/*
 * Lets the user compare and confirm a colour. The old panel keeps the initial colour, and the new
 * panel repaints on every change the embedded picker reports. A click on the new panel passes the
 * picker's current colour to the caller's listener and dismisses the dialog. The caller therefore
 * hears only the confirmed colour, not the ones passed through while dragging.
 */
package org.dalrobex.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Shows the stored colour beside the one being picked; pressing the new colour applies it and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

	private final ColorPickerView.OnColorChangedListener mListener;
	private final ColorPickerView mColorPicker;
	private final View mNewColor;

	public ColorPickerDialog(Context context, int initialColor, ColorPickerView.OnColorChangedListener listener) {
		super(context);
		mListener = listener;
		setContentView(R.layout.dialog_color_picker);
		setTitle(R.string.dialog_color_picker);

		findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);
		mNewColor = findViewById(R.id.new_color_panel);
		mNewColor.setBackgroundColor(initialColor);
		mNewColor.setOnClickListener(this);
		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		mColorPicker.setColor(initialColor);
		mColorPicker.setOnColorChangedListener(this);
	}

	@Override
	public void onColorChanged(int color) {
		mNewColor.setBackgroundColor(color);
	}

	@Override
	public void onClick(View v) {
		mListener.onColorChanged(mColorPicker.getColor());
		dismiss();
	}
}
