/*
 * Shows a scrollable list of seven image buttons (r1 to r7), each tied to one fixed web address,
 * plus exit and home buttons. A tap on r1 to r7 saves that button's address under "url_link" in
 * the private "my_save" preferences and then opens Webmania with an intent that carries no extras,
 * so the address travels only through that stored preference. onCreate first computes the shared
 * scale factor in AKConfigs and then uses it to size the layout margins. The background drawable
 * loaded at creation is released in onDestroy.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

public class Resources extends Activity {

	/**
	 * Created in onCreate and used to set the main background; it is released and cleared in
	 * onDestroy.
	 */
	private ImageHandler img_handler;

	private ScrollView scrollView;
	private RelativeLayout relativeLayout;
	private Typeface tf;

	private ImageView img_exit;
	private ImageView img_home;

	private ImageView r1;
	private ImageView r2;
	private ImageView r3;
	private ImageView r4;
	private ImageView r5;
	private ImageView r6;
	private ImageView r7;
	/**
	 * Holds this activity so the anonymous click listeners can reach the shared preferences
	 * through it.
	 */
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resources);

		ctx =  this;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before the margins below, since every margin is multiplied by
		// AKConfigs.dpScale, which this call sets.
		this.setScaleFactor();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		img_handler = new ImageHandler(getBaseContext());
		tf=Farsi.GetFarsiFont(this);

		scrollView = (ScrollView)findViewById(R.id.scrollme);
		LayoutParams scroll_Params = (LayoutParams) scrollView.getLayoutParams();
		// applyDimension turns dp into pixels for this screen, and the scale factor enlarges the
		// result; at density 2.0 with dpScale 1.13, 245 dp gives 490 px, then 553.7, which the int
		// cast truncates to 553.
		scroll_Params.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 245, metrics) * AKConfigs.dpScale);
		scroll_Params.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * AKConfigs.dpScale);

		// The field first points at relativeLayout3 just to adjust its margins, then is reassigned
		// below to main_layout, which keeps the background.
		relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout3);
		LayoutParams layout_Params = (LayoutParams) relativeLayout.getLayoutParams();
		layout_Params.bottomMargin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics) * AKConfigs.dpScale);
		layout_Params.leftMargin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics) * AKConfigs.dpScale);
		layout_Params.rightMargin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics) * AKConfigs.dpScale);
		
		relativeLayout = (RelativeLayout)findViewById(R.id.main_layout);
		img_handler.setBackground(relativeLayout, R.drawable.resources_bg);

		r1 = (ImageView)findViewById(R.id.r1);
		r2 = (ImageView)findViewById(R.id.r2);
		r3=(ImageView)findViewById(R.id.r3);
		r4=(ImageView)findViewById(R.id.r4);
		r5=(ImageView)findViewById(R.id.r5);
		r6=(ImageView)findViewById(R.id.r6);
		r7 = (ImageView)findViewById(R.id.r7);

		img_exit = (ImageView)findViewById(R.id.exit);
		img_home = (ImageView)findViewById(R.id.home);

		r1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.autismspeaks.org/");
			    // commit writes synchronously, so the address is stored before Webmania is
			    // started; its boolean result is ignored here.
			    editor.commit();
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i);
			}

		});
		
		r2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

		    	SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.autism.org.uk");
			    editor.commit();
			    
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);
				
				startActivity(i); 
			}

		});  
		
		r3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.cdc.gov/ncbddd/autism/index.html");
			    editor.commit();
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i);
			}

		}); 
		
		r4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.ninds.nih.gov/disorders/autism/detail_autism.htm");
			    editor.commit();
			    
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i); 
				
			}
 
		});
		
		r5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.autismcenteroman.com");
			    editor.commit();
			    
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i);
			}
 
		});
		

		r6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://cfar.kfshrc.edu.sa/");
			    editor.commit();
			    
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i);
			}

		});

		r7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences set = ctx.getSharedPreferences("my_save", MODE_PRIVATE);
			    Editor editor = set.edit();
			    editor.putString("url_link", "http://www.shafallah.org.qa/cms/english/default.aspx");
			    editor.commit();
			    
				
				Intent i = new Intent(getApplicationContext(),
						Webmania.class);

				startActivity(i);

			}

		});
		
		img_exit.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Main1Activity
				// in the task, and Main1Activity receives "Exit me" set to true.
				Intent intent = new Intent(getApplicationContext(), Main1Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent); 
				finish();

			}    

		});    

		img_home.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {

				// Unlike exit, home starts Main1Activity with no flags or extras before finishing
				// this screen.
				Intent i = new Intent(getApplicationContext(),
						Main1Activity.class);

				startActivity(i);
				finish();

			}

		});

	}  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.resources, menu);
		return true;
	}
	
	/**
	 * Writes the screen size and density into the static AKConfigs fields and derives dpScale.
	 * ratio converts the standard size into pixels at this density. With a standard of 160 dpi and
	 * 480x800, a 320 dpi screen gives ratio 0.5 and a standard of 960x1600 px. A 1080x1920 screen
	 * then gives 1.125, rounded up to hundredths as 1.13, and 1.2. The smaller factor, 1.13, is
	 * kept so the layout fits both dimensions.
	 */
	private void setScaleFactor()
	{
		AKConfigs.screenHeight = getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth  = getResources().getDisplayMetrics().widthPixels;
		AKConfigs.currentDensityDpi = getResources().getDisplayMetrics().densityDpi;
		
		float ratio = (float)AKConfigs.standardDensityDpi / AKConfigs.currentDensityDpi;
		
		float standardWidthInPixels  = AKConfigs.standardWidth / ratio;
		float standardHeightInPixels = AKConfigs.standardHeight / ratio;

		// Multiplying by 100, taking the ceiling and dividing by 100 rounds up to two decimals,
		// never down.
		float desiredWidthScaleFactor  = (float) (Math.ceil((AKConfigs.screenWidth / standardWidthInPixels)*100) / 100.0);
		float desiredHeightScaleFactor = (float) (Math.ceil((AKConfigs.screenHeight / standardHeightInPixels)*100) / 100.0);
		
		AKConfigs.dpScale = Math.min(desiredWidthScaleFactor, desiredHeightScaleFactor);
	
	}
	
	/**
	 * Replaces the default back behaviour: it always opens Information and finishes this screen
	 * instead of returning to the previous activity.
	 */
	@Override
	public void onBackPressed()

	{

		Intent i = new Intent(getApplicationContext(),
				Information.class);

		startActivity(i);
		finish();

	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the background set in onCreate. It runs after super.onDestroy, and the handler
		// is dropped afterwards so it is not used again.
		img_handler.unloadBackground();
		img_handler = null;
		System.gc();
	}

}
