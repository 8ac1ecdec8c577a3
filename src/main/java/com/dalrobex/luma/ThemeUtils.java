/*
 * Defines groups of integer ids for shape sets, touch modes, color modes and flow directions.
 * getThemeChanged compares a theme's four colors and shape id against earlier values.
 * getFlowVectorX and getFlowVectorY turn a flow direction into unit x and y steps. Each group
 * numbers its ids from 1, so ids only make sense within their own group.
 */
package com.dalrobex.luma;

public class ThemeUtils {

	/**
	 * Shape ids, compared against Theme.getShapeSetId in getThemeChanged.
	 */
	public static final int ORB_SHAPE = 1;
	public static final int LEAF_SHAPE = 2;
	public static final int DIAMOND_SHAPE = 3;
	public static final int SNOWFLAKE_SHAPE = 4;
	public static final int STAR_SHAPE = 5;
	public static final int DISC_SHAPE = 6;
	public static final int HEART_SHAPE = 7;
	public static final int ROSE_SHAPE = 8;
	public static final int SAKURA_SHAPE = 9;
	public static final int REDDIT_SHAPE = 10;
	public static final int LOTUS_SHAPE = 11;
	public static final int CLOUDS_SHAPE = 12;
	public static final int SQUARES_SHAPE = 13;
	public static final int SPACE_SHAPE = 14;
	public static final int HALLOWEEN_SHAPE = 15;
	public static final int CHRISTMAS_SHAPE = 16;
	public static final int SPACESHIPS_SHAPE = 17;
	public static final int CNY_SHAPE = 18;
	public static final int VALENTINES_SHAPE = 19;
	
	public static final int DISABLE_TOUCH = 1;
	public static final int SCATTER_TOUCH = 2;
	public static final int CONVERGE_TOUCH = 3;
	public static final int GRAVITY_TOUCH = 4;
	public static final int COLOR_TOUCH = 5;
	public static final int PAUSE_TOUCH = 6;
	public static final int PHASE_TOUCH = 7;
	public static final int ORBIT_TOUCH = 8;
	public static final int HYPOTROCHOID_TOUCH = 9;
	
	public static final int RANDOM_COLOR = 1;
	public static final int SCHEME_COLOR = 2;
	public static final int SINGLE_COLOR = 3;
	
	/**
	 * Directions 1 to 8. N gives y = -1 and S gives y = 1, and diagonals combine both axes without
	 * normalising, so NE is (1, -1).
	 */
	public static final int N_DIRECTION = 1;
	public static final int S_DIRECTION = 2;
	public static final int E_DIRECTION = 3;
	public static final int W_DIRECTION = 4;
	public static final int NE_DIRECTION = 5;
	public static final int NW_DIRECTION = 6;
	public static final int SE_DIRECTION = 7;
	public static final int SW_DIRECTION = 8;
	
    public static boolean getThemeChanged(Theme currentTheme, 
    		ColorHolder oldPrimary,
    		ColorHolder oldSecondary,
    		ColorHolder oldTertiary,
    		ColorHolder oldBackground,
    		int oldShape) {

    	// All five checks run without an early exit, and any single difference makes the result
    	// true.
    	boolean changed = false;
    	if (currentTheme.getPrimaryColor().isSameColor(oldPrimary) == false) changed = true;
    	if (currentTheme.getSecondaryColor().isSameColor(oldSecondary) == false) changed = true;
    	if (currentTheme.getTertiaryColor().isSameColor(oldTertiary) == false) changed = true;
    	if (currentTheme.getBackgroundColor().isSameColor(oldBackground) == false) changed = true;
    	if (currentTheme.getShapeSetId() != oldShape) changed = true;
    	
    	return changed;
    }
	
	public static int getFlowVectorY(int flowDirection) {
		// Any value outside 1 to 8 keeps the default of 1. With getFlowVectorX also defaulting to
		// 1, an unknown direction moves like SE, at (1, 1).
		int y = 1;
		switch(flowDirection) {
			case N_DIRECTION:
				y = -1;
				break;
			case S_DIRECTION:
				y = 1;
				break;
			case E_DIRECTION:
				y = 0;
				break;
			case W_DIRECTION:
				y = 0;
				break;
			case NE_DIRECTION:
				y = -1;
				break;
			case NW_DIRECTION:
				y = -1;
				break;
			case SE_DIRECTION:
				y = 1;
				break;
			case SW_DIRECTION:
				y = 1;
				break;
		}
		return y;
	}
	
	public static int getFlowVectorX(int flowDirection) {
		// For example, NW (6) gives x = -1 here and y = -1 in getFlowVectorY.
		int x = 1;
		switch(flowDirection) {
			case N_DIRECTION:
				x = 0;
				break;
			case S_DIRECTION:
				x = 0;
				break;
			case E_DIRECTION:
				x = 1;
				break;
			case W_DIRECTION:
				x = -1;
				break;
			case NE_DIRECTION:
				x = 1;
				break;
			case NW_DIRECTION:
				x = -1;
				break;
			case SE_DIRECTION:
				x = 1;
				break;
			case SW_DIRECTION:
				x = -1;
				break;
		}
		return x;
	}
}
