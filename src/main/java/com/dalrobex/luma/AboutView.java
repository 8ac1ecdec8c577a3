/*
 * Activity showing the about layout; its close button finishes it, returning to the screen that
 * started it, such as the settings screen.
 */
package com.dalrobex.luma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutView extends Activity {

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.about_view);

	Button btnClose = (Button)findViewById(R.id.closebutton);
	btnClose.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		   AboutView.this.finish();
		}
	    });
    }

}
