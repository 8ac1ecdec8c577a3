/*
 * A picker dialog, extending PreferenceView, that lists one ThemeButton per entry of prefNames and
 * prefValues and shows the current theme's preview above them. The current theme id is the first
 * comma field of the theme string, mapped to a drawable by setCurrentImage. When a button is
 * released, the earlier choice is deselected, the preview is updated and the touched button is
 * selected. Selecting it passes its theme string to this view as listener, and then the dialog
 * closes. setCurrentImage and setButtonImage share the same id-to-drawable table for ids 1 to 24.
 */
package com.dalrobex.luma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ThemeView extends PreferenceView{

	private ImageView selectedTheme;
	
	public ThemeView(Context context, int dialogTheme, String theme, int layoutId, String[] prefNames,String[] prefValues) {
		super(context, dialogTheme, theme, layoutId, prefNames, prefValues);
	}

	@Override
	public void init(Context context, String theme, int layoutId) {
		 // inflate the theme view layout
	  	  LayoutInflater inflater = (LayoutInflater) 
	  	      getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  	  View layout = inflater.inflate(R.layout.theme_view, null);
	  	  setContentView(layout);
	  	  
	  	  // For example, the default "10,#FF636a77,...,6" gives id 10, which shows mellow_funk. A
	  	  // non-numeric first field makes parseInt throw.
	  	  String[] themeInfo = theme.split(",");
	  	  selectedTheme = (ImageView) layout.findViewById(R.id.currentimage);
		  setCurrentImage(selectedTheme, Integer.parseInt(themeInfo[0]));
	
	  	  LinearLayout buttons = (LinearLayout) layout
	  	      .findViewById(R.id.buttons);
	  	  
	  	  // prefNames and prefValues are indexed together, so prefValues must have at least as
	  	  // many entries as prefNames.
	  	  for (int i = 0; i < prefNames.length; i++) {
	  	    ThemeButton b = new ThemeButton(context);
	  	    b.setText(prefNames[i]);
	  	    b.setThemeData(prefValues[i]);
	  	    // The button image is chosen by list position i+1, not by the id inside the value
	  	    // string. The i-th array entry must therefore match drawable i+1, or the button and
	  	    // preview images will disagree.
	  	    setButtonImage(b, (i+1));
	  	    // When this button is selected, it calls back here with its full theme string.
	  	    b.setOnThemeClickedListener(this);
	  	    b.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ThemeButton bt = (ThemeButton)v;
					// Only ACTION_UP acts. Returning true for every event, including ACTION_DOWN,
					// is what keeps the rest of the gesture, including the release, flowing to
					// this listener.
					switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						// Any exception while swapping the choice is swallowed, so the touched
						// button is still selected and the dialog still closes.
						try {
							// Touching the button that is already current skips the swap, but it
							// is still reselected below and reports its theme again.
							if(current != bt) {
								current.onSelected(false);
								current = bt;
								// Update the current theme image
								selectedTheme.setImageDrawable(bt.getImageDrawable());
							}
						} catch (Exception e) {}
						bt.onSelected(true);
						dismiss();
						break;
					}
					return true;
				}
	  	    });
	  	    buttons.addView(b);
	  	  }
	}
	
	@Override
	public void setCurrentImage(ImageView v, int id) {
	    // Ids outside 1 to 24 leave the image unchanged.
	    switch(id) {
		// Thematic
	    case 1 : v.setImageResource(R.drawable.melancholy_citrus); break;
	    case 2 : v.setImageResource(R.drawable.cupcake); break;
	    case 3 : v.setImageResource(R.drawable.northern_lights); break;
	    case 4 : v.setImageResource(R.drawable.starry_night); break;
	    case 5 : v.setImageResource(R.drawable.tranquil_snowfall); break;
	    case 6 : v.setImageResource(R.drawable.brilliance); break;
	    case 7 : v.setImageResource(R.drawable.nebula); break;
	    case 8 : v.setImageResource(R.drawable.autumn_breeze); break;
	    case 9 : v.setImageResource(R.drawable.twilight_mist); break;
	    case 10 : v.setImageResource(R.drawable.mellow_funk); break;
	    case 11 : v.setImageResource(R.drawable.playful_hearts); break;
	    case 12 : v.setImageResource(R.drawable.sakura_bliss); break;
	    case 13 : v.setImageResource(R.drawable.reddit_droid); break;
	    case 14 : v.setImageResource(R.drawable.zen_garden); break;
	    case 15 : v.setImageResource(R.drawable.sky_ways); break;
	    case 16 : v.setImageResource(R.drawable.above_trees); break;
	    case 17 : v.setImageResource(R.drawable.unbreakable); break;
	    case 18 : v.setImageResource(R.drawable.stellar_scape); break;
	    case 19 : v.setImageResource(R.drawable.red_roses); break;
	    
	    // Seasonal
	    case 20 : v.setImageResource(R.drawable.spooky_hollow); break;
	    case 21 : v.setImageResource(R.drawable.christmas_waltz); break;
	    case 22 : v.setImageResource(R.drawable.invasion); break;
	    case 23 : v.setImageResource(R.drawable.year_of_dragon); break;
	    case 24 : v.setImageResource(R.drawable.cupids_kiss); break;
	    }
	}
	
	@Override
	public void setButtonImage(ThemeButton b, int id) {
	    // This uses the same id-to-drawable table as setCurrentImage, so changes must be made to
	    // both to keep them in step.
	    switch(id) {
		// Thematic
	    case 1 : b.setImage(R.drawable.melancholy_citrus); break;
	    case 2 : b.setImage(R.drawable.cupcake); break;
	    case 3 : b.setImage(R.drawable.northern_lights); break;
	    case 4 : b.setImage(R.drawable.starry_night); break;
	    case 5 : b.setImage(R.drawable.tranquil_snowfall); break;
	    case 6 : b.setImage(R.drawable.brilliance); break;
	    case 7 : b.setImage(R.drawable.nebula); break;
	    case 8 : b.setImage(R.drawable.autumn_breeze); break;
	    case 9 : b.setImage(R.drawable.twilight_mist); break;
	    case 10 : b.setImage(R.drawable.mellow_funk); break;
	    case 11 : b.setImage(R.drawable.playful_hearts); break;
	    case 12 : b.setImage(R.drawable.sakura_bliss); break;
	    case 13 : b.setImage(R.drawable.reddit_droid); break;
	    case 14 : b.setImage(R.drawable.zen_garden); break;
	    case 15 : b.setImage(R.drawable.sky_ways); break;
	    case 16 : b.setImage(R.drawable.above_trees); break;
	    case 17 : b.setImage(R.drawable.unbreakable); break;
	    case 18 : b.setImage(R.drawable.stellar_scape); break;
	    case 19 : b.setImage(R.drawable.red_roses); break;
	    
	    // Seasonal
	    case 20 : b.setImage(R.drawable.spooky_hollow); break;
	    case 21 : b.setImage(R.drawable.christmas_waltz); break;
	    case 22 : b.setImage(R.drawable.invasion); break;
	    case 23 : b.setImage(R.drawable.year_of_dragon); break;
	    case 24 : b.setImage(R.drawable.cupids_kiss); break;
	    }
	}
}
