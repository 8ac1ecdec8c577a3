/*
 * Hands the store's developer page to whichever app views that link, then finishes in onCreate, so
 * this activity sets no layout and leaves nothing behind.
 */
package com.dalrobex.luma;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DeveloperView extends Activity
{
	private static final String MARKET_URL = "http://play.google.com/store/apps/developer?id=dalrobex";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL));
		startActivity(marketIntent);
		finish();
	}
}
