/*
 * Builds a four-color scheme from one primary color. generateScheme copies the color and, by mode,
 * derives background, secondary and tertiary colors through hue rotation or value shifts. The
 * mode, from a constructor or setMode, must be set before generateScheme, and the getters are read
 * afterwards. The setters let a caller replace any color without regenerating.
 */
package com.dalrobex.luma;

public class ColorSchemeGenerator {
	public static final int MONOCHROME = 1;
	public static final int COMPLEMENT = 2;
	public static final int TRIAD = 3;
	public static final int TETRAD = 4;
	public static final int NONE = 5;
	
	public ColorSchemeGenerator(ColorHolder primary) {
		mMode = MONOCHROME;
		mPrimary = primary;
	}
	
	public ColorSchemeGenerator(ColorHolder primary, int mode) {
		mPrimary = primary;
		mMode = mode;
	}
	
	private ColorHolder mPrimary, mBackground, mSecondary, mTertiary;
	
	private int mMode = MONOCHROME;
	
	/**
	 * Replaces any primary given to the constructor. With NONE or an unknown mode the other three
	 * colors keep their previous values, which are null on a fresh generator.
	 */
	public void generateScheme(ColorHolder color) {
		mPrimary = new ColorHolder(color.alpha, color.red, color.green, color.blue);
		
		if (mMode == MONOCHROME) {
			mBackground = mPrimary.changeLightness(0.20f);
			mSecondary = mPrimary.changeLightness(-0.20f);
			// Built from the lightened background, so it is both lighter and hue-shifted by 10
			// degrees.
			mTertiary = mBackground.changeHue(10.0f);
		}
		else if (mMode == COMPLEMENT) {
			mBackground = mPrimary.changeHue(180.0f);
			mSecondary = mPrimary.changeLightness(0.20f);
			mTertiary = mBackground.changeLightness(-0.20f);
		}
		else if (mMode == TRIAD) {
			mBackground = mPrimary.changeHue(160.0f);
			mSecondary = mPrimary.changeHue(-160.0f);
			mTertiary = mPrimary.changeLightness(-0.20f);
		}
		else if (mMode == TETRAD) {
			mBackground = mPrimary.changeHue(180.0f);
			mSecondary = mPrimary.changeHue(39.0f);
			mTertiary = mBackground.changeHue(39.0f);
		}
	}
	
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public int getMode() {
		return mMode;
	}
	
	public void setPrimaryColor(ColorHolder color) {
		mPrimary = color;
	}
	
	public void setBackgroundColor(ColorHolder color) {
		mBackground = color;
	}
	
	public void setSecondaryColor(ColorHolder color) {
		mSecondary = color;
	}
	
	public void setTertiaryColor(ColorHolder color) {
		mTertiary = color;
	}
	
	public ColorHolder getPrimaryColor() {
		return mPrimary;
	}
	
	public ColorHolder getBackgroundColor() {
		return mBackground;
	}
	
	public ColorHolder getSecondaryColor() {
		return mSecondary;
	}
	
	public ColorHolder getTertiaryColor() {
		return mTertiary;
	}
}
