/*
 * Direction picker dialog that reuses PreferenceView and supplies only the artwork: both overrides
 * map the same eight ThemeUtils direction ids to the matching flow drawables, one for the preview
 * image and one for a choice button. Ids outside those eight leave the image or button as it was.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.widget.ImageView;

public class FlowView extends PreferenceView {

	public FlowView(Context context, int theme, String value, int layoutId, String[] names, String[] values) {
		super(context, theme, value, layoutId, names, values);
	}

	/**
	 * Keep this switch in step with setButtonImage, otherwise the preview and the buttons show
	 * different arrows for one id.
	 */
	@Override
	public void setCurrentImage(ImageView imageView, int id) {
		switch (id) {
			case ThemeUtils.N_DIRECTION:
				imageView.setImageResource(R.drawable.flow_north);
				break;
			case ThemeUtils.S_DIRECTION:
				imageView.setImageResource(R.drawable.flow_south);
				break;
			case ThemeUtils.E_DIRECTION:
				imageView.setImageResource(R.drawable.flow_east);
				break;
			case ThemeUtils.W_DIRECTION:
				imageView.setImageResource(R.drawable.flow_west);
				break;
			case ThemeUtils.NE_DIRECTION:
				imageView.setImageResource(R.drawable.flow_northeast);
				break;
			case ThemeUtils.NW_DIRECTION:
				imageView.setImageResource(R.drawable.flow_northwest);
				break;
			case ThemeUtils.SE_DIRECTION:
				imageView.setImageResource(R.drawable.flow_southeast);
				break;
			case ThemeUtils.SW_DIRECTION:
				imageView.setImageResource(R.drawable.flow_southwest);
				break;
			default:
				break;
		}
	}

	/**
	 * Same mapping as setCurrentImage, applied through ThemeButton.setImage instead of the view's
	 * own image resource.
	 */
	@Override
	public void setButtonImage(ThemeButton button, int id) {
		switch (id) {
		case ThemeUtils.N_DIRECTION:
			button.setImage(R.drawable.flow_north);
			break;
		case ThemeUtils.S_DIRECTION:
			button.setImage(R.drawable.flow_south);
			break;
		case ThemeUtils.E_DIRECTION:
			button.setImage(R.drawable.flow_east);
			break;
		case ThemeUtils.W_DIRECTION:
			button.setImage(R.drawable.flow_west);
			break;
		case ThemeUtils.NE_DIRECTION:
			button.setImage(R.drawable.flow_northeast);
			break;
		case ThemeUtils.NW_DIRECTION:
			button.setImage(R.drawable.flow_northwest);
			break;
		case ThemeUtils.SE_DIRECTION:
			button.setImage(R.drawable.flow_southeast);
			break;
		case ThemeUtils.SW_DIRECTION:
			button.setImage(R.drawable.flow_southwest);
			break;
		}
	}

}
