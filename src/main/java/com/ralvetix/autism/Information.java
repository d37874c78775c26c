/*
 * Menu screen that links to the other screens. Every button starts its target and finishes this
 * screen. The M-CHAT button first stores "mchat" under the "page" key of the my_save preferences,
 * and the exit button sends the main screen an "Exit me" extra. Back and home both start a new
 * main screen.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Information menu: opens the autism topics, the M-CHAT page, the quiz and the resource links.
 */
public class Information extends Activity {
	private ImageHandler img_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		img_handler = new ImageHandler(getBaseContext());
		img_handler.setBackground((RelativeLayout) findViewById(R.id.main_layout), R.drawable.info_bg);

		// Each of these buttons is wired through open, which starts the screen and finishes this
		// one.
		open(R.id.autism, Autism.class);
		open(R.id.quiz, Quiz.class);
		open(R.id.resources, Resources.class);
		findViewById(R.id.mchat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AutismAndMchat shows the page named under "page".
				SharedPreferences.Editor editor = getSharedPreferences("my_save", MODE_PRIVATE).edit();
				editor.putString("page", "mchat");
				// commit writes synchronously, so the value is stored before the next screen
				// starts and reads it.
				editor.commit();
				startActivity(new Intent(getApplicationContext(), AutismAndMchat.class));
				finish();
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Main1Activity.class);
				// With CLEAR_TOP and the "Exit me" extra, the main screen finishes as soon as it
				// is created.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("Exit me", true);
				startActivity(i);
				finish();
			}
		});
		open(R.id.home, Main1Activity.class);
	}

	/** The view with this id starts the given screen and closes this one. */
	private void open(int id, final Class<? extends Activity> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), screen));
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.information, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back starts a new main screen instead of returning through the task.
		startActivity(new Intent(getApplicationContext(), Main1Activity.class));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The background bitmap is recycled when the screen goes away.
		img_handler.unloadBackground();
		img_handler = null;
	}
}
