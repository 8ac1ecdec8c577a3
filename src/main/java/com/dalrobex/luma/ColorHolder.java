/*
 * Holds one ARGB color as 0–255 components plus its HSV form, and derives new colors by shifting
 * hue or value. Each derived color is a new holder, so this one is never changed by changeHue or
 * changeLightness.
 */
package com.dalrobex.luma;

import android.graphics.Color;

public class ColorHolder {
	public int alpha, red, green, blue;
	/**
	 * Filled once by the constructor; changeHue and changeLightness start from this copy, so it
	 * must match red, green and blue.
	 */
	public float[] hsv = new float[3];
	
	public ColorHolder(int _alpha, int _red, int _green, int _blue) {
		alpha = _alpha;
		red = _red;
		green = _green;
		blue = _blue;
		
		Color.RGBToHSV(red, green, blue, hsv);
	}
	
	public float getAlphaF() {
		return alpha / 255.0f;
	}
	
	public float getRedF() {
		return red / 255.0f;
	}
	
	public float getGreenF() {
		return green / 255.0f;
	}
	
	public float getBlueF() {
		return blue / 255.0f;
	}
	
	public int getInt() {
		return Color.argb(alpha, red, green, blue);
	}
	
	/**
	 * Recomputes from the current components into a fresh array, unlike the cached hsv field.
	 */
	public float[] getHSV() {
		float[] hsv = new float[3];
		
		Color.RGBToHSV(red, green, blue, hsv);
		
		return hsv;
	}
	
	public boolean isSameColor(ColorHolder _otherColor) {
		boolean isSame = true;
		
		if (alpha != _otherColor.alpha) {
			isSame = false;
		}
		if (red != _otherColor.red) {
			isSame = false;
		}
		if (blue != _otherColor.blue) {
			isSame = false;
		}
		if (green != _otherColor.green) {
			isSame = false;
		}
		
		return isSame;
	}
	
	/**
	 * Worked example: hue 350 plus 39 gives 389, wrapped once to 29; alpha is carried over
	 * unchanged.
	 */
	public ColorHolder changeHue(float degrees) {
		float[] nHsv = new float[] { hsv[0], hsv[1], hsv[2]};
		
		float hue = getDegrees(nHsv[0]);
		
		hue += degrees;
		
		hue = getDegrees(hue);
		
		
		nHsv[0] = hue;
		
		int newColor = Color.HSVToColor(nHsv);
		
		return new ColorHolder(this.alpha, Color.red(newColor), Color.green(newColor), Color.blue(newColor));
	}
	
	/**
	 * Shifts the HSV value, not HSL lightness, and clamps it to 0..1: 0.9 plus 0.2 becomes 1.0.
	 */
	public ColorHolder changeLightness(float value) {
		float[] nHsv = new float[] { hsv[0], hsv[1], hsv[2]};
		
		float lightness = nHsv[2];
		
		lightness = lightness + value;
		
		if (lightness > 1.0f) {
			lightness = 1.0f;
		}
		if (lightness < 0.0f) {
			lightness = 0.0f;
		}
		
		nHsv[2] = lightness;
		
		int newColor = Color.HSVToColor(nHsv);
		
		return new ColorHolder(this.alpha, Color.red(newColor), Color.green(newColor), Color.blue(newColor));
	}
	
	/**
	 * One 360 step is enough while the added shift stays within ±360: -160 from hue 100 gives -60,
	 * then 300.
	 */
	private float getDegrees(float deg) {
		float degrees = deg;
		
		if (degrees > 360.0f) {
			degrees -= 360.0f;
		}
		if (degrees < 0.0f) {
			degrees += 360.0f;
		}
		return degrees;
	}
}
