/*
 * Shows a topic menu screen. onCreate first stores the display size and a dpScale multiplier in
 * AKConfigs, then uses that multiplier to set margins on the scroll bar and the inner layout. It
 * then loads the page background through ImageHandler and wires the image buttons. Each topic
 * button writes its topic name under "page" in the "my_save" preferences, opens AutismAndMchat and
 * finishes this screen. Exit, home and back each open another activity and finish this one, and
 * onDestroy releases the background image.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Autism extends Activity {
	private Context ctx=this;
	private ImageHandler img_handler;
	private RelativeLayout relativeLayout;
	private ImageView img_exit, img_home, Causes,Common,Characteristics,Definition;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autism);
		// This must run before the margin code below, because every margin is multiplied by
		// AKConfigs.dpScale; called later, the margins would use the previous value or the default
		// 1.
		setScaleFactor();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		img_handler = new ImageHandler(getBaseContext());
		HorizontalScrollView scrollbar=(HorizontalScrollView)findViewById(R.id.scrollBar);
		RelativeLayout.LayoutParams scrollBarLayoutParams = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
		// This converts 140 dp to pixels for the current density, then applies dpScale; at 420 dpi
		// (factor 2.625) 140 dp is 367.5 px, and with dpScale 1.07 the int cast gives 393.
		float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, metrics);
			scrollBarLayoutParams.topMargin =(int) (px * AKConfigs.dpScale);
		
		relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout3);
		RelativeLayout.LayoutParams relativeLayout3Params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		 // The same px variable is reused for each margin; the cast truncates each product toward
		 // zero.
		 px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
			relativeLayout3Params.bottomMargin =(int) (px * AKConfigs.dpScale);
			px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics);
			relativeLayout3Params.leftMargin =(int) (px * AKConfigs.dpScale);
			px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics);
			relativeLayout3Params.rightMargin =(int) (px * AKConfigs.dpScale);
		// The field now points at the root layout. relativeLayout3's margins were already changed
		// through its own params object before the first layout pass.
		relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
		// The background is loaded through ImageHandler so that onDestroy can unload it again.
		img_handler.setBackground(relativeLayout, R.drawable.autism_pg_bg);
		Causes = (ImageView) findViewById(R.id.causes);
		Common = (ImageView) findViewById(R.id.common);
		Characteristics = (ImageView) findViewById(R.id.characteristics);
		Definition = (ImageView) findViewById(R.id.definition);
		img_exit = (ImageView) findViewById(R.id.exit);
		img_home = (ImageView) findViewById(R.id.home);
		img_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Main1Activity.class);
				// CLEAR_TOP together with the "Exit me" extra is what separates exit from the home
				// button, which starts Main1Activity with no flags or extras.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("Exit me", true);
				startActivity(i);
				finish();
			}
		});
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Main1Activity.class);
				startActivity(i);
				finish();
			}
		});
		
		Causes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The chosen topic goes under "page" in "my_save" before AutismAndMchat
					// starts. commit writes synchronously, so the value is stored before the next
					// activity is launched. The other three listeners differ only in the string
					// they write.
					SharedPreferences save=ctx.getSharedPreferences("my_save",MODE_PRIVATE);
					SharedPreferences.Editor editor=save.edit();
					editor.putString("page", "Causes");
					editor.commit();
				Intent i = new Intent(getApplicationContext(), AutismAndMchat.class);
				startActivity(i);
				finish();
			}
		});
		Common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					SharedPreferences save=ctx.getSharedPreferences("my_save",MODE_PRIVATE);
					SharedPreferences.Editor editor=save.edit();
					editor.putString("page", "Common");
					editor.commit();
				Intent i = new Intent(getApplicationContext(), AutismAndMchat.class);
				startActivity(i);
				finish();
			}
		});
		Characteristics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					SharedPreferences save=ctx.getSharedPreferences("my_save",MODE_PRIVATE);
					SharedPreferences.Editor editor=save.edit();
					editor.putString("page", "Characteristics");
					editor.commit();
				Intent i = new Intent(getApplicationContext(), AutismAndMchat.class);
				startActivity(i);
				finish();
			}
		});
		Definition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					SharedPreferences save=ctx.getSharedPreferences("my_save",MODE_PRIVATE);
					SharedPreferences.Editor editor=save.edit();
					editor.putString("page", "Definition");
					editor.commit();
				Intent i = new Intent(getApplicationContext(), AutismAndMchat.class);
				startActivity(i);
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

	/**
	 * This computes dpScale from the real screen against the 720x1280 reference, scaled to this
	 * density. Example: 1080x1794 at 420 dpi gives ratio 320/420 = 0.762, adjusted 945x1680,
	 * scales 1.15 and 1.07, so dpScale becomes 1.07.
	 */
	private void setScaleFactor() {
		AKConfigs.screenHeight = getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AKConfigs.currentDensityDpi = getResources().getDisplayMetrics().densityDpi;

		// The float cast forces float division; int division would give 0 whenever the device
		// density is above 320.
		float currentToStandardDensityRatio = (float) AKConfigs.standardDensityDpi / AKConfigs.currentDensityDpi;

		float adjustedWidth = AKConfigs.standardWidth / currentToStandardDensityRatio;
		float adjustedHeight = AKConfigs.standardHeight / currentToStandardDensityRatio;

		// Multiplying by 100, taking the ceiling and dividing again rounds up to two decimals:
		// 1.1428 becomes 1.15.
		float newScaleX = (float) (Math.ceil(AKConfigs.screenWidth / adjustedWidth * 100) / 100);
		float newScaleY = (float) (Math.ceil(AKConfigs.screenHeight / adjustedHeight * 100) / 100);

		// The smaller axis scale is used so that scaled sizes fit in both width and height.
		AKConfigs.dpScale = Math.min(newScaleX, newScaleY);
	}
	@Override
	public void onBackPressed() {
			// Back opens Information explicitly and finishes this screen, instead of returning to
			// whatever is below it on the stack.
			Intent i = new Intent(getApplicationContext(), Information.class);
			
			startActivity(i);
			finish();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clean up the ImageHandler
		img_handler.unloadBackground();
		img_handler = null;
		System.gc();
	}

}
