/*
 * Runs a five-question multiple-choice screen: it sizes and positions its views for the current
 * display, shows one question at a time, and colours the answers after a choice is submitted.
 * Tapping one of the five numbered images sets counter and calls the matching Qn method, which
 * swaps the question text and resets the three choice images. Tapping a choice highlights it and
 * locks all choices through disable_options, which also reveals the submit image. Submit unlocks
 * the choices again and calls After_Selection, which reads counter to decide the green and red
 * colours. setScaleFactor writes the shared AKConfigs.dpScale value that every margin in onCreate
 * is multiplied by.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Quiz extends Activity {
	private ImageHandler img_handler;
	private RelativeLayout relativeLayout;
	/**
	 * image is reused as a scratch reference while margins are set in onCreate; the remaining
	 * fields keep the views that the listeners and the Qn methods change later.
	 */
	private ImageView image, img_exit, img_home, g1, g2, g3, g4, g5, c1, c2,
			c3,quiz_submit;
	private Typeface tf;
	/**
	 * Number of the question on screen, from 1 to 5; After_Selection reads it. It starts at 1
	 * because onCreate fills the screen with the first question's text.
	 */
	private int counter=1;
	private TextView heading_text, choice_1_text,choice_2_text, choice_3_text;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		// Keeps the display awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must run before any margin below, since each margin is multiplied by the
		// AKConfigs.dpScale value computed here.
		setScaleFactor();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Background image of layout
		img_handler = new ImageHandler(getBaseContext());
		// relativeLayout is reused for three different containers in turn, so after onCreate it
		// refers to relativeLayout3, not main_layout.
		relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
		img_handler.setBackground(relativeLayout, R.drawable.short_quize);

		tf = Farsi.GetFarsiFont(this);

		// Margins of the second layout and the submit button
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// Every margin in onCreate follows one pattern: applyDimension turns a dp count into
		// pixels for this screen's density, that is scaled by dpScale, and the int cast drops the
		// fraction. For example, 45 dp at density 2.0 gives 90 px, and a dpScale of 1.2 gives 108.
		// The params objects are changed in place while onCreate runs, before the views are first
		// laid out.
		RelativeLayout.LayoutParams layoutParams2 = 
		(RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams2.bottomMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 45, metrics) * AKConfigs.dpScale);
		layoutParams2.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 70, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.quiz_submit);
		RelativeLayout.LayoutParams layoutParams3 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams3.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 350, metrics) * AKConfigs.dpScale);
		layoutParams3.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 30, metrics) * AKConfigs.dpScale);

		// Position of the images

		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		// Margins of the container holding the question images.
		RelativeLayout.LayoutParams layoutParams = 
		(RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.bottomMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 4, metrics) * AKConfigs.dpScale);
		layoutParams.leftMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 55, metrics) * AKConfigs.dpScale);
		layoutParams.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 55, metrics) * AKConfigs.dpScale);

		// g1 to g5 all get the same 80 dp right margin.
		image = (ImageView) findViewById(R.id.g1);
		RelativeLayout.LayoutParams layoutParams10 =
		 (RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams10.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.g2);
		RelativeLayout.LayoutParams layoutParams11 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams11.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.g3);
		RelativeLayout.LayoutParams layoutParams12 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams12.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.g4);
		RelativeLayout.LayoutParams layoutParams13 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams13.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.g5);
		RelativeLayout.LayoutParams layoutParams14 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams14.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);

		// The three choice images share an 80 dp right margin but have different top margins (9,
		// 35 and 34 dp).
		image = (ImageView) findViewById(R.id.c1);
		RelativeLayout.LayoutParams layoutParams15 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams15.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);
		layoutParams15.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 9, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.c2);
		RelativeLayout.LayoutParams layoutParams16 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams16.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);
		layoutParams16.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 35, metrics) * AKConfigs.dpScale);

		image = (ImageView) findViewById(R.id.c3);
		RelativeLayout.LayoutParams layoutParams17 = 
		(RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams17.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 80, metrics) * AKConfigs.dpScale);
		layoutParams17.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 34, metrics) * AKConfigs.dpScale);

		// Position of TextView

		heading_text = (TextView) findViewById(R.id.heading);
		// Question heading position: 140 dp from the right and 180 dp from the top, before
		// scaling.
		RelativeLayout.LayoutParams layoutParams20 = 
		(RelativeLayout.LayoutParams) heading_text.getLayoutParams();
		layoutParams20.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 140, metrics) * AKConfigs.dpScale);
		layoutParams20.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 180, metrics) * AKConfigs.dpScale);

		// Position of Multi-Choice TextView

		choice_1_text = (TextView) findViewById(R.id.choice1_text);
		// Choice texts use a 40 dp right margin with top margins of 14, 40 and 42 dp.
		RelativeLayout.LayoutParams layoutParams18 = 
		(RelativeLayout.LayoutParams) choice_1_text.getLayoutParams();
		layoutParams18.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * AKConfigs.dpScale);
		layoutParams18.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 14, metrics) * AKConfigs.dpScale);

		choice_2_text = (TextView) findViewById(R.id.choice2_text);
		RelativeLayout.LayoutParams layoutParams19 = 
		(RelativeLayout.LayoutParams) choice_2_text.getLayoutParams();
		layoutParams19.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * AKConfigs.dpScale);
		layoutParams19.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * AKConfigs.dpScale);

		choice_3_text = (TextView) findViewById(R.id.choice3_text);
		RelativeLayout.LayoutParams layoutParams21 = 
		(RelativeLayout.LayoutParams) choice_3_text.getLayoutParams();
		layoutParams21.rightMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * AKConfigs.dpScale);
		layoutParams21.topMargin = (int) (TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 42, metrics) * AKConfigs.dpScale);

		// These lookups return the same views whose margins were set above, now kept in fields for
		// the listeners and the Qn methods.
		g1 = (ImageView) findViewById(R.id.g1);
		g2 = (ImageView) findViewById(R.id.g2);
		g3 = (ImageView) findViewById(R.id.g3);
		g4 = (ImageView) findViewById(R.id.g4);
		g5 = (ImageView) findViewById(R.id.g5);
		c1 = (ImageView) findViewById(R.id.c1);
		c2 = (ImageView) findViewById(R.id.c2);
		c3 = (ImageView) findViewById(R.id.c3);
		img_exit = (ImageView) findViewById(R.id.exit);
		img_home = (ImageView) findViewById(R.id.home);
		quiz_submit = (ImageView) findViewById(R.id.quiz_submit);
        // Submit stays hidden and disabled until a choice is tapped; disable_options reveals it.
        quiz_submit.setEnabled(false);
        quiz_submit.setVisibility(View.INVISIBLE);
		heading_text.setTypeface(Typeface.DEFAULT_BOLD);
		// This call replaces the bold default set on the line above, so the heading shows the font
		// from Farsi.GetFarsiFont.
		heading_text.setTypeface(tf);
		choice_1_text.setTypeface(tf);
		choice_2_text.setTypeface(tf);
		choice_3_text.setTypeface(tf);
		// Same content that Q1 shows, so the first screen matches the starting counter value of 1.
		heading_text.setText(Farsi.Convert(this.getString(R.string.q1_heading)));
		choice_1_text.setText(Farsi.Convert(this.getString(R.string.q1_c1)));
		// Two literal fragments are converted separately and joined with a newline that sits
		// outside Farsi.Convert. Q1 repeats the same text.
		choice_2_text
				.setText(Farsi.Convert(" صعوبات في التواصل اللفظي، ")
						+ "\n"
						+ Farsi.Convert(" التواصل الاجتماعي، والسلوكيات المتكررة"));
		choice_3_text.setText(Farsi.Convert(this.getString(R.string.q1_c3)));

		// Question selection

		g1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
                counter =1;
				Q1();
			}
		});

		g2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
                counter =2;
				Q2();
			}
		});

		g3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
                counter =3;
				Q3();
			}
		});

		g4.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
                counter =4;
				Q4();
			}
		});

		g5.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
                counter =5;
				Q5();
			}
		});

		// All three choice listeners act alike: the tapped image turns blue, then every choice is
		// locked until submit is pressed.
		c1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				v.setBackgroundResource(R.drawable.blue_answer);
                disable_options();
			}
		});
		
		c2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				v.setBackgroundResource(R.drawable.blue_answer);
                disable_options();
			}
		});

		c3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				v.setBackgroundResource(R.drawable.blue_answer);
                disable_options();
			}
		});

        // Unlocks the choices before colouring them, so after a result is shown the user can pick
        // again without moving to another question.
        quiz_submit.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                enable_options();
                After_Selection();
            }
        });

		// Exit button listener
		img_exit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						Main1Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
			}
		});
		// Home button listener
		img_home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), Main1Activity.class);
                startActivity(i);
                finish();

			}
		});


	}

    /**
     * Called from every choice listener: locks c1 to c3 so only one choice is taken per round, and
     * shows and enables submit.
     */
    public void disable_options(){
    c1.setEnabled(false);
    c2.setEnabled(false);
    c3.setEnabled(false);
    quiz_submit.setVisibility(View.VISIBLE);
    quiz_submit.setEnabled(true);
    }

    /**
     * Undoes disable_options. It is called by every Qn method and by the submit listener, so
     * whenever it has run the choices are tappable and submit is hidden.
     */
    public void enable_options(){
        c1.setEnabled(true);
        c2.setEnabled(true);
        c3.setEnabled(true);
        quiz_submit.setVisibility(View.INVISIBLE);
        quiz_submit.setEnabled(false);
    }

	/**
	 * Each Qn method shows the white image for its own number and blue for the other four, resets
	 * the choice images to quiz_button, fills in its texts, and calls enable_options so a choice
	 * locked on the previous question can be tapped again.
	 */
	public void Q1() {
		g1.setBackgroundResource(R.drawable.first_white);
		g2.setBackgroundResource(R.drawable.second_blue);
		g3.setBackgroundResource(R.drawable.third_blue);
		g4.setBackgroundResource(R.drawable.fourth_blue);
		g5.setBackgroundResource(R.drawable.fiffth_blue);
		c1.setBackgroundResource(R.drawable.quiz_button);
		c2.setBackgroundResource(R.drawable.quiz_button);
		c3.setBackgroundResource(R.drawable.quiz_button);
		// Q5 hides c3, so every other question must make it visible again.
		c3.setVisibility(View.VISIBLE);
		heading_text.setText(Farsi.Convert(this.getString(R.string.q1_heading)));
		choice_1_text.setText(Farsi.Convert(this.getString(R.string.q1_c1)));
		choice_2_text
				.setText(Farsi.Convert(" صعوبات في التواصل اللفظي، ")
						+ "\n"
						+ Farsi.Convert(" التواصل الاجتماعي، والسلوكيات المتكررة"));
		choice_3_text.setText(Farsi.Convert(this.getString(R.string.q1_c3)));
        enable_options();
	}

	public void Q2() {
		g1.setBackgroundResource(R.drawable.first_blue);
		g2.setBackgroundResource(R.drawable.second_white);
		g3.setBackgroundResource(R.drawable.third_blue);
		g4.setBackgroundResource(R.drawable.fourth_blue);
		g5.setBackgroundResource(R.drawable.fiffth_blue);
		c1.setBackgroundResource(R.drawable.quiz_button);
		c2.setBackgroundResource(R.drawable.quiz_button);
		c3.setBackgroundResource(R.drawable.quiz_button);
		c3.setVisibility(View.VISIBLE);
		heading_text.setText(Farsi.Convert(this.getString(R.string.q2_heading)));
		choice_1_text.setText(Farsi.Convert(this.getString(R.string.q2_c1)));
		choice_2_text.setText(Farsi.Convert(this.getString(R.string.q2_c2)));
		choice_3_text.setText(Farsi.Convert(this.getString(R.string.q2_c3)));
        enable_options();
	}

	public void Q3() {
		g1.setBackgroundResource(R.drawable.first_blue);
		g2.setBackgroundResource(R.drawable.second_blue);
		g3.setBackgroundResource(R.drawable.third_white);
		g4.setBackgroundResource(R.drawable.fourth_blue);
		g5.setBackgroundResource(R.drawable.fiffth_blue);
		c1.setBackgroundResource(R.drawable.quiz_button);
		c2.setBackgroundResource(R.drawable.quiz_button);
		c3.setBackgroundResource(R.drawable.quiz_button);
		c3.setVisibility(View.VISIBLE);
		heading_text.setText(Farsi.Convert(this.getString(R.string.q3_heading)));
		choice_1_text.setText(Farsi.Convert(this.getString(R.string.q3_c1)));
		choice_2_text.setText(Farsi.Convert(this.getString(R.string.q3_c2)));
		choice_3_text.setText(Farsi.Convert(this.getString(R.string.q3_c3)));
        enable_options();
	}

	public void Q4() {
		g1.setBackgroundResource(R.drawable.first_blue);
		g2.setBackgroundResource(R.drawable.second_blue);
		g3.setBackgroundResource(R.drawable.third_blue);
		g4.setBackgroundResource(R.drawable.fourth_white);
		g5.setBackgroundResource(R.drawable.fiffth_blue);
		c1.setBackgroundResource(R.drawable.quiz_button);
		c2.setBackgroundResource(R.drawable.quiz_button);
		c3.setBackgroundResource(R.drawable.quiz_button);
		c3.setVisibility(View.VISIBLE);
		heading_text.setText(Farsi.Convert(this.getString(R.string.q4_heading)));
		choice_1_text.setText(Farsi.Convert(this.getString(R.string.q4_c1)));
		choice_2_text.setText(Farsi.Convert(this.getString(R.string.q4_c2)));
		choice_3_text.setText(Farsi.Convert(this.getString(R.string.q4_c3)));
        enable_options();
	}

	/**
	 * A two-choice question: c3 is hidden and its text is cleared. The literal "M-CHAT" and "100%
	 * " are joined in unconverted, between fragments that do go through Farsi.Convert.
	 */
	public void Q5() {
		g1.setBackgroundResource(R.drawable.first_blue);
		g2.setBackgroundResource(R.drawable.second_blue);
		g3.setBackgroundResource(R.drawable.third_blue);
		g4.setBackgroundResource(R.drawable.fourth_blue);
		g5.setBackgroundResource(R.drawable.fiffth_white);
		c1.setBackgroundResource(R.drawable.quiz_button);
		c2.setBackgroundResource(R.drawable.quiz_button);
		c3.setBackgroundResource(R.drawable.quiz_button);
		c3.setVisibility(View.INVISIBLE);
		heading_text
				.setText(Farsi.Convert("صح أم خطأ: إذا أظهرت نتائج") + "M-CHAT"
						+ Farsi.Convert(" مخاطر عالية ") + "\n"
						+ Farsi.Convert(this.getString(R.string.q5_heading_p2)));
		choice_1_text.setText(Farsi.Convert(" صح، و ") + "M-CHAT"
				+ Farsi.Convert(" دقيق بنسبة ") + "100% "
				+ Farsi.Convert("في كل وقت."));
		choice_2_text
				.setText(Farsi.Convert(" خطأ، و ")
						+ "M-CHAT"
						+ Farsi.Convert("ليست سوى أداة فحص ")
						+ "\n"
						+ Farsi.Convert(" و ينصح المتابعة مع الطبيب."));
		choice_3_text.setText("");
        enable_options();
	}

    /**
     * Colours all three choices at once, which replaces the blue highlight of the tapped one. The
     * green image falls on c2 when counter is 1 or 4, on c1 for 2, and on c3 for 3. Any other
     * value, 5 included, takes the else branch and also turns c2 green. In every case the result
     * does not depend on which choice was tapped.
     */
    public void After_Selection(){
    if (counter == 1 ) {
        c1.setBackgroundResource(R.drawable.red);
        c2.setBackgroundResource(R.drawable.green);
        c3.setBackgroundResource(R.drawable.red);
    } else if (counter == 2) {
        c1.setBackgroundResource(R.drawable.green);
        c2.setBackgroundResource(R.drawable.red);
        c3.setBackgroundResource(R.drawable.red);
    } else if (counter == 3) {
        c1.setBackgroundResource(R.drawable.red);
        c2.setBackgroundResource(R.drawable.red);
        c3.setBackgroundResource(R.drawable.green);
    } else if (counter == 4) {
        c1.setBackgroundResource(R.drawable.red);
        c2.setBackgroundResource(R.drawable.green);
        c3.setBackgroundResource(R.drawable.red);
    } else  {
        c1.setBackgroundResource(R.drawable.red);
        c2.setBackgroundResource(R.drawable.green);
        c3.setBackgroundResource(R.drawable.red);
    }

}

	/**
	 * Returning true lets the menu inflated from R.menu.quiz be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quiz, menu);
		return true;
	}

	
	
	/**
	 * Stores the screen size and density in AKConfigs and sets AKConfigs.dpScale from them. The
	 * standard width and height are turned into pixels at this density, and the screen is compared
	 * with them on each axis.
	 */
	private void setScaleFactor()//To calculate scale factor for dp of image or textview
	{
		AKConfigs.screenHeight=getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth=getResources().getDisplayMetrics().widthPixels;
		
		AKConfigs.currentDensityDpi = getResources().getDisplayMetrics().densityDpi;
		
		//Standard height and width at the standard density
		float densityRatio=(float)AKConfigs.standardDensityDpi/AKConfigs.currentDensityDpi;
	
		float widthOfScreenStandardDens = AKConfigs.standardWidth/densityRatio;
		float heightOfScreenStandardDens = AKConfigs.standardHeight/densityRatio;
		
		//Calculation of scale up for the height and width of screen
		float x1 =(float) (Math.ceil ((AKConfigs.screenWidth/widthOfScreenStandardDens)*100f)/100.00);
		

		float y1 = (float) (Math.ceil ((AKConfigs.screenHeight/heightOfScreenStandardDens)*100f)/100.00);
			
			// The smaller of the two ratios is kept, so margins scaled by it grow no faster than
			// the shorter axis allows.
			if(x1 < y1) {
				AKConfigs.dpScale  = x1;
			}
			else {
				AKConfigs.dpScale    = y1;
			} 
			
		}
	
	/**
	 * Back goes to a new Main1Activity and finishes this screen, the same as the home button.
	 */
	@Override
	public void onBackPressed() {
	    Intent i = new Intent(getApplicationContext(), Main1Activity.class);
        startActivity(i);
        finish();

	}
	
	/**
	 * Releases the background image loaded in onCreate and drops the handler, then calls
	 * System.gc, which only asks the runtime to collect.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    img_handler.unloadBackground();
	    img_handler = null;
	    System.gc();
	}
}
