/*
 * Launcher screen that shows a non-cancelable dialog built from the launch layout; pressing
 * Continue shows a toast, opens the system live wallpaper chooser and finishes this activity,
 * which has no content view of its own.
 */
package com.dalrobex.luma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class LumaStart extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.launch_view, (ViewGroup) findViewById(R.id.layout_root));
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    builder.setView(layout);

	    // Cancel is disabled, so back cannot dismiss the dialog; Continue is the only way out.
	    builder.setCancelable(false).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   Toast toast = Toast.makeText(LumaStart.this, "Please select 'Luma'.", Toast.LENGTH_LONG);
	        	   toast.show();
	        	   Intent i = new Intent();
	        	   // Platform action string for the live wallpaper chooser; finishing afterwards
	        	   // keeps a return from landing on this empty activity.
	        	   i.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
	        	   startActivity(i);
	        	   LumaStart.this.finish();
	           }
	    });
		
		AlertDialog alertDialog = builder.create();
	    alertDialog.setTitle("Luma Live Wallpaper");
	    alertDialog.setIcon(R.drawable.icon);
		
		alertDialog.show();
	}
	
	
}
