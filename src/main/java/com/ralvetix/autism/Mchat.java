/*
 * Runs a 23-question yes/no questionnaire on one screen, scores the answers into one of four risk
 * bands and saves them locally, either for a new child or for a child already on record. The
 * static counter names the current question. The yes and no buttons record an answer through
 * result, which keeps result_list and the running score guage in step, then advance counter and
 * redraw the strip through Image_Question; tapping a strip thumbnail jumps to that question
 * directly. Submitting first checks for unanswered questions, then opens a dialog whose text
 * depends on guage and which offers to add a child or pick an existing one. Those choices hand off
 * to AsyncTasks that read login values from SharedPreferences and call DataHandler, while the
 * disclaimer and result dialogs are shown through openDialog's three-second loader.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Mchat extends Activity {
	/**
	 * Current question, from 1 to 23, and one more than its index in result_list. It is static, so
	 * it outlives an instance; onCreate and onDestroy both reset it to 1, and the play-button
	 * listeners read it as Mchat.counter.
	 */
	public static int counter = 1; 
	private Intent i;
	private int id;
	private ImageView img_submit;
	private ImageView img_play_autistic;
	private ImageView img_play_normal;
	private ImageView img_no;
	/**
	 * Set to 2 by the autistic-clip button and to 1 by the normal-clip button just before
	 * VideoActivity starts; it is public static, so it can be read without an instance of this
	 * activity.
	 */
	public static int video_num;
	private ImageHandler img_handler;
	private ImageView img_yes;
	private ImageView img_exit;
	private ImageView img_home;
	private ImageView q_img;
	private ImageView img1;
	private ImageView img2; 
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView img6;
	private ImageView img7;
	private ImageView img8;
	private ImageView img9;
	private ImageView img10;
	private ImageView img11;
	private ImageView img12;
	private ImageView img13;
	private ImageView img14;
	private ImageView img15;
	private ImageView img16;
	private ImageView img17;
	private ImageView img18;
	private ImageView img19;
	private ImageView img20;
	private ImageView img21;
	private ImageView img22;
	private ImageView img23;
	private ImageView img_clip1;
	private ImageView img_clip2;
	/**
	 * One answer string per question, at index counter-1. onCreate fills every slot with the
	 * unanswered placeholder that Attempt_All_Questions searches for, and the whole array is
	 * passed to DataHandler.insertData when a result is saved.
	 */
	private String[] result_list= new String[23];
	private Typeface tf;
	private DataHandler handler;
	private String shared_username;
	private String shared_password;
	private String shared_parentid;
	private String shared_childname;
	/**
	 * month, day and year hold the date the DatePickerDialog opens on and the date the ok handler
	 * checks and saves. month is zero-based as in Calendar, so the default 10 is November, and it
	 * is written out with +1; onDateSet replaces all three.
	 */
	private int month=10;
	/**
	 * Running count of scoring answers. A no scores on every question except 11, 18, 20 and 22,
	 * where a yes scores; AfterSubmitButton maps the total to bands 0–2, 3–6, 7–9 and 10 or more.
	 */
	private int guage=0;
	private int day=2;
	private int year=2015;
	private ImageView add_child;
	private ImageView ok;
	private EditText childName;
	/**
	 * Shared by every dialog in the activity, and each new dialog overwrites it; closeHandler, the
	 * ok and exit listeners and the tasks all act on whatever it refers to at the moment they run.
	 */
	private Dialog dialog;
	private ImageView update_result;
	private ImageView add_new_result;
	private ImageView exit;
	private static final int DATE_DIALOG_ID = 999;
	/**
	 * Child names for the logged-in user, filled by ShowKidsListTask. Its order matches the order
	 * of buttons added to li, which getOnClickDoShowChild depends on to map a click back to a
	 * name.
	 */
	private ArrayList<String> chk_childname;
	private Button btnTag;
	private LinearLayout li;
	private TextView attempt_all_questions_txt;
	private ImageView childDob;
	private static final String PREFS_NAME="my_save";
	private SharedPreferences settings;
	private ImageView title_mchat_result;
	private RelativeLayout relativeLayout;
	private RelativeLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams lp;
	private ImageView image;
	private ImageView title_mchat_disclaimer;
	private WebView info_image;
	private DisplayMetrics displayMetrics;
	private ImageView img_exit_disclaimer;
	private WebSettings websettings;
	private String head;
	private Date selected_date;
	private Date current_date;
	private String child_dob;
	private String getchild_name;
	private ScrollView scroll_encapsule;
	private String child_name;
	private String attempt_all_questions;
	private Context ctx;
	private ProgressDialog progressdialog;
	/**
	 * Number of results already saved for the chosen child; AddResultTask sets it in
	 * doInBackground and reads it in onPostExecute.
	 */
	public static int date_count;

	/**
	 * Builds the question screen, applies scaled margins, fills result_list with placeholders,
	 * starts the disclaimer and wires every button. setScaleFactor has to run before any margin is
	 * computed, because each margin below is multiplied by AKConfigs.dpScale.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mchat);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setScaleFactor(); //Set new scall factors
		displayMetrics = this.getResources().getDisplayMetrics();
		ctx=this;
		// The database helper is opened once here and closed in onDestroy; every task in this
		// class uses this one instance.
		handler = new DataHandler(getBaseContext());
		handler.open();
		this.settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
        tf = Farsi.GetFarsiFont(this);
        img_handler=new ImageHandler(getBaseContext());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 0);
		head="<head><style>@font-face {font-family: 'Tahoma'; src: url('file:///android_asset/tahoma.ttf');}body {font-family: 'Tahoma';}</style></head>";
		// Every question starts out unanswered; Attempt_All_Questions and option_selected both
		// depend on this exact placeholder being present.
		for(int i=0;i<23;i++)
		{
			result_list[i]="لم تتم الإجابة";
		}
		
		// Static state from an earlier run is reset here; without it a new instance would resume
		// at the old question. guage is reset with it so the score starts at zero.
		counter=1;
		guage=0;
		
		image	= (ImageView)findViewById(R.id.submit_mchat);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		// Each margin is a dp value converted to pixels for this screen, multiplied by dpScale and
		// truncated. For example, 25 dp at density 2.0 is 50 px, and with a dpScale of 1.2 the
		// margin becomes 60 px.
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics) * AKConfigs.dpScale);

		image=(ImageView) findViewById(R.id.questionImage);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.topMargin=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, displayMetrics) * AKConfigs.dpScale);
		
		relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout1);
		layoutParams	= (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
		layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, displayMetrics) * AKConfigs.dpScale);
		
		image	= (ImageView)findViewById(R.id.yes_question);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, displayMetrics) * AKConfigs.dpScale);
		
		image	= (ImageView)findViewById(R.id.clip1);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 114, displayMetrics) * AKConfigs.dpScale);
		layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, displayMetrics) * AKConfigs.dpScale);

		image	= (ImageView)findViewById(R.id.clip2);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, displayMetrics) * AKConfigs.dpScale);
	
		image	= (ImageView)findViewById(R.id.imageView2);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, displayMetrics) * AKConfigs.dpScale);
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, displayMetrics) * AKConfigs.dpScale);
		
		image	= (ImageView)findViewById(R.id.imageView3);
		layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
		layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics) * AKConfigs.dpScale);
	
		relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout3);
		layoutParams	= (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
		layoutParams.bottomMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, displayMetrics) * AKConfigs.dpScale);
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics) * AKConfigs.dpScale);
		layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics) * AKConfigs.dpScale);

		// This bar sits in a FrameLayout, so its params are cast to FrameLayout.LayoutParams; its
		// bottom margin is set further down, next to the scroll view's side margins.
		relativeLayout=(RelativeLayout)findViewById(R.id.questionsBarLayout);
		FrameLayout.LayoutParams barLayoutParams	= (FrameLayout.LayoutParams)relativeLayout.getLayoutParams();
		
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView)findViewById(R.id.scrollBar);
		layoutParams	= (RelativeLayout.LayoutParams)horizontalScrollView.getLayoutParams();
		layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics) * AKConfigs.dpScale);
		layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics) * AKConfigs.dpScale);
		barLayoutParams.bottomMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics) * AKConfigs.dpScale);

		img_submit=(ImageView) findViewById(R.id.submit_mchat);
		img_play_autistic=(ImageView) findViewById(R.id.imageView2);
		img_play_normal=(ImageView) findViewById(R.id.imageView3);
		q_img=(ImageView) findViewById(R.id.questionImage);
		img_no = (ImageView) findViewById(R.id.no_question);
		img_yes = (ImageView) findViewById(R.id.yes_question);
		img_exit = (ImageView) findViewById(R.id.exit);
		img_home = (ImageView) findViewById(R.id.home);
		img1 = (ImageView) findViewById(R.id.q1);
		img2 = (ImageView) findViewById(R.id.q2); 
		img3 = (ImageView) findViewById(R.id.q3);
		img4 = (ImageView) findViewById(R.id.q4);
		img5 = (ImageView) findViewById(R.id.q5);
		img6 = (ImageView) findViewById(R.id.q6);
		img7 = (ImageView) findViewById(R.id.q7);
		img8 = (ImageView) findViewById(R.id.q8);
		img9 = (ImageView) findViewById(R.id.q9);
		img10 = (ImageView) findViewById(R.id.q10);
		img11 = (ImageView) findViewById(R.id.q11);
		img12 = (ImageView) findViewById(R.id.q12);
		img13 = (ImageView) findViewById(R.id.q13);
		img14 = (ImageView) findViewById(R.id.q14);
		img15 = (ImageView) findViewById(R.id.q15);
		img16 = (ImageView) findViewById(R.id.q16);
		img17 = (ImageView) findViewById(R.id.q17);
		img18 = (ImageView) findViewById(R.id.q18);
		img19 = (ImageView) findViewById(R.id.q19);
		img20 = (ImageView) findViewById(R.id.q20);
		img21 = (ImageView) findViewById(R.id.q21);
		img22 = (ImageView) findViewById(R.id.q22);
		img23 = (ImageView) findViewById(R.id.q23);
		img_clip1= (ImageView) findViewById(R.id.clip1);
		img_clip2= (ImageView) findViewById(R.id.clip2);
		
		// The disclaimer is built before the questionnaire controls are wired, but it only appears
		// when openDialog's three-second loader closes.
		Show_Disclaimer(); //Show disclaimer

		
		// Clip images and play buttons start hidden because question 1 has no clips.
		without_animation_Q_settings();
		

		// Submit takes no space until question 23 is reached or tapped directly.
		img_submit.setVisibility(View.GONE);
		img_submit.setEnabled(false);

		// The strip highlight is cleared, then the submit flow runs; that flow may stop at the
		// unanswered-questions list and show no result.
		img_submit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				resetImages();
				AfterSubmitButton();
			}
		});
	
	// Play buttons act only on questions 4, 8, 11 and 22, the ones for which
	// with_animation_Q_settings shows and enables them; the counter check ignores a tap arriving
	// on any other question.
	img_play_autistic.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View arg0) {
				if(Mchat.counter==8 || Mchat.counter==4|| Mchat.counter==22 || Mchat.counter==11)
				{
				video_num=2;
				i = new Intent(getApplicationContext(),VideoActivity.class);
				startActivity(i);
				}
			}
		});
	
	img_play_normal.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View arg0) {
				
				if(Mchat.counter==8 || Mchat.counter==4|| Mchat.counter==22 || Mchat.counter==11)
				{
				Mchat.video_num=1;
				i = new Intent(getApplicationContext(),VideoActivity.class);
				startActivity(i);
				}
			}
		});
	
	// On question 23 the answer is stored without advancing, which keeps counter inside
	// result_list and reveals submit. On other questions the answer is stored before counter moves
	// on, so result scores the question just answered. Example: at question 5, result writes slot
	// 4, counter becomes 6 and Image_Question highlights thumbnail 6.
	img_yes.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (counter==23) //Submit button will be visible and then enabled
			{
				img_submit.setVisibility(View.VISIBLE);
				img_submit.setEnabled(true);
				result("نعم");
				Image_Question();
			}
			else
			{
			result("نعم");
			counter++;
			Image_Question();
			}
		}
	});
	
	// Mirrors the yes listener with the other answer, including the stop at question 23.
	img_no.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(counter==23 ) //Submit button will be visible and then enabled
			{
				
				img_submit.setVisibility(View.VISIBLE);
				img_submit.setEnabled(true);
				result("لا");
				Image_Question();
				
			}
			else
			{
			result("لا");
			counter++;
			Image_Question();
			}
		}
	});
	
	// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Main1Activity in the task,
	// and the boolean extra is passed along with the intent.
	img_exit.setOnClickListener(new OnClickListener() {
		
		
		public void onClick(View arg0) {
			i = new Intent(getApplicationContext(),Main1Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Exit me", true);
			startActivity(i);
			finish();
		}
	});
	
	// Returns to the main screen without the extra; unsaved answers go with this activity when it
	// finishes.
	img_home.setOnClickListener(new OnClickListener() {
		
		
		public void onClick(View arg0) {
			i = new Intent(getApplicationContext(),Main1Activity.class);
			startActivity(i);
			finish();
		}
	});
	
	// Thumbnail listeners set counter directly, so questions can be answered in any order;
	// option_selected then greens the answer already stored for that question, if any.
	img1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img1.setImageResource(R.drawable.b1);
			q_img.setImageResource(R.drawable.qx1);
			counter=1;
			option_selected();
				}
	});
	
	img2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img2.setImageResource(R.drawable.b2);
			q_img.setImageResource(R.drawable.qx2);
			counter=2;
			option_selected();
			}
	});
	
	img3.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img3.setImageResource(R.drawable.b3);
			q_img.setImageResource(R.drawable.qx3);
			counter=3;
			option_selected();
				}
	});
	
	// Questions 4, 8, 11 and 22 also raise the question image, show their two clip images and
	// enable the play buttons. with_animation_Q_settings must come after resetImages, because
	// resetImages hides those controls again.
	img4.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			with_animation_Q_settings();
			img4.setImageResource(R.drawable.b4);
			q_img.setImageResource(R.drawable.qx4);
			counter=4;
			img_handler.setFirstImage(img_clip1,R.drawable.clip1);
			img_handler.setSecondImage(img_clip2,R.drawable.clip2);
			option_selected();
				}
		});
	
	img5.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			resetImages();	
			img5.setImageResource(R.drawable.b5);
			q_img.setImageResource(R.drawable.qx5);
			counter=5;
			option_selected();
				}
	});
	
	img6.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img6.setImageResource(R.drawable.b6);
			q_img.setImageResource(R.drawable.qx6);
			counter=6;
			option_selected();
				}
	});
	
	img7.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img7.setImageResource(R.drawable.b7);
			q_img.setImageResource(R.drawable.qx7);
			counter=7;
			option_selected();
				}
	});
	
	img8.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			with_animation_Q_settings();
			img8.setImageResource(R.drawable.b8);
			q_img.setImageResource(R.drawable.qx8);
			counter=8;
			img_handler.setFirstImage(img_clip1,R.drawable.q8_a);
			img_handler.setSecondImage(img_clip2,R.drawable.q8_n);
			option_selected();
				}
	});
	
	img9.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img9.setImageResource(R.drawable.b9);
			q_img.setImageResource(R.drawable.qx9);
			counter=9;
			option_selected();
				}
	});
	
	img10.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img10.setImageResource(R.drawable.b10);
			q_img.setImageResource(R.drawable.qx10);
			counter=10;
			option_selected();
				}
	});
	
	img11.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			with_animation_Q_settings();
			img11.setImageResource(R.drawable.b11);
			q_img.setImageResource(R.drawable.qx11);
			counter=11;
			img_handler.setFirstImage(img_clip1,R.drawable.q11_a);
			img_handler.setSecondImage(img_clip2,R.drawable.q11_n);
			option_selected();
				}
	});
	
	img12.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img12.setImageResource(R.drawable.b12);
			q_img.setImageResource(R.drawable.qx12);
			counter=12;
			option_selected();
				}
	});
	
	img13.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			resetImages();	
			img13.setImageResource(R.drawable.b13);
			q_img.setImageResource(R.drawable.qx13);
			counter=13;
			option_selected();
				}
	});

img14.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img14.setImageResource(R.drawable.b14);
		q_img.setImageResource(R.drawable.qx14);
		counter=14;
		option_selected();
			}
});

img15.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img15.setImageResource(R.drawable.b15);
		q_img.setImageResource(R.drawable.qx15);
		counter=15;
		option_selected();
				}
});

img16.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img16.setImageResource(R.drawable.b16);
		q_img.setImageResource(R.drawable.qx16);
		counter=16;
		option_selected();
			}
});

img17.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img17.setImageResource(R.drawable.b17);
		q_img.setImageResource(R.drawable.qx17);
		counter=17;
		option_selected();
				}
});

img18.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img18.setImageResource(R.drawable.b18);
		q_img.setImageResource(R.drawable.qx18);
		counter=18;
		option_selected();
				}
});

img19.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img19.setImageResource(R.drawable.b19);
		q_img.setImageResource(R.drawable.qx19);
		counter=19;
		option_selected();
			}
});

img20.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img20.setImageResource(R.drawable.b20);
		q_img.setImageResource(R.drawable.qx20);
		counter=20;
		option_selected();
				}
});

img21.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img21.setImageResource(R.drawable.b21);
		q_img.setImageResource(R.drawable.qx21);
		counter=21;
		option_selected();
			}
});

img22.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		with_animation_Q_settings();
		img22.setImageResource(R.drawable.b22);
		q_img.setImageResource(R.drawable.qx22);
		counter=22;
		img_handler.setFirstImage(img_clip1,R.drawable.q22_a);
		img_handler.setSecondImage(img_clip2,R.drawable.q22_n);
		option_selected();
				}
});

// Tapping thumbnail 23 reveals submit straight away even if earlier questions are unanswered;
// Attempt_All_Questions catches that case when submit is pressed.
img23.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		resetImages();	
		img23.setImageResource(R.drawable.b23);
		q_img.setImageResource(R.drawable.qx23);
		img_submit.setVisibility(View.VISIBLE);
		img_submit.setEnabled(true);
		counter=23;
		option_selected();
				}
});

	}

	/**
	 * Builds the disclaimer into the dialog field and starts openDialog right away. Layout and
	 * text can still be changed afterwards because the dialog is only shown when closeHandler
	 * fires three seconds later.
	 */
	public void Show_Disclaimer()
	{
			dialog = new Dialog(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.disclaimer);
			dialog.setCanceledOnTouchOutside(false);
			openDialog();
			
			Window window = dialog.getWindow();
			window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.TOP);
		
			RelativeLayout scroll_encapsule=(RelativeLayout) dialog.findViewById(R.id.scroll_encapsule);
			layoutParams	= (RelativeLayout.LayoutParams)scroll_encapsule.getLayoutParams();
			layoutParams.bottomMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics) * AKConfigs.dpScale);		
			img_handler.setBackground(scroll_encapsule, R.drawable.disclaimer_bg);
			title_mchat_disclaimer=(ImageView) dialog.findViewById(R.id.title);
			layoutParams=(RelativeLayout.LayoutParams) title_mchat_disclaimer.getLayoutParams();
			layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics) * AKConfigs.dpScale);		
			layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, displayMetrics) * AKConfigs.dpScale);	
			
			ScrollView scroll_cover=(ScrollView) dialog.findViewById(R.id.scrollme);
			RelativeLayout.LayoutParams layoutParams1	= (RelativeLayout.LayoutParams)scroll_cover.getLayoutParams();
			layoutParams1.bottomMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, displayMetrics) * AKConfigs.dpScale);
			layoutParams1.topMargin	    =	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, displayMetrics) * AKConfigs.dpScale);
			layoutParams1.rightMargin   =	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) * AKConfigs.dpScale);
			layoutParams1.leftMargin    =	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) * AKConfigs.dpScale);
			
			info_image = (WebView) dialog.findViewById(R.id.info_img);// Set settings for webview
			websettings = info_image.getSettings();
			// An integer resource picks the WebView text size: 1 gives normal, and any other value
			// gives larger.
			int font_scale=this.getResources().getInteger(R.integer.flag_webview_txtsize);
			if(font_scale==1)
			{
				websettings.setTextSize(WebSettings.TextSize.NORMAL);
			}
			else
			{
					websettings.setTextSize(TextSize.LARGER);
			}
	  		info_image.setBackgroundColor(Color.parseColor("#c4daea"));
			// Arabic runs pass through Farsi.Convert, while the Latin name and the digits are
			// joined in unconverted. The html tag sets right-to-left direction, and head points
			// the Tahoma font at the font file in the app's assets.
			String text= "<html  DIR=RTL > "+head+"<body><p align=\"justify\">M-CHAT "+Farsi.Convert(" هو أداة فحص لمساعدتك على تحديد ما إذا كان طفلك في خطر من وجود اضطراب طيف التوحد، إنها ليست سوى أداة فحص، وتستخدم للعثور على العديد من الحالات المحتملة لإضطراب التوحد، ولذلك بعض الأطفال الذين يظهر عليهم خطر الإصابة بإضطراب التوحد من الفحص ")+" M-CHAT"+Farsi.Convert(" قد لا يكون في الواقع تشخيص التوحد من قبل طبيب.، وعلى الرغم من ذلك فهناك الكثير من الأطفال لديهم اضطرابات نمائية أخرى، وبالتالي يجب عليك دائما استشارة الطبيب للتشخيص الفعلي وأن توفر لهم أكبر قدر من المعلومات الممكنة عن طفلك.")+"</p> <p align=\"justify\">"+Farsi.Convert("تم اختبار وتطوير")+" M-CHAT "+Farsi.Convert("و التحقق للأطفال ما بين ")+" 16"+Farsi.Convert(" و ")+"30"+Farsi.Convert(" شهرا من العمر، وليس من المعروف إذا كان الإختبار مناسب إذا كان طفلك أكبر أو أصغر من هذه الفئة العمرية، تقترح الأكاديمية الأميركية لطب الأطفال إلى أن جميع الأطفال يفضل أن يقوموا بعمل فحص للتوحد في ")+"18\u064824"+Farsi.Convert(" شهرا من العمر، وإذا كنت تشك أن طفلك مصاب بالتوحد أو إذا كان قد تم تشخيص طفلك بالتوحد، فإننا نقترح عليك الاتصال بطبيب الأطفال النفساني لمزيد من التوجيه نحو المتخصصين في هذا الجانب والذين يمكنهم تشخيص اضطراب التوحد، مثل الأخصائي النفسي أو طبيب الأطفال السلوكي، لا توجد أداة فحص يمكنها أن تتعرف على جميع حالات التوحد، لذا يرجى التعامل مع جميع المخاوف الخاصة بك حتى لو تبين أن طفلك لديه خطورة منخفضة في ")+"M-CHAT .</body></html>";
			// Loaded with a null base URL, so the font in head is found only through its absolute
			// asset path.
			info_image.loadDataWithBaseURL(null, text, "text/html","utf-8", null);
			img_exit_disclaimer=(ImageView) dialog.findViewById(R.id.exit);
			
			img_exit_disclaimer.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) {
					// Closing the disclaimer also releases the background bitmap that ImageHandler
					// set on scroll_encapsule.
					dialog.dismiss();
					img_handler.unloadBackground();  
				}
			});	
}	
	
/**
 * Goes on only if Attempt_All_Questions found nothing unanswered; otherwise that method has
 * already shown its list and no result appears. On success it builds the result dialog with the
 * text for guage's band and wires two paths: add a new child, or pick an existing child to attach
 * the result to. AddResultTask also calls it again when a child already has five results.
 */
protected void AfterSubmitButton() {
	Attempt_All_Questions();
	if (attempt_all_questions ==""){
	// Submit is hidden so it cannot open a second result dialog; nothing in this flow makes it
	// visible again.
	img_submit.setVisibility(View.GONE);
	
	dialog = new Dialog(this);
	 
	
	
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	dialog.setCanceledOnTouchOutside(false);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	dialog.setContentView(R.layout.select_result_options);
	
	// Scale factors and display metrics are read again here rather than reused from onCreate.
	setScaleFactor(); //Set new scall factors
	displayMetrics = this.getResources().getDisplayMetrics();
	
	info_image = (WebView) dialog.findViewById(R.id.info_img);// Set settings for webview
	websettings = info_image.getSettings();
	int font_scale=this.getResources().getInteger(R.integer.flag_webview_txtsize);
	if(font_scale==1)
	{
		websettings.setTextSize(WebSettings.TextSize.NORMAL);
	}
	else
	{
			websettings.setTextSize(TextSize.LARGER);
	}
	info_image.setBackgroundColor(Color.parseColor("#c4daea"));	
	ScrollView scroll_cover=(ScrollView) dialog.findViewById(R.id.scrollme);
	RelativeLayout.LayoutParams layoutParams1	= (RelativeLayout.LayoutParams)scroll_cover.getLayoutParams();
	layoutParams1.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, displayMetrics) * AKConfigs.dpScale);
	layoutParams1.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, displayMetrics) * AKConfigs.dpScale);
	layoutParams1.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, displayMetrics) * AKConfigs.dpScale);
	
	add_new_result=(ImageView) dialog.findViewById(R.id.addnewresult);
	add_child= (ImageView) dialog.findViewById(R.id.addchild);
	
	
	// Example: no on questions 1, 2 and 3 plus yes on question 11 gives guage 4, which skips the
	// low band and loads the mild text.
	if(guage<=2) //Low risk
	{	
	
			String text="<html  DIR=RTL >"+head+" <body><p align=\"justify\">"+Farsi.Convert("خطورة منخفضة :  طفلك لا تظهر عليه مخاطر اضطراب التوحد، ولا يتطلب المتابعة من قبل الطبيب بخصوص التوحد، إذا كان طفلك عمره أقل من ")+"21"+Farsi.Convert(" شهر، يرجى تكرار هذا الاختبار في الشهر ")+" 24، "+Farsi.Convert("وإذا كان طفلك عمره ما بين ")+" 21 "+Farsi.Convert(" و ")+"24 "+Farsi.Convert(" شهرا، يرجى تكرار هذا الاختبار في ")+" 3 "+Farsi.Convert(" أشهر. وإذا كان عمر طفلك أكبر من ")+"24 "+Farsi.Convert("شهرا، يجب عليك تكرار هذا الاختبار في ")+"6"+Farsi.Convert("أشهر، أو قبل ذلك إذا بدأت تلاحظ صعوبات في الاتصال اللفظي والاجتماعي")+"</body></html>";
	info_image.loadDataWithBaseURL(null, text, "text/html","utf-8", null);
	
	}
	else if(guage<=6)// Mild risk
	{
			String text="<html  DIR=RTL >"+head+"<body><p align=\"justify\">"+Farsi.Convert("خطورة خفيفة :  قد يكون طفلك معرض للإصابة باضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، يجب عليك التحدث مع طبيب طفلك عن استكمال متابعة استبيان")+"M-CHAT .</body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html","utf-8", null);
	}	
	else if(guage<=9)// Medium risk
	{
			String text="<html  DIR=RTL >"+head+"<body><p align=\"justify\">"+Farsi.Convert("خطورة متوسطة :  طفلك في خطر من وجود اضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، قد يكون من الضروري استكمال ومتابعة استبيان")+"M-CHAT ,"+Farsi.Convert("على النحو الذي يحدده طبيب طفلك، يرجى الاتصال بطبيب طفلك بخصوص هذه النتائج، والتقييم التشخيصي، وخدمات التدخل المبكر .")+"</body></html>";
			info_image.loadDataWithBaseURL(null, text, "text/html","utf-8", null);
		
	}
	else// High risk
	{
				String text="<html  DIR=RTL >"+head+"<body><p align=\"justify\">"+Farsi.Convert("خطورة عالية :  طفلك في خطر من وجود اضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، ليس من الضروري استكمال ومتابعة استبيان")+"M-CHAT"+Farsi.Convert(" يرجى الاتصال بطبيب طفلك بخصوص هذه النتائج، والتقييم التشخيصي، وخدمات التدخل المبكر. ")+"</body></html>";
				info_image.loadDataWithBaseURL(null, text, "text/html","utf-8", null);
			
	}
	
		// closeHandler shows the result dialog after the loader, so the listeners below are
		// attached before it appears.
		openDialog();
	
	add_child.setOnClickListener(new View.OnClickListener() {
		
		
		public void onClick(View arg0) {
					
			// The result dialog is closed and the dialog field is reused for the add-child dialog,
			// which closeHandler and later listeners will then see.
			dialog.dismiss();
			
			//Add_kid_button
			
				dialog= new Dialog(Mchat.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
				dialog.setContentView(R.layout.add_kid);
				
				EditText username=(EditText) dialog.findViewById(R.id.username);
				
				layoutParams	= (RelativeLayout.LayoutParams)username.getLayoutParams();
				layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics) * AKConfigs.dpScale);
				layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics) * AKConfigs.dpScale);
				// This dialog is shown at once rather than through openDialog's loader.
				dialog.show();
				ok=(ImageView) dialog.findViewById(R.id.ok);
				childDob=(ImageView) dialog.findViewById(R.id.date);
				
				layoutParams	= (RelativeLayout.LayoutParams)childDob.getLayoutParams();
				layoutParams.leftMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics) * AKConfigs.dpScale);

				
				childDob.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// showDialog routes to onCreateDialog. Activity keeps the managed dialog
						// it creates, so onCreateDialog runs once for this id and later taps reuse
						// that picker.
						showDialog(DATE_DIALOG_ID);
						
						
					}
				});
				
				ok.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// Disabled until the outcome is known so a second tap cannot start a
						// second insert. The empty-name, future-date and duplicate-name paths turn
						// it back on.
						ok.setEnabled(false);
						Calendar c = Calendar.getInstance();
						int year_present = c.get(Calendar.YEAR);
						int month_present = c.get(Calendar.MONTH);
						int day_present = c.get(Calendar.DAY_OF_MONTH);
						
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						
						try {
							// Both dates are parsed from year-month-day strings, so both fall at
							// midnight and the comparison ignores time of day; month+1 converts
							// Calendar's zero-based month. child_dob is kept in the same unpadded
							// form, such as 2015-11-2 for the defaults.
							current_date=sdf.parse(year_present+"-"+(month_present+1)+"-"+day_present);
							selected_date=sdf.parse(year+"-"+(month+1)+"-"+day);
							child_dob=year+"-"+(month+1)+"-"+day;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						childName=(EditText) dialog.findViewById(R.id.username);
						getchild_name=childName.getText().toString();
						
						// An empty name is rejected first; only a non-empty name gets as far as
						// the date check.
						if (getchild_name.equalsIgnoreCase("")){
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
							TextView text = (TextView)layout.findViewById(R.id.text);
							text.setTypeface(tf);
							text.setText(Farsi.Convert("قم بإدخال جميع بياناتك ")); 
							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(layout);
							toast.show();
							ok.setEnabled(true);
						}
						else if(selected_date.compareTo(current_date) > 0){
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
							TextView text = (TextView)layout.findViewById(R.id.text);
							text.setTypeface(tf);
							text.setText(Farsi.Convert(" إختر تاريخ الطفل الصحيح "));
							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(layout);
							toast.show();
							ok.setEnabled(true);
						}
						else
						{
						// Will Add Child And result in all checks works fine
						
							new AddNewChildAndResultTask().execute("FetchData");
							
							
					}
				}
				});
			}
		});
	
	// Closes the result dialog and loads the user's children. The result is only attached once a
	// child button is tapped.
	add_new_result.setOnClickListener(new View.OnClickListener() {
		
		
		public void onClick(View arg0) {
					
			dialog.dismiss();
			new ShowKidsListTask().execute("FetchData");
		}
	});	
}
}


/**
 * Builds the listener for one child button. The clicked view's index in li picks the name from
 * chk_childname, which works because the buttons were added to li in list order and li holds
 * nothing else.
 */
View.OnClickListener getOnClickDoShowChild(final Button button){
	return new View.OnClickListener() {
	    public void onClick(View v) {
		    	  // The button shows the name shaped for display; the database holds it as typed.
		    	  String name = chk_childname.get(li.indexOfChild(v));
		    	  // li is cleared so that the next list built into it starts empty.
		    	  li.removeAllViews();
		    	  dialog.dismiss();
		    	  SharedPreferences.Editor editor = settings.edit();
	        	  // The picked name is committed before AddResultTask starts, because its
	        	  // onPreExecute reads the childname preference back.
	        	  editor.putString("childname", name);
	            	
	        	  editor.commit();
		    	  new AddResultTask().execute("FetchData");
	    }
	};
}
	
/**
 * Shows a loader and asks closeHandler to act 3000 ms later. The caller must have set the dialog
 * field before that delay ends, because whatever the field then refers to is what gets shown.
 */
public void openDialog()
{
	progressdialog = ProgressDialog.show(this, null, null);
	progressdialog.setContentView(R.layout.loader);
	progressdialog.show();
	closeHandler.sendEmptyMessageDelayed(0,3000);
}


/**
 * Created on the main thread, so messages run there. It dismisses the loader, then shows the
 * current dialog field; if another dialog was assigned during the delay, that one is shown
 * instead.
 */
private Handler closeHandler = new Handler(){
	
	public void handleMessage(Message message) {
		if (progressdialog!=null)
		{ 
			progressdialog.dismiss();
			dialog.show();
		}
	}

};

/**
 * Only DATE_DIALOG_ID is handled, and any other id returns null. The picker opens on the year,
 * month and day fields as they are when it is first created.
 */
@Override
protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch(id) {
    case DATE_DIALOG_ID:
       dialog = new DatePickerDialog(this, datePickerListener, year, month,day);
    break;
    }
    return dialog;
}

/**
 * Stores the picked date only; the ok handler checks it later against today.
 */
private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

	// when a date is set, below method will be called.
	public void onDateSet(DatePicker view, int selectedYear,
		int selectedMonth, int selectedDay) {
	    year = selectedYear;
	    month = selectedMonth;
	    day = selectedDay;
	}
};
	
/**
 * Records test as the answer to the current question and updates guage. If the stored answer
 * already scored, one point is taken back first; the switch then stores the new answer and adds a
 * point if it scores. Example: question 11 answered yes gives guage 1; answering no later removes
 * that point and adds none, so guage goes back to 0.
 */
public void result(String test)
{
	// A question answered again first takes back the point that its earlier answer scored.
	if (result_list[counter-1].equalsIgnoreCase(counter==11 || counter==18 || counter==20 || counter==22 ? "نعم" : "لا")) {
		guage--;
	}
	// Each case writes slot counter-1. Questions 11, 18, 20 and 22 score on the yes string and all
	// others on the no string, which matches the retraction check above.
	switch(counter)
	{
		case 1: result_list[0]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 2: result_list[1]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 3: result_list[2]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 4: result_list[3]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 5: result_list[4]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 6: result_list[5]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 7: result_list[6]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 8: result_list[7]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 9: result_list[8]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 10: result_list[9]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 11: result_list[10]=test;
		if (test.equalsIgnoreCase("نعم")){
			guage++;
		}
		break;
		case 12: result_list[11]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 13: result_list[12]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 14: result_list[13]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 15: result_list[14]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 16: result_list[15]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 17: result_list[16]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 18: result_list[17]=test;
		if (test.equalsIgnoreCase("نعم")){
			guage++;
		}
		break;
		case 19: result_list[18]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 20: result_list[19]=test;
		if (test.equalsIgnoreCase("نعم")){
			guage++;
		}
		break;
		case 21: result_list[20]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
		case 22: result_list[21]=test;
		if (test.equalsIgnoreCase("نعم")){
			guage++;
		}
		break;
		case 23: result_list[22]=test;
		if (test.equalsIgnoreCase("لا")){
			guage++;
		}
		break;
	}
}

/**
 * Highlights the thumbnail for counter and shows its question, finding both drawables by name:
 * "b"+counter for the highlighted thumbnail and "qx"+counter for the question image. It ends with
 * option_selected, so a question that was already answered shows its answer.
 */
public void Image_Question()
{

			// The yes, no and thumbnail listeners keep counter between 1 and 23, so this branch
			// always runs when they call it.
			if(counter<=23)
			{	
		
			 resetImages();
			 // getIdentifier returns 0 when no drawable has the requested name.
			 id = getResources().getIdentifier("b"+counter, "drawable", getApplicationContext().getPackageName());	    
			 if(counter==1)
			    {
			    	img1.setImageResource(id);
			    }
			 else if (counter==2)
			 {
				img2.setImageResource(id);
			 }
			 else if (counter==3)
			 {
				img3.setImageResource(id);
			 }
			 else if (counter==4)
			 {
				 // Must follow resetImages, which has just hidden the clips and play buttons.
				 with_animation_Q_settings();
				 img4.setImageResource(id);
				 img_handler.setFirstImage(img_clip1,R.drawable.clip1);
				 img_handler.setSecondImage(img_clip2,R.drawable.clip2);
			 }
			 else if (counter==5)
			 {
				img5.setImageResource(id);
			 }
			 else if (counter==6)
			 {
				img6.setImageResource(id);
			 }
			 else if (counter==7)
			 {
				img7.setImageResource(id);
			 }
			 else if (counter==8)
			 {
				 
				 with_animation_Q_settings();
				 img8.setImageResource(id);
				 img_handler.setFirstImage(img_clip1,R.drawable.q8_a);
				 img_handler.setSecondImage(img_clip2,R.drawable.q8_n);
				 
			 }
			 else if (counter==9)
			 {
				img9.setImageResource(id);
			 }
			 else if (counter==10)
			 {
				img10.setImageResource(id);
			 }
			 else if (counter==11)
			 {
				 with_animation_Q_settings();
				img11.setImageResource(id);
				img_handler.setFirstImage(img_clip1,R.drawable.q11_a);
				img_handler.setSecondImage(img_clip2,R.drawable.q11_n);
			 }
			 else if (counter==12)
			 {
				img12.setImageResource(id);
			 }
			 else if (counter==13)
			 {
				img13.setImageResource(id);
			 }
			 else if (counter==14)
			 {
				img14.setImageResource(id);
			 }
			 else if (counter==15)
			 {
				img15.setImageResource(id);
			 }
			 else if (counter==16)
			 {
				img16.setImageResource(id);
			 }
			 else if (counter==17)
			 {
				img17.setImageResource(id);
			 }
			 else if (counter==18)
			 {
				img18.setImageResource(id);
			 }
			 else if (counter==19)
			 {
				img19.setImageResource(id);
			 }
			 else if (counter==20)
			 {
				img20.setImageResource(id);
			 }
			 else if (counter==21)
			 {
				img21.setImageResource(id);
			 }
			 else if (counter==22)
			 {
				 with_animation_Q_settings();
				img22.setImageResource(id);
				img_handler.setFirstImage(img_clip1,R.drawable.q22_a);
				img_handler.setSecondImage(img_clip2,R.drawable.q22_n);
			 }
			 else
			 {
				img23.setImageResource(id);
			 }
				   
			 
			 // Same name lookup as above, now for the question image.
			 id = getResources().getIdentifier("qx"+counter, "drawable", getApplicationContext().getPackageName());
			 q_img.setImageResource(id);
			 
			}
			option_selected();
}	
	

/**
 * Puts every thumbnail back to its plain image, the yes and no buttons back to their default
 * backgrounds and the question image back to its lower position, then hides the clip controls.
 * Callers add the highlight for one question afterwards.
 */
public void resetImages()
{
	
	image	= (ImageView)findViewById(R.id.questionImage);
	layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
	layoutParams.topMargin=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, displayMetrics) * AKConfigs.dpScale);
	img_no.setBackgroundResource(R.drawable.no_q);
	img_yes.setBackgroundResource(R.drawable.yes_q);
	img1.setImageResource(R.drawable.q1);
	img2.setImageResource(R.drawable.q2);
	img3.setImageResource(R.drawable.q3);
	img4.setImageResource(R.drawable.q4);
	img5.setImageResource(R.drawable.q5);
	img6.setImageResource(R.drawable.q6);
	img7.setImageResource(R.drawable.q7);
	img8.setImageResource(R.drawable.q8); 
	img9.setImageResource(R.drawable.q9);
	img10.setImageResource(R.drawable.q10);
	img11.setImageResource(R.drawable.q11);
	img12.setImageResource(R.drawable.q12);
	img13.setImageResource(R.drawable.q13);
	img14.setImageResource(R.drawable.q14);
	img15.setImageResource(R.drawable.q15);
	img16.setImageResource(R.drawable.q16);
	img17.setImageResource(R.drawable.q17);
	img18.setImageResource(R.drawable.q18);
	img19.setImageResource(R.drawable.q19);
	img20.setImageResource(R.drawable.q20);
	img21.setImageResource(R.drawable.q21);
	img22.setImageResource(R.drawable.q22);
	img23.setImageResource(R.drawable.q23);

	
	without_animation_Q_settings();
}

/**
 * INVISIBLE keeps the views' space in the layout; they are also disabled so taps on that area do
 * nothing.
 */
public void without_animation_Q_settings()
{
	img_play_autistic.setVisibility(View.INVISIBLE);
	img_play_normal.setVisibility(View.INVISIBLE);
	img_clip1.setVisibility(View.INVISIBLE);
	img_clip2.setVisibility(View.INVISIBLE);
	img_play_autistic.setEnabled(false);
	img_play_normal.setEnabled(false);
}

/**
 * Raises the question image from its 150 dp position to 25 dp to make room for the clips, then
 * shows and enables both play buttons.
 */
public void with_animation_Q_settings()
{
	
	image = (ImageView)findViewById(R.id.questionImage);
	layoutParams	= (RelativeLayout.LayoutParams)image.getLayoutParams();
	layoutParams.topMargin=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics) * AKConfigs.dpScale);
	img_play_autistic.setVisibility(View.VISIBLE);	
	img_play_normal.setVisibility(View.VISIBLE);
	img_clip1.setVisibility(View.VISIBLE);
	img_clip2.setVisibility(View.VISIBLE);
	img_play_autistic.setEnabled(true);
	img_play_normal.setEnabled(true);
	
}

/**
 * Greens the yes or no background to match the stored answer; an unanswered question leaves both
 * as resetImages set them. It never resets the other button, so it depends on resetImages having
 * run first.
 */
public void option_selected()
{
	if(result_list[counter-1]=="نعم")
	{
		img_yes.setBackgroundResource(R.drawable.yes_green);
	}
	else if(result_list[counter-1]=="لا")
	{
		img_no.setBackgroundResource(R.drawable.no_green);
	}
}


// Lists the unanswered questions and shows them in a dialog
public void Attempt_All_Questions()
{
	// Collected as text, one line per unanswered question; it stays empty when all 23 are
	// answered, which is what AfterSubmitButton tests for.
	attempt_all_questions="";
	for (int z=0;z < 23 ;z++)
	{
		
		String[] arabic_counting = ctx.getResources().getStringArray( R.array.counting_list );
		if(result_list[z]=="لم تتم الإجابة")
		{
			// The entry at z+4 labels question z+1, so counting_list needs at least 27 entries.
			attempt_all_questions+=arabic_counting[z+4]+"لم تتم الإجابة"+"\n";
		}
	}
		// A dialog appears only when something is missing; its exit button just closes it and
		// leaves the user on the questionnaire.
		if(attempt_all_questions!="")
		{
				 dialog = new Dialog(this);
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				 dialog.setCanceledOnTouchOutside(false);
				 dialog.setContentView(R.layout.selected_options_mchat);

				 exit=(ImageView) dialog.findViewById(R.id.exit);
				 layoutParams=(RelativeLayout.LayoutParams) exit.getLayoutParams();
				 RelativeLayout relativelayout = (RelativeLayout) dialog.findViewById(R.id.main_layout);
				 img_handler.setBackground(relativelayout, R.drawable.disclaimer_bg);
				 
				 title_mchat_result=(ImageView) dialog.findViewById(R.id.title);
				 layoutParams=(RelativeLayout.LayoutParams) title_mchat_result.getLayoutParams();
				 layoutParams.topMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, displayMetrics) * AKConfigs.dpScale);		
				 layoutParams.rightMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) * AKConfigs.dpScale);	
				 
				 ScrollView scroll_cover=(ScrollView) dialog.findViewById(R.id.scrollView1);
				 layoutParams=(RelativeLayout.LayoutParams) scroll_cover.getLayoutParams();
				 layoutParams.bottomMargin=(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, displayMetrics) * AKConfigs.dpScale);
				 layoutParams.topMargin=(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics) * AKConfigs.dpScale);
				 layoutParams.rightMargin= (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics) * AKConfigs.dpScale);

				
				 // The text is added to li, which exit clears so that a later call does not stack
				 // a second copy.
				 li = (LinearLayout) dialog.findViewById(R.id.Title);
				 Window window = dialog.getWindow();
				 window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				 window.setGravity(Gravity.TOP);
				
				 attempt_all_questions_txt = new TextView(getApplicationContext());
				 // getDimension returns pixels, and setTextSize treats its value as sp; the
				 // dimension is given in px, so the text is scaled once.
				 attempt_all_questions_txt.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresultmchat));
				 attempt_all_questions_txt.setTextColor(Color.WHITE);
				 attempt_all_questions_txt.setTypeface(tf);
				 attempt_all_questions_txt.setText(Farsi.Convert(attempt_all_questions));
				 
	  			 li.addView(attempt_all_questions_txt);
			
				 dialog.show();
	
				 exit.setOnClickListener(new View.OnClickListener() {
				
						public void onClick(View view) {
				
								li.removeAllViews();
								dialog.dismiss();
						}
				 });
		}
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mchat, menu);
		return true;
	}
	
	/**
	 * Computes AKConfigs.dpScale, the factor every margin uses. factor is the standard dpi over
	 * this screen's dpi; dividing the standard width and height by it gives that size in this
	 * screen's pixels. Each side of the screen divided by that size, rounded up to two decimals,
	 * is a scale, and the smaller is kept so layouts fit both ways. Example: a 160 dpi standard on
	 * a 320 dpi screen gives factor 0.5, doubling the standard size.
	 */
	private void setScaleFactor(){
		AKConfigs.screenHeight	=	getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth	=	getResources().getDisplayMetrics().widthPixels;
		AKConfigs.currentDensityDpi	=	getResources().getDisplayMetrics().densityDpi;
		float factor			=	(float)AKConfigs.standardDensityDpi/AKConfigs.currentDensityDpi;
		float equivallentWidth	=	AKConfigs.standardWidth/factor;
		float equivallentHeight	=	AKConfigs.standardHeight/factor;
		// The ratio is rounded up to hundredths, so 1.231 becomes 1.24.
		float scaleX				=	(float)(Math.ceil((AKConfigs.screenWidth/equivallentWidth)*100.0F)/100.0);
		float scaleY				=	(float)(Math.ceil((AKConfigs.screenHeight/equivallentHeight)*100.0F)/100.0);
		AKConfigs.dpScale		=	Math.min(scaleX,scaleY);
	}
	
	/**
	 * Back always opens Main1Activity and finishes this activity, discarding any unsaved answers.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(),Main1Activity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Closes the database, releases the three bitmaps ImageHandler holds and resets the static
	 * counter, so the next instance starts at question 1.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		handler.close();
		img_handler.unloadBackground();  
		img_handler.unloadFirstBitmap();  
		img_handler.unloadSecondBitmap();
		img_handler=null;
		result_list=null;
		chk_childname=null;
		counter=1;
		guage=0;
		System.gc();
	}
	
	 /**
	  * Saves a new child together with the current answers. onPreExecute copies login values into
	  * fields and commits childname and dob to preferences. doInBackground returns "false" when
	  * DataHandler reports a child of that name for the user, and otherwise inserts the child and
	  * then the results. onPostExecute shows a toast and either goes back to Main1Activity or
	  * clears the name field for another try.
	  */
	 class AddNewChildAndResultTask extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				// "false" is the default returned when a key is missing.
				shared_username = settings.getString("username", "false");
				shared_password = settings.getString("password", "false");
				shared_parentid = settings.getString("parentid", "false");
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("childname",getchild_name);
				editor.putString("dob", child_dob);			 
				editor.commit();
				
			}
		
			@Override
			protected String doInBackground(String... urls) {
				if(handler.VerifyChildDuplication(shared_username, getchild_name)=="true"){
					return "false";
				}
				else
				{
				// The child record is written before the results row.
				handler.insertUserData(shared_username,shared_password,getchild_name,child_dob,shared_parentid);
				handler.insertData(getchild_name,shared_username,result_list);

				return "true";
				}
			}
		
			
			@Override
			protected void onPostExecute(String result) {
				if(result=="true"){
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text,(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView)layout.findViewById(R.id.text);
					text.setTypeface(tf);
					text.setText(Farsi.Convert("تم إضافة النتائج بنجاح والآن قم بالرجوع الى الصفحة الرئيسية لإرسالها")); 
					
					 Toast toast= new Toast(getApplicationContext());
					 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					 toast.setDuration(Toast.LENGTH_LONG);
					 toast.setView(layout);
					 toast.show();
					 dialog.dismiss();				  
					
					i = new Intent(getApplicationContext(),Main1Activity.class);
					startActivity(i);
					finish();
				}
				else{
					LayoutInflater inflater = getLayoutInflater();
					
					View layout = inflater.inflate(R.layout.toast_text,
					(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView)layout.findViewById(R.id.text);
					
					text.setTypeface(tf);
					text.setText(Farsi.Convert("وأضاف بالفعل طفل مع نفس الاسم")); 
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					
					toast.setView(layout);
					toast.show();
					
					// The add-kid dialog stays open; the name is cleared and ok is turned back on
					// so another name can be entered.
					childName=(EditText) dialog.findViewById(R.id.username);
					text.setTypeface(tf);
					childName.setText("");
					ok.setEnabled(true);
				}
			}
		}
	 
	 
	 /**
	  * Attaches the current answers to an existing child, read from the childname preference that
	  * getOnClickDoShowChild commits. doInBackground only counts the saved results; the insert
	  * happens in onPostExecute when that count is below five, and any further result is refused.
	  */
	 class AddResultTask extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				
							
			 shared_username = settings.getString("username", "false");
			 shared_childname = settings.getString("childname", "false");
		
			}
		
			@Override
			protected String doInBackground(String... urls) {
				
			date_count = handler.getDateCount(shared_childname,shared_username);
			return "";
			}
		
			
			@Override
			protected void onPostExecute(String result) {			
					if(date_count<5)
					{
						handler.insertData(shared_childname,shared_username,result_list);
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_text,(ViewGroup) findViewById(R.id.custom_toast_layout_id));
						
						TextView text = (TextView)layout.findViewById(R.id.text);
						text.setTypeface(tf);
						text.setText(Farsi.Convert("تم إضافة النتائج بنجاح")); 
						
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setView(layout);
						toast.show();
						dialog.dismiss();				  
						
						i = new Intent(getApplicationContext(),Main1Activity.class);
						startActivity(i);
						finish();
					}	
					else
					{
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_text,(ViewGroup) findViewById(R.id.custom_toast_layout_id));
						
						TextView text = (TextView)layout.findViewById(R.id.text);
						text.setTypeface(tf);
						text.setText(Farsi.Convert("لا يمكن إضافة نتائج جديدة لأنك تخطيت الخمس مرات للتسجيل ")); 
						
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setView(layout);
						toast.show();
						dialog.dismiss();
						// Opens the result dialog again, so the user can pick another child or add
						// a new one.
						AfterSubmitButton();
					}	
			}
		}
	 
	 /**
	  * Loads the user's children in the background, then builds a dialog with one button per name;
	  * tapping a button starts AddResultTask for that child.
	  */
	 class ShowKidsListTask extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				
				 shared_username = settings.getString("username", "false");
					
			}
		
			@Override
			protected String doInBackground(String... urls) {
				chk_childname = handler.UsernameEntries(shared_username);
				return "";
			}
		
			
			@Override
			protected void onPostExecute(String result) {
				
				
				dialog = new Dialog(Mchat.this);
				 displayMetrics = Mchat.this.getResources().getDisplayMetrics();
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				 
				 dialog.setContentView(R.layout.dialog_window);
				 dialog.setCanceledOnTouchOutside(false);
				 TextView txt = (TextView)dialog.findViewById(R.id.title);
				 txt.setTypeface(tf);
				 txt.setText(Farsi.Convert(getString(R.string.Title)));
				 
				 ScrollView scroll_encapsule=(ScrollView) dialog.findViewById(R.id.scrollView1);
				 layoutParams=(RelativeLayout.LayoutParams) scroll_encapsule.getLayoutParams();
				 layoutParams.bottomMargin	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics) * AKConfigs.dpScale);
				
				 li = (LinearLayout) dialog.findViewById(R.id.Title);
				 Window window = dialog.getWindow();
				 window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				 window.setGravity(Gravity.TOP);
			
					// An empty list gives a dialog with its title and no buttons.
					for(int i=0;i<chk_childname.size();i++)
					{
						btnTag = new Button(Mchat.this);
				  		btnTag.setTypeface(tf);
				  		btnTag.setText(Farsi.Convert(chk_childname.get(i)));
						btnTag.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizebtnTag));
						btnTag.setLayoutParams(lp);
						btnTag.setBackgroundResource(R.drawable.resultbuttonstyle);
						// The tag comes from DataHandler.date_list_child at the same index; the
						// click listener picks the name by position, not by this tag.
						btnTag.setTag(DataHandler.date_list_child.get(i));
						btnTag.setTextColor(Color.WHITE);
						btnTag.setOnClickListener(getOnClickDoShowChild(btnTag));
						li.addView(btnTag);
					}
				  	
					dialog.show();
				}
			
		}	
	 
}
