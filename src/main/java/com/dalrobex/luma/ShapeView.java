package com.dalrobex.luma;

import android.content.Context;
import android.widget.ImageView;

public class ShapeView extends PreferenceView {

	public ShapeView(Context context, int dialogId, String defaultValue,
			int imgViewId, String[] navVals, String[] navImages) {
		super(context, dialogId, defaultValue, imgViewId, navVals, navImages);
	}

	/**
	 * Indices 1 to 19 each select a preview drawable. Any other index leaves the current image
	 * unchanged.
	 */
	@Override
	public void setCurrentImage(ImageView v, int index) {
		switch (index) {
		case 1:
			v.setImageResource(R.drawable.orbs);
			break;
		case 2:
			v.setImageResource(R.drawable.leaves);
			break;
		case 3:
			v.setImageResource(R.drawable.diamonds);
			break;
		case 4:
			v.setImageResource(R.drawable.snowflakes);
			break;
		case 5:
			v.setImageResource(R.drawable.stars);
			break;
		case 6:
			v.setImageResource(R.drawable.discs);
			break;
		case 7:
			v.setImageResource(R.drawable.hearts);
			break;
		case 8:
			v.setImageResource(R.drawable.roses);
			break;
		case 9:
			v.setImageResource(R.drawable.sakuras);
			break;
		case 10:
			v.setImageResource(R.drawable.redditdroids);
			break;
		case 11:
			v.setImageResource(R.drawable.lotuses);
			break;
		case 12:
			v.setImageResource(R.drawable.clouds);
			break;
		case 13:
			v.setImageResource(R.drawable.shiny_squares);
			break;
		case 14:
			v.setImageResource(R.drawable.space);
			break;
		case 15:
			v.setImageResource(R.drawable.halloween);
			break;
		case 16:
			v.setImageResource(R.drawable.christmas);
			break;
		case 17:
			v.setImageResource(R.drawable.spaceships);
			break;
		case 18:
			v.setImageResource(R.drawable.chinese_new_year);
			break;
		case 19:
			v.setImageResource(R.drawable.valentines);
			break;
		}
	}

	/**
	 * Mirrors setCurrentImage for the button. An index outside 1 to 19 leaves the button image
	 * unchanged.
	 */
	@Override
	public void setButtonImage(ThemeButton btn, int index) {
		switch (index) {
		case 1:
			btn.setImage(R.drawable.orbs);
			break;
		case 2:
			btn.setImage(R.drawable.leaves);
			break;
		case 3:
			btn.setImage(R.drawable.diamonds);
			break;
		case 4:
			btn.setImage(R.drawable.snowflakes);
			break;
		case 5:
			btn.setImage(R.drawable.stars);
			break;
		case 6:
			btn.setImage(R.drawable.discs);
			break;
		case 7:
			btn.setImage(R.drawable.hearts);
			break;
		case 8:
			btn.setImage(R.drawable.roses);
			break;
		case 9:
			btn.setImage(R.drawable.sakuras);
			break;
		case 10:
			btn.setImage(R.drawable.redditdroids);
			break;
		case 11:
			btn.setImage(R.drawable.lotuses);
			break;
		case 12:
			btn.setImage(R.drawable.clouds);
			break;
		case 13:
			btn.setImage(R.drawable.shiny_squares);
			break;
		case 14:
			btn.setImage(R.drawable.space);
			break;
		case 15:
			btn.setImage(R.drawable.halloween);
			break;
		case 16:
			btn.setImage(R.drawable.christmas);
			break;
		case 17:
			btn.setImage(R.drawable.spaceships);
			break;
		case 18:
			btn.setImage(R.drawable.chinese_new_year);
			break;
		case 19:
			btn.setImage(R.drawable.valentines);
			break;
		}
	}
}
