/*
 * Shows a web page in a WebView with JavaScript enabled. The address comes from the "url_link"
 * entry of the private "my_save" preferences, so a URL must be stored there before this activity
 * is launched.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class Webmania extends Activity {
	private WebView webView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webmania);

		SharedPreferences prefs = getSharedPreferences("my_save",
				Context.MODE_PRIVATE);
		// If no url_link is stored, the default string "false" is what gets loaded.
		String url = prefs.getString("url_link", "false");

		webView1 = (WebView) findViewById(R.id.web);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webmania, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
			}


}
