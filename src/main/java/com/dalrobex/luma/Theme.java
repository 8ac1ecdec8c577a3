/*
 * Mutable holder of one wallpaper configuration: theme id, shape set id, touch and drop modes,
 * flow direction, vibration, a background-image flag and four ColorHolder colours. The constructor
 * sets only the theme and shape ids. Every other value starts at its field default until a setter
 * replaces it. Getters return the stored values and ColorHolder references as they are.
 */
package com.dalrobex.luma;

public class Theme {
	// settings
	private int mTheme = 1;
	/**
	 * Shape, touch, drop and flow hold ThemeUtils constants and start at the disc shape, scatter
	 * touch, disabled drop and SE flow.
	 */
	private int mShape = ThemeUtils.DISC_SHAPE;
	private int mTouch = ThemeUtils.SCATTER_TOUCH;
	private int mDrop = ThemeUtils.DISABLE_TOUCH;
	private int mFlow = ThemeUtils.SE_DIRECTION;
	private boolean mVibrate = false;

	// color
	private boolean hasBgImage = false;

	/**
	 * Default colours; the primary and tertiary defaults use the same component values.
	 */
	private ColorHolder backgroundColor = new ColorHolder(
			255, 255, 170, 0);
	private ColorHolder tertiaryColor = new ColorHolder(
			255, 92, 204, 204);
	private ColorHolder secondaryColor = new ColorHolder(
			255, 0, 99, 99);
	private ColorHolder primaryColor = new ColorHolder(
			255, 92, 204, 204);

	/**
	 * Only the theme and shape ids come from the caller.
	 */
	public Theme(int theme, int shape) {
		super();
		this.mTheme = theme;
		this.mShape = shape;
	}

	/**
	 * Stores the four references as given, so later changes to those ColorHolder objects show
	 * through this Theme's getters.
	 */
	public void setColorScheme(ColorHolder primaryColor, ColorHolder secondaryColor,
			ColorHolder tertiaryColor, ColorHolder backgroundColor) {
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.tertiaryColor = tertiaryColor;
		this.backgroundColor = backgroundColor;
	}
	
	public boolean getHasBg() {
		return hasBgImage;
	}

	public int getThemeId() {
		return mTheme;
	}

	public int getShapeSetId() {
		return mShape;
	}

	public int getTouch() {
		return mTouch;
	}

	public int getDrop() {
		return mDrop;
	}

	public int getFlow() {
		return mFlow;
	}

	public boolean getVibrate() {
		return mVibrate;
	}

	public ColorHolder getPrimaryColor() {
		return primaryColor;
	}

	public ColorHolder getSecondaryColor() {
		return secondaryColor;
	}

	public ColorHolder getTertiaryColor() {
		return tertiaryColor;
	}

	public ColorHolder getBackgroundColor() {
		return backgroundColor;
	}

	public void setHasBg(boolean hasBgImage) {
		this.hasBgImage = hasBgImage;
	}
	
	public void setThemeId(int theme) {
		this.mTheme = theme;
	}

	public void setShapeSetId(int shape) {
		this.mShape = shape;
	}

	public void setTouch(int touch) {
		this.mTouch = touch;
	}

	public void setDrop(int drop) {
		this.mDrop = drop;
	}

	public void setFlow(int flow) {
		this.mFlow = flow;
	}

	public void setVibrate(boolean vibrate) {
		
		this.mVibrate = vibrate;
	}

	public void setPrimaryColor(ColorHolder primaryColor) {
		this.primaryColor = primaryColor;
	}

	public void setSecondaryColor(ColorHolder secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public void setTertiaryColor(ColorHolder tertiaryColor) {
		this.tertiaryColor = tertiaryColor;
	}

	public void setBackgroundColor(ColorHolder backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
