/*
 * Supplies the preview pictures for a shape-choice preference screen on top of PreferenceView.
 * Both overrides map the same ThemeUtils shape constants to the same drawable resources. One sets
 * the picture on a plain ImageView and the other on a ThemeButton. An index that matches no case
 * leaves the target unchanged, so a new shape constant needs a case in both switches.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.widget.ImageView;

/**
 * Adds nothing to construction; every argument goes straight to PreferenceView.
 */
public class ShapeView extends PreferenceView {

	/**
	 * Passes the context, theme, current value, layout and parallel name/value arrays to
	 * PreferenceView unchanged.
	 */
	public ShapeView(Context context, int theme, String value,
			int layoutId, String[] names, String[] values) {
		super(context, theme, value, layoutId, names, values);
	}

	/**
	 * Shows the picture for the chosen shape index; any other index keeps whatever image the view
	 * already had.
	 */
	@Override
	public void setCurrentImage(ImageView v, int index) {
		// Each case must stay paired with the matching case in setButtonImage so the selected
		// picture and the button agree.
		switch (index) {
		case ThemeUtils.ORB_SHAPE:
			v.setImageResource(R.drawable.orbs);
			break;
		case ThemeUtils.LEAF_SHAPE:
			v.setImageResource(R.drawable.leaves);
			break;
		case ThemeUtils.DIAMOND_SHAPE:
			v.setImageResource(R.drawable.diamonds);
			break;
		case ThemeUtils.SNOWFLAKE_SHAPE:
			v.setImageResource(R.drawable.snowflakes);
			break;
		case ThemeUtils.STAR_SHAPE:
			v.setImageResource(R.drawable.stars);
			break;
		case ThemeUtils.DISC_SHAPE:
			v.setImageResource(R.drawable.discs);
			break;
		case ThemeUtils.HEART_SHAPE:
			v.setImageResource(R.drawable.hearts);
			break;
		case ThemeUtils.ROSE_SHAPE:
			v.setImageResource(R.drawable.roses);
			break;
		case ThemeUtils.SAKURA_SHAPE:
			v.setImageResource(R.drawable.sakuras);
			break;
		case ThemeUtils.REDDIT_SHAPE:
			v.setImageResource(R.drawable.redditdroids);
			break;
		case ThemeUtils.LOTUS_SHAPE:
			v.setImageResource(R.drawable.lotuses);
			break;
		case ThemeUtils.CLOUDS_SHAPE:
			v.setImageResource(R.drawable.clouds);
			break;
		case ThemeUtils.SQUARES_SHAPE:
			v.setImageResource(R.drawable.shiny_squares);
			break;
		case ThemeUtils.SPACE_SHAPE:
			v.setImageResource(R.drawable.space);
			break;
		case ThemeUtils.HALLOWEEN_SHAPE:
			v.setImageResource(R.drawable.halloween);
			break;
		case ThemeUtils.CHRISTMAS_SHAPE:
			v.setImageResource(R.drawable.christmas);
			break;
		case ThemeUtils.SPACESHIPS_SHAPE:
			v.setImageResource(R.drawable.spaceships);
			break;
		case ThemeUtils.CNY_SHAPE:
			v.setImageResource(R.drawable.chinese_new_year);
			break;
		case ThemeUtils.VALENTINES_SHAPE:
			v.setImageResource(R.drawable.valentines);
			break;
		}
	}

	/**
	 * Same index-to-drawable mapping as setCurrentImage, applied through ThemeButton.setImage.
	 */
	@Override
	public void setButtonImage(ThemeButton btn, int index) {
		switch (index) {
		case ThemeUtils.ORB_SHAPE:
			btn.setImage(R.drawable.orbs);
			break;
		case ThemeUtils.LEAF_SHAPE:
			btn.setImage(R.drawable.leaves);
			break;
		case ThemeUtils.DIAMOND_SHAPE:
			btn.setImage(R.drawable.diamonds);
			break;
		case ThemeUtils.SNOWFLAKE_SHAPE:
			btn.setImage(R.drawable.snowflakes);
			break;
		case ThemeUtils.STAR_SHAPE:
			btn.setImage(R.drawable.stars);
			break;
		case ThemeUtils.DISC_SHAPE:
			btn.setImage(R.drawable.discs);
			break;
		case ThemeUtils.HEART_SHAPE:
			btn.setImage(R.drawable.hearts);
			break;
		case ThemeUtils.ROSE_SHAPE:
			btn.setImage(R.drawable.roses);
			break;
		case ThemeUtils.SAKURA_SHAPE:
			btn.setImage(R.drawable.sakuras);
			break;
		case ThemeUtils.REDDIT_SHAPE:
			btn.setImage(R.drawable.redditdroids);
			break;
		case ThemeUtils.LOTUS_SHAPE:
			btn.setImage(R.drawable.lotuses);
			break;
		case ThemeUtils.CLOUDS_SHAPE:
			btn.setImage(R.drawable.clouds);
			break;
		case ThemeUtils.SQUARES_SHAPE:
			btn.setImage(R.drawable.shiny_squares);
			break;
		case ThemeUtils.SPACE_SHAPE:
			btn.setImage(R.drawable.space);
			break;
		case ThemeUtils.HALLOWEEN_SHAPE:
			btn.setImage(R.drawable.halloween);
			break;
		case ThemeUtils.CHRISTMAS_SHAPE:
			btn.setImage(R.drawable.christmas);
			break;
		case ThemeUtils.SPACESHIPS_SHAPE:
			btn.setImage(R.drawable.spaceships);
			break;
		case ThemeUtils.CNY_SHAPE:
			btn.setImage(R.drawable.chinese_new_year);
			break;
		case ThemeUtils.VALENTINES_SHAPE:
			btn.setImage(R.drawable.valentines);
			break;
		}
	}
}
