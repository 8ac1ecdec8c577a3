/*
 * Holds one colour as HSV and edits it by touch. A touch in the left square sets saturation from x
 * and value from y, and a touch in the right strip sets hue from y. Each touch redraws the view
 * and reports the new colour to the listener, and onDraw paints both areas from the current hue.
 */
package org.dalrobex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: saturation (left to right) and value (top to bottom) in the square on
 * the left, hue (top to bottom) in the bar on the right.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	/** Share of the width taken by the hue bar. */
	private static final float HUE_BAR_WIDTH = 0.15f;

	/**
	 * Hue in degrees (0 to 360), then saturation and value (0 to 1); getColor converts it on every
	 * call, so this array is the only colour state.
	 */
	private final float[] mHSV = new float[3];
	private final Paint mPaint = new Paint();
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setColor(int color) {
		Color.colorToHSV(color, mHSV);
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(mHSV);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The square takes the left 85% of the width. For example, a 200 px wide view splits at
		// 170 px, so a touch at (85, 50) in a 100 px tall view gives saturation 0.5 and value 1 -
		// 0.5 = 0.5.
		float squareWidth = getWidth() * (1 - HUE_BAR_WIDTH);
		float y = clamp(event.getY() / getHeight());
		if (event.getX() >= squareWidth) {
			mHSV[0] = 360f * y;
		} else {
			mHSV[1] = clamp(event.getX() / squareWidth);
			mHSV[2] = 1 - y;
		}
		invalidate();
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
		// Consuming the event keeps the gesture's following move events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float squareWidth = getWidth() * (1 - HUE_BAR_WIDTH);
		int pureHue = Color.HSVToColor(new float[] { mHSV[0], 1f, 1f });
		Shader value = new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0, 0, squareWidth, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
		mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0, 0, squareWidth, getHeight(), mPaint);

		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		}
		mPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(squareWidth, 0, getWidth(), getHeight(), mPaint);
	}

	private static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}
}
