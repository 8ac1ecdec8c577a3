package com.dalrobex.luma;

import android.content.Context;
import android.widget.ImageView;

public class FlowView extends PreferenceView {

	public FlowView(Context context, int iTheme, String overrideImage, int layoutId, String[] names, String[] values) {
		super(context, iTheme, overrideImage, layoutId, names, values);
	}

	@Override
	public void setCurrentImage(ImageView imageView, int id) {
		// Ids 1–8 select a flow direction drawable. Any other id leaves the image unchanged. Keep
		// this table in step with setButtonImage.
		switch (id) {
			case 1:
				imageView.setImageResource(R.drawable.flow_north);
				break;
			case 2:
				imageView.setImageResource(R.drawable.flow_south);
				break;
			case 3:
				imageView.setImageResource(R.drawable.flow_east);
				break;
			case 4:
				imageView.setImageResource(R.drawable.flow_west);
				break;
			case 5:
				imageView.setImageResource(R.drawable.flow_northeast);
				break;
			case 6:
				imageView.setImageResource(R.drawable.flow_northwest);
				break;
			case 7:
				imageView.setImageResource(R.drawable.flow_southeast);
				break;
			case 8:
				imageView.setImageResource(R.drawable.flow_southwest);
				break;
			default:
				break;
		}
	}

	@Override
	public void setButtonImage(ThemeButton button, int id) {
		// Same id-to-drawable table as setCurrentImage. An unmatched id leaves the button image
		// unchanged.
		switch (id) {
		case 1:
			button.setImage(R.drawable.flow_north);
			break;
		case 2:
			button.setImage(R.drawable.flow_south);
			break;
		case 3:
			button.setImage(R.drawable.flow_east);
			break;
		case 4:
			button.setImage(R.drawable.flow_west);
			break;
		case 5:
			button.setImage(R.drawable.flow_northeast);
			break;
		case 6:
			button.setImage(R.drawable.flow_northwest);
			break;
		case 7:
			button.setImage(R.drawable.flow_southeast);
			break;
		case 8:
			button.setImage(R.drawable.flow_southwest);
			break;
		}
	}

}
