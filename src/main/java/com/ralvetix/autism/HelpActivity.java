/*
 * Help screen that shows a blue background and sends both the home button and Back to a new main
 * screen.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows the three help pictures; home and Back return to the main screen.
 */
public class HelpActivity extends Activity {
	private ImageHandler img_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// The handler keeps the background bitmap so that onDestroy can recycle it.
		img_handler = new ImageHandler(getBaseContext());
		img_handler.setBackground((RelativeLayout) findViewById(R.id.main_layout), R.drawable.blue_bg);
		// Home goes through onBackPressed so that both exits take the same path.
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// The main screen is started afresh and this screen is finished, rather than going back in
		// the task.
		startActivity(new Intent(getApplicationContext(), Main1Activity.class));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the background only after super.onDestroy has run.
		img_handler.unloadBackground();
		img_handler = null;
	}
}
