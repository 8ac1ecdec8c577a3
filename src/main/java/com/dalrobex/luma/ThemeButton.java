/*
 * A compound view for one entry in a theme list. It shows a label, a preview image and a check
 * mark, and holds a comma-separated theme string whose first field is read as the theme id.
 * onSelected switches the image backdrop between white and black and shows or hides the check
 * mark. When selected, it also passes the whole theme string to the registered listener.
 * setThemeData must run before getThemeId, and the listener must be set before onSelected(true).
 */
package com.dalrobex.luma;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThemeButton extends RelativeLayout {

    private TextView mText;
    private ImageView mImage;
    private ImageView mCheckbox;
    private String[] mThemeData;
    private String mThemeDataString;
    
    private OnThemeClickedListener mListener;

    public ThemeButton(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        // Passing true attaches the inflated panel to this layout, so init can find the label,
        // image and check views by id.
        li.inflate(R.layout.button_panel, this, true);

        init();
    }

    private void init() {
        mText = (TextView) findViewById(R.id.label);
        mImage = (ImageView) findViewById(R.id.image);
        mCheckbox = (ImageView) findViewById(R.id.check);
        // A hidden check mark on a black backdrop is the unselected look, and onSelected(false)
        // restores it.
        mCheckbox.setVisibility(View.GONE);
        mImage.setBackgroundColor(Color.BLACK);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }
    
    public void setImageDrawable(Drawable res) {
        mImage.setImageDrawable(res);
    }

    public void showCheckbox(boolean show) {
        if (show) {
            mCheckbox.setVisibility(View.VISIBLE);
        } else {
            mCheckbox.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only selection notifies the listener. Deselection just restores the black backdrop and hides
     * the check mark.
     */
    public void onSelected(boolean selected) {
    	if (selected) {
    		mImage.setBackgroundColor(Color.WHITE);
    		mListener.onThemeClicked(mThemeDataString);
    	} else {
    		mImage.setBackgroundColor(Color.BLACK);
    	}
    	showCheckbox(selected);
    }
    
    public Drawable getImageDrawable() {
    	return mImage.getDrawable();
    }
    
    public String getText() {
    	// The cast relies on the label holding a plain String, which is what setText stores.
    	return (String) mText.getText();
    }
    
    public void setThemeData(String theme) {
    	mThemeDataString = theme;
    	// For example, "10,#FF636a77,#FF6c6860,#FF65606c,#FF686c60,6" splits into six fields, and
    	// field 0 is "10".
    	mThemeData = mThemeDataString.split(",");
    }
    
    public String getThemeData() {
    	return mThemeDataString;
    }
    
    /**
     * The first field is parsed as the id. A non-numeric first field throws NumberFormatException.
     */
    public int getThemeId() {
    	int id = 0;
    	if(mThemeData.length > 0)
    		id = Integer.parseInt(mThemeData[0]);
    	return id;
    }
    
    public void setOnThemeClickedListener(OnThemeClickedListener listener) {
    	mListener = listener;
    }
    
    public interface OnThemeClickedListener {
        public void onThemeClicked(String theme);
    }
    
}
