/*
 * Shows one information topic, chosen by the "page" value stored in the "my_save" preferences, as
 * a page background plus right-to-left HTML in a WebView. onCreate first computes a screen scale
 * factor into the static AKConfigs fields and then uses it to size margins in pixels. It builds
 * the topic's HTML from Arabic text passed through Farsi.Convert, with numbers and Latin text
 * appended around it. A loading dialog is shown before the content loads and is closed by a
 * delayed handler message. The back key leads to a different screen for the "mchat" topic than for
 * the others.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class AutismAndMchat extends Activity {
	private ImageView img_exit ;
	private ImageView img_home ;
	private ImageHandler img_handler ;
	private RelativeLayout mainLayout ;
	private RelativeLayout relativeLayout3 ;
	private DisplayMetrics displayMetrics ;
	private RelativeLayout.LayoutParams layoutParams ;
	private Typeface tf ; 
	private ScrollView scrollView;
	private String shared_page ;
	private ProgressDialog dialog;
	private SharedPreferences settings ;
	private WebView info_image ;
	/**
	 * text holds the HTML of the chosen topic; head is the shared style block that each topic's
	 * HTML puts after the opening html tag.
	 */
	private String text , head ;
	private WebSettings websettings ;
	/**
	 * Set to true only by the "mchat" branch of onCreate; onBackPressed reads it to choose which
	 * screen to return to.
	 */
	private Boolean back_flag = false ;
	// Close popup dialog
	private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy removes a pending message, dismisses the dialog and sets it to null.
            if (dialog != null) {
            	dialog.dismiss();
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autism_and_mchat);
		// Must run before the margin code below, because every margin is multiplied by the
		// AKConfigs.dpScale value this call sets.
		setScaleFactor();
		displayMetrics = getResources().getDisplayMetrics();
		img_handler = new ImageHandler(getBaseContext());
		// The "page" key read from this file decides which topic is shown.
		settings = getSharedPreferences("my_save", MODE_PRIVATE);
		// The default "false" matches none of the topic branches, so with no stored page no
		// background or HTML is loaded, though the loading dialog still opens.
		shared_page = settings.getString("page", "false");
		text = "" ;
	 	tf = Farsi.GetFarsiFont(AutismAndMchat.this) ; 
	 	// The CSS declares a Tahoma face from the asset tahoma.ttf and applies it to the body, so
	 	// every topic page uses the same font rule.
	 	head = "<head><style>@font-face {font-family: 'Tahoma'; src: url('file:///android_asset/tahoma.ttf');}body {font-family: 'Tahoma';}</style></head>" ;
	 	
	 	mainLayout = (RelativeLayout) findViewById(R.id.main_layout) ;
	 	relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3) ;
	 	scrollView = (ScrollView) findViewById(R.id.scrollme);
	 	info_image = (WebView) findViewById(R.id.info_img);
	 	
	 	layoutParams = (RelativeLayout.LayoutParams) relativeLayout3.getLayoutParams() ;
		// Each margin converts dp to pixels for this display, multiplies by dpScale and truncates
		// to int; for example 55 dp at a density of 2.0 gives 110 px, and a dpScale of 0.9 turns
		// that into 99 px.
		layoutParams.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics)*AKConfigs.dpScale) ;
		layoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, displayMetrics)*AKConfigs.dpScale) ;
		layoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, displayMetrics)*AKConfigs.dpScale) ;
		
		// The same layoutParams field is reused, now holding the scroll view's own params, which
		// are changed in place.
		layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams() ;
		layoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, displayMetrics)*AKConfigs.dpScale) ;
		layoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics)*AKConfigs.dpScale) ;
		layoutParams.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, displayMetrics)*AKConfigs.dpScale) ;
		layoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 415, displayMetrics)*AKConfigs.dpScale) ;
		
		img_exit = (ImageView)findViewById(R.id.exit);		
		img_home = (ImageView) findViewById(R.id.home) ;
		websettings = info_image.getSettings() ;
		
		// changing webview font size
		int flag_webview_txtsize = getResources().getInteger(R.integer.flag_webview_txtsize);
		// The value comes from an integer resource: 1 keeps the normal WebView text size, and any
		// other value selects the larger size.
		if (flag_webview_txtsize == 1)
			websettings.setTextSize(WebSettings.TextSize.NORMAL);
		else
			websettings.setTextSize(WebSettings.TextSize.LARGER);
		
		
		img_exit.setOnClickListener(new View.OnClickListener() {	 
		        public void onClick(View arg0) {	  
		        	// CLEAR_TOP with the "Exit me" extra set to true returns to Main1Activity,
		        	// which receives the request to exit; this screen then finishes.
		        	Intent intent = new Intent(getApplicationContext(),Main1Activity.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            intent.putExtra("Exit me", true);
		            startActivity(intent);
		            finish();
		        }
		    });
		
		img_home.setOnClickListener(new View.OnClickListener() {	 
	        public void onClick(View arg0) {	 
	          // Unlike the exit button, this starts Main1Activity with no flags or extras, then
	          // finishes this screen.
	          Intent i = new Intent(getApplicationContext(), Main1Activity.class);
	          startActivity(i);
	    	  finish();
	        }

	    });
		
	
		// Load loading dialog
		openDialog();
		//Common
		if (shared_page.equalsIgnoreCase("Common"))
		{
			
			img_handler.setBackground(mainLayout, R.drawable.autism_common_pg_bg) ; 
			
			// Arabic segments pass through Farsi.Convert, while numerals such as 88 and 200 are
			// appended outside it, so they enter the HTML unchanged.
			text = "<html  DIR=RTL >" + head + "<body><p align=\"justify\"><b>" + Farsi.Convert(getString(R.string.common_heading))
					+ "</b></p> <p align=\"justify\">" + Farsi.Convert("أ. بسبب الصعوبات في تقييم التوحد، فمن الصعب الحصول على العدد الدقيق للحالات. في العالم الغربي (الولايات المتحدة و أوروبا)، تتراوح التقديرات ما بين طفل واحد لكل ")
					+ "88"
					+ Farsi.Convert("طفل يصاب بالتوحد إلى حوالي طفل واحد لكل")
					+ " 200"
					+ Farsi.Convert("طفل يصاب بالتوحد. ")
					+ "</p> <p align=\"justify\">"
					+ Farsi.Convert("ب . وجدت دراسة حديثة أن")
					+ " 1.4 "
					+ Farsi.Convert(" في سلطنة عمان في كل ")
					+ "10,000 "
					+ Farsi.Convert("طفل عماني يصاب بإضطراب التوحد، ومع ذلك فإنه يعتقد أن هناك العديد من حالات التوحد في سلطنة عمان غير مشخصة. ونحن نأمل أن هذه الأداة سوف تساعد العائلات للحصول على التشخيص وتؤدي إلى خيارات أفضل لعلاج الأشخاص الذين يعانون من اضطرابات طيف التوحد.")
					+ "</p> <p align=\"justify\">"
					+ Farsi.Convert("ج . وقد وجدت دراسات أخرى في الشرق الأوسط معدلات مختلفة جدا. وجدت دراسة واحدة في المملكة العربية السعودية بمعدل ")
					+ "18"
					+ Farsi.Convert(" في كل ")
					+ "10,000"
					+ Farsi.Convert("طفل يعانزن من اضطراب التوحد، في حين وجدت دراسة أجريت في تركيا بنسبة")
					+ "12"
					+ Farsi.Convert("في كل ")
					+ "10,000"
					+ Farsi.Convert(" طفل يعاني من التوحد. ووجدت كذلك دراسة واحدة في دولة الإمارات العربية المتحدة معدل انتشار عالي وهي ")
					+ "29"
					+ Farsi.Convert("في كل")
					+ "10,000 "
					+ Farsi.Convert(" طفل")
					+ "</p> <p align=\"justify\">"
					+ Farsi.Convert(getString(R.string.common4)) 
					+ "</p> </body></html>";
			// With a null base URL the string is loaded as text/html in UTF-8; each branch ends
			// with this same call on its own text.
			info_image.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		}
		// Causes
		else if(shared_page.equalsIgnoreCase("Causes"))
		{
			img_handler.setBackground(mainLayout, R.drawable.autism_causes_page) ; 
			
			// Heading in bold, then five string resources, each in its own justified paragraph.
			text = "<html  DIR=RTL >" + head + "<body><p align=\"justify\"><b>" + Farsi.Convert(getString(R.string.causes_heading))
					+ "</b></p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.causes1))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.causes2))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.causes3))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.causes4))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.causes5))
					+ "</p> </body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		}
		// Characteristics
		else if(shared_page.equalsIgnoreCase("Characteristics"))
		{
			
			img_handler.setBackground(mainLayout, R.drawable.autism_characteristics_pg_bg) ; 
			
			text = "<html  DIR=RTL >" + head + "<body><p align=\"justify\"><b>" + Farsi.Convert(getString(R.string.characteristics_heading))
					+ "</b></p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch1))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch2))
					+ "</p> <p align=\"justify\">" + Farsi.Convert("أولا: لا يستجيب الطفل لاسمه لمدة")
					+ "12"
					+ Farsi.Convert(" شهرا")
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch4))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch5))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch6))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch7))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch8))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch9))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch10))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch11))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.ch12))
					+ "</p> </body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		}
		// Definition
		else if(shared_page.equalsIgnoreCase("Definition"))
		{
			img_handler.setBackground(mainLayout, R.drawable.autism_definition_pg_bg) ; 
			
			// The question mark is appended after the converted heading, so it does not pass
			// through Farsi.Convert.
			text = "<html  DIR=RTL >" + head + "<body><p align=\"justify\"><b>" + Farsi.Convert(getString(R.string.definition_heading))+ " ؟</b></p> <p align=\"justify\">"
					+ Farsi.Convert(getString(R.string.definition1))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.definition2)) 
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.definition3))
					+ "</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.definition4))
					+ "</p> </body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		}
		// Mchat
		else if(shared_page.equalsIgnoreCase("mchat"))
		{
			// Only this topic sets the flag, so the back key goes to Information instead of
			// Autism.
			back_flag = true ;
			img_handler.setBackground(mainLayout, R.drawable.mchat_pg) ; 
			// The Latin acronym and the numbers are placed between converted Arabic pieces, the
			// same way as in the first topic.
			text = "<html  DIR=RTL >" + head + "<body><p align=\"justify\"><b>" + Farsi.Convert("ما هو")
					+ "M-CHAT" + Farsi.Convert("؟")
					+ "</b></p> <p align=\"justify\">"
					+ Farsi.Convert("أ.")
					+ "M-CHAT"
					+ Farsi.Convert("هو مرجعية معدلة للتوحد وتستخدم للأطفال الصغار، وهي عبارة عن ")
					+ "23"
					+ Farsi.Convert("سؤالا مجرب ومثبت علميا لتقييم الفحص بحيث يمكن للآباء استخدامها لتحديد ما إذا كان طفلهم يعاني من اضطراب التوحد، وهي مصممة للأطفال ما بين ")
					+ "16"
					+ Farsi.Convert("إلى")
					+ "30"
					+ Farsi.Convert("شهرا من العمر. الأكاديمية الأميركية لطب الأطفال توصي فحص التوحد لجميع الأطفال الذين تتراوح أعمارهم بين ")
					+ "18"
					+ Farsi.Convert(" و ")
					+ " 24 "
					+ Farsi.Convert("شهرا.")

					+ "</p> <p align=\"justify\">"
					+ Farsi.Convert("ب . تم تصميم")
					+ "M-CHAT "
					+ Farsi.Convert(" للتعرف على حالات التوحد، ولذا فإنه على الرغم من أن طفلك قد تظهر عليه بعض أعراض التوحد، ولكن لا يعني بالضرورة أن لديه اضطراب التوحد، تحدث دائما مع طبيب طفلك أو طبيب الأطفال حول نتائج هذا الاختبار وحول سلوك طفلك وتطوره.")
					+ "</p> <p align=\"justify\">"
					+ Farsi.Convert("ج . إذا تلقى طفلك على درجة متوسطة من")
					+ "M-CHAT"
					+ Farsi.Convert("، فهي فكرة جيدة للتحدث مع طبيب طفلك عن استكمال ومتابعة ")
					+ "M-CHAT.</p> <p align=\"justify\">" + Farsi.Convert(getString(R.string.MCHAT4)) + "</p> </body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		}
   }


	/**
	 * ProgressDialog.show opens a dialog with no title or message, and its content is then
	 * replaced by the loader layout; the delayed message 0 makes closeHandler dismiss it 1500 ms
	 * later, whether or not the WebView has finished loading.
	 */
	public void openDialog() {
        dialog = ProgressDialog.show(this, null, null);
        dialog.setContentView(R.layout.loader);
        dialog.show();
         
		closeHandler.sendEmptyMessageDelayed(0, 1500);
	 }
	

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.autism_and_mchat, menu);
		return true;
	}
	
	
	/**
	 * Sets the screen size and density in AKConfigs and derives dpScale, the factor by which this
	 * screen differs from the standard layout size.
	 */
	private void setScaleFactor() 
	{
		AKConfigs.screenHeight = getResources().getDisplayMetrics().heightPixels ; 
		AKConfigs.screenWidth = getResources().getDisplayMetrics().widthPixels ; 
		AKConfigs.currentDensityDpi = getResources().getDisplayMetrics().densityDpi ;
		
		// The cast keeps the ratio fractional; for example, a standard of 160 dpi on a 320 dpi
		// screen gives a factor of 0.5.
		float factor = (float) AKConfigs.standardDensityDpi / AKConfigs.currentDensityDpi ;
		// Dividing by the factor gives the standard size in this screen's pixels; for example, a
		// standard width of 1280 at a factor of 0.5 gives 2560, and a height of 800 gives 1600.
		float conWidth = AKConfigs.standardWidth / factor ; 
		float conHeight = AKConfigs.standardHeight / factor ;
		
		// The ratios of the real screen to those sizes; for example, a 2560 by 1440 screen gives
		// 1.0 and 0.9.
		float dpWidth = AKConfigs.screenWidth / conWidth ; 
		float dpHeight = AKConfigs.screenHeight / conHeight ; 
		
		// Each ratio is rounded up to two decimals, so 0.901 becomes 0.91, while 0.9 stays 0.9.
		float ret_width = (float)(Math.ceil(dpWidth * 100)/100.0) ; 
		float ret_height = (float)(Math.ceil(dpHeight * 100)/100.0) ; 
		
		// The smaller ratio wins, so with 1.0 and 0.9 dpScale is 0.9 and scaled sizes follow the
		// tighter axis.
		AKConfigs.dpScale = ret_width > ret_height ? ret_height : ret_width ;
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// The flag is cleared before the mchat topic navigates to Information; every other topic,
		// and the case with no stored page, goes to Autism. Both paths finish this screen.
		if(back_flag)
		{
			back_flag = false ;
			Intent i =new Intent(getApplicationContext(), Information.class);
			startActivity(i);
	    	finish();
		}
		else
		{
			Intent i =new Intent(getApplicationContext(), Autism.class);
			startActivity(i);
	    	finish();
		}
	}
	
	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // The pending close message is dropped and the dialog closed, so that neither outlives this
        // activity.
        closeHandler.removeMessages(0);
        dialog.dismiss();
        dialog = null; 
        // Releases the page background through ImageHandler and drops the handler reference, then
        // asks the runtime to collect garbage.
        img_handler.unloadBackground() ;
        img_handler = null ; 
		System.gc();
    }
}
