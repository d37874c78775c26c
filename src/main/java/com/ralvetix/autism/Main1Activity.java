/*
 * Runs the main menu and the flow that shows stored questionnaire results. onCreate computes a
 * scale factor in setScaleFactor, opens the DataHandler and wires the menu buttons; the M-CHAT and
 * result buttons stay hidden until the screening button's animation ends. Viewing results is a
 * chain of AsyncTasks, each starting the next: load child names, show them as buttons, load the
 * chosen child's test dates, show them, then load one record's answers and show them with a score
 * band, with email as a final step. The steps share the fields dialog, li, child_list and the
 * shared_* values, so each step depends on the one before it having set them.
 */
package com.ralvetix.autism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Main1Activity extends Activity {
	/**
	 * Preferences file read at startup and rewritten by the child picker; the username, childname,
	 * dob and parentid keys are all read from it.
	 */
	private static final String PREFS_NAME = "my_save";
	private ImageView Information, Screening, Mchat, Result,Feedback;
	private ImageView Email, Show, ok;
	private ImageView Help;
	private Context ctx;
	private SharedPreferences settings;
	/**
	 * Copies of preference values; every read uses "false" as the default, so a missing key shows
	 * up as that text rather than null.
	 */
	private String shared_childname, shared_username, shared_dob,
			shared_parentid;
	private DataHandler handler;
	private Intent intent;
	private RelativeLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams lp;
	private Button btnTag;
	private Dialog dialog;
	private String date_of_test;
	
	/**
	 * The tapped date button's tag, a 1-based record number held as text and passed to
	 * ResultEntries.
	 */
	private String record_count;
	private ImageHandler img_handler;
	private RelativeLayout relativeLayout;
	private DisplayMetrics displayMetrics;
	/**
	 * Holds child names while the picker is built, and is later replaced by one record's answers
	 * read at indices 1 to 23, so its meaning depends on which step ran last.
	 */
	private ArrayList<String> child_list = new ArrayList<String>();
	private ArrayList<String> date_list = new ArrayList<String>();
	/**
	 * Created during field initialisation on the UI thread, so runnables posted to it run on the
	 * main thread and may touch views.
	 */
	private Handler uiHandler = new Handler();
	private int i = 0;
	/**
	 * Count from result_guage, between 0 and 23; ShowResultsTask picks its message band from it.
	 */
	private int guage = 0;
	/**
	 * Container that the current dialog step fills; each step points it at its own dialog's
	 * container, so views go to whichever dialog set it last.
	 */
	private LinearLayout li;
	private ImageView email_result;
	private ScrollView scroll_encapsule;
	private Typeface tf;
	private int counter = 1;
	private ImageView title_child_result;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main1);
		// Must run before the margin code below, because those margins are multiplied by
		// AKConfigs.dpScale, which this call sets.
		setScaleFactor();
		displayMetrics = getResources().getDisplayMetrics();
		img_handler = new ImageHandler(getBaseContext());
		guage = 0;

		ctx = this;

		handler = new DataHandler(getBaseContext());
		// Stays open for the life of the activity; onDestroy closes it.
		handler.open();
		tf = Farsi.GetFarsiFont(this);
		// Get the app's shared preferences
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		Intent mainIntent = getIntent();
		// When the starting intent carries this flag as true, finish() is requested; it does not
		// end onCreate, so the setup below still runs before the activity closes.
		boolean bExit = mainIntent.getBooleanExtra("Exit me", false);
		if (bExit) {
			finish();
		}
		// Shared by every button added at run time: full width, wrapped height and a 10 px top
		// margin, so the buttons stack with a small gap.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		lp.setMargins(0, 10, 0, 0);

		relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
		img_handler.setBackground(relativeLayout,
				R.drawable.interface_without_icons);
		
		// The field is reused: after the background is set on main_layout, it now points at an
		// inner layout whose margins are adjusted.
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		// Each margin is a dp value converted to pixels for this screen and then scaled by
		// dpScale; at density 2.0 and dpScale 0.9, 243 dp becomes 243 × 2 × 0.9 = 437.4, truncated
		// to 437 px.
		relativeLayoutParams.topMargin  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,243, displayMetrics)*AKConfigs.dpScale);
		relativeLayoutParams.leftMargin  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,560, displayMetrics)*AKConfigs.dpScale);

		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		RelativeLayout.LayoutParams relativeLayout3Params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		relativeLayout3Params.bottomMargin  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4, displayMetrics)*AKConfigs.dpScale);
		relativeLayout3Params.leftMargin  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,55, displayMetrics)*AKConfigs.dpScale);
		relativeLayout3Params.rightMargin  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,55, displayMetrics)*AKConfigs.dpScale);
		

		Mchat = (ImageView) findViewById(R.id.img_mchat);
		
		Information = (ImageView) findViewById(R.id.img_information);

		Screening = (ImageView) findViewById(R.id.img_screening);

		Result = (ImageView) findViewById(R.id.img_result);

		Help = (ImageView) findViewById(R.id.help);
		
		Feedback = (ImageView) findViewById(R.id.feedback);
		

		// These two stay hidden and disabled until the screening runnable turns them on, so the
		// user has to tap screening first.
		Mchat.setVisibility(View.GONE);

		Result.setVisibility(View.GONE);
		Mchat.setEnabled(false);
		Result.setEnabled(false);
		
		Information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(), Information.class);
				startActivity(intent);
				// Each navigation finishes this activity after starting the next screen, so this
				// menu is not left behind it.
				Main1Activity.this.finish();
			}

		});

		Screening.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Slides the button 20 px to the right over 400 ms; fill-after keeps it in the
				// moved place, and the runnable is posted after the same 400 ms so the buttons
				// appear as the slide ends.
				Animation a = new TranslateAnimation(0, 20, 0, 0);
				a.setDuration(400);
				Screening.startAnimation(a);
				a.setFillAfter(true);
				uiHandler.postDelayed(screening, 400);
			}

		});

		Help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(), HelpActivity.class);
				startActivity(intent);
				Main1Activity.this.finish();
			}

		});

		

		Feedback.setOnClickListener(new View.OnClickListener() {
			

			
			@Override
			public void onClick(View v) {
				btnRateAppOnClick(v);
				
			}
			
			
		});
		
		
		

		Mchat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(), SignIn.class);
				startActivity(intent);
				Main1Activity.this.finish();
			}

		});

		Result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First step of the results chain; it loads the child names and shows nothing
				// itself unless that list is empty.
				new ShowKidsTask().execute("FetchData");

			}
		});

	}

	/**
	 * Returns false instead of throwing when no installed activity can handle the intent, so the
	 * caller can try a fallback.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	
	
	public void btnRateAppOnClick(View v)
	  {
	    // try market:
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    // Tries the store app scheme first; if nothing handles it, the same intent is reused with
	    // a web address, and the toast appears only when both attempts fail.
	    intent.setData(Uri.parse("market://details?id=" + "com.ralvetix.autism"));
	    if (!MyStartActivity(intent))
	    {
	      // try https:
	      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.ralvetix.autism"));
	      if (!MyStartActivity(intent))
	      {
	        // no store app could handle either link
	        Toast.makeText(ctx, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	      }
	    }
	  }
	
	// Reveals the M-CHAT and result buttons once the screening animation ends
	Runnable screening = new Runnable() {

		@Override
		public void run() {

			Mchat.setEnabled(true);
			Result.setEnabled(true);
			Mchat.setVisibility(View.VISIBLE);
			Result.setVisibility(View.VISIBLE);
			// Disabling the screening button stops further taps from posting this runnable again
			// and replaying the animation.
			Screening.setEnabled(false);

		}

	};

	/**
	 * Second step of the chain, reached only when ShowKidsTask found at least one name.
	 */
	public void ShowKids() {
		new ShowKidsListTask().execute("FetchData");
	}

	

	/**
	 * Builds the listener for one child button; the child is found from the tapped view's position
	 * in li, which matches its index in child_list because ShowKidsListTask clears li and adds the
	 * buttons in list order.
	 */
	View.OnClickListener getOnClickShowChildResultDates(final Button button) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				SharedPreferences the_settings = ctx
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = the_settings.edit();

				Button b = (Button) v;

					// The name at the pressed button's place in the list (its text is that name
					// shaped for display) becomes the selected child name and its tag becomes the
					// date of birth. commit() writes synchronously, so the values read back below
					// already hold this choice when the dates query starts.
					editor.putString("childname", child_list.get(li.indexOfChild(b)));
					editor.putString("dob", b.getTag().toString());
					editor.commit();
					// These reads go through the activity's settings object, which opens the same
					// preference file as the_settings.
					shared_username = settings.getString("username", "false");
					shared_childname = settings
							.getString("childname", "false");

				
				// Loads the test dates for the child and user just stored in shared_childname and
				// shared_username.
				new ShowKidsResultDatesTask().execute("FetchData");
			}

		};
	}

	
	/**
	 * Loads the names for the stored username on a worker thread; back on the UI thread it either
	 * shows a toast when there are none or moves on to the picker.
	 */
	class ShowKidsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// This local hides the field of the same name, so the shared_username field is not
			// updated here.
			String shared_username = settings.getString("username", "false");
			// Replaces child_list with the returned list rather than adding to it, so names from
			// an earlier run do not pile up.
			child_list = handler.UsernameEntries(shared_username);
			return "true";
		}

		@Override
		protected void onPostExecute(String result) {
			if (child_list.isEmpty()) {
				LayoutInflater inflater = getLayoutInflater();
				// The toast uses a custom layout so the message can be drawn in the tf typeface
				// after Farsi.Convert.
				View layout = inflater.inflate(R.layout.toast_text,
						(ViewGroup) findViewById(R.id.custom_toast_layout_id));

				// set a message
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setTypeface(tf);
				text.setText(Farsi.Convert("لا توجد نتائج للطفل"));

				// Toast...
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			} else {
				ShowKids();
			}
		}

	}

	
	/**
	 * Builds the child picker dialog; the background step does no work, so the task only separates
	 * building the dialog from filling it.
	 */
	class ShowKidsListTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			
			// The dialog is built before the background step because onPostExecute then fills li,
			// which belongs to this dialog.
			dialog = new Dialog(Main1Activity.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			 dialog.setCanceledOnTouchOutside(false);  
				dialog.setContentView(R.layout.dialog_window);
				TextView txt = (TextView) dialog.findViewById(R.id.title);
				txt.setTypeface(tf);
				txt.setText(Farsi.Convert(getString(R.string.Title)));
				scroll_encapsule = (ScrollView) dialog
						.findViewById(R.id.scrollView1);
				layoutParams = (RelativeLayout.LayoutParams) scroll_encapsule
						.getLayoutParams();
				// Gives the scroll view a 25 dp bottom margin, converted and scaled the same way
				// as the margins in onCreate.
				layoutParams.bottomMargin= (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, displayMetrics)*AKConfigs.dpScale);
				li = (LinearLayout) dialog.findViewById(R.id.Title);
				Window window = dialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Sizes the window to its content and pins it to the top of the screen.
				window.setGravity(Gravity.TOP);
		}

		@Override
		protected String doInBackground(String... params) {
			return "true";
		}

		@Override
		protected void onPostExecute(String result) {
			// Clears buttons left from an earlier fill before adding one button per name.
			li.removeAllViews();
			for (int i = 0; i < child_list.size(); i++) {
				btnTag = new Button(getApplicationContext());
				btnTag.setTypeface(tf);
				btnTag.setText(Farsi.Convert(child_list.get(i)));
				btnTag.setLayoutParams(lp);
				btnTag.setTextColor(Color.WHITE);
				btnTag.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizebtnTag));
				btnTag.setBackgroundResource(R.drawable.resultbuttonstyle);	
					// The tag is the entry at the same index in DataHandler.date_list_child, which
					// the listener stores as dob, so that list needs at least as many entries as
					// child_list, in the same order.
					btnTag.setTag(DataHandler.date_list_child.get(i));						
				btnTag.setOnClickListener(getOnClickShowChildResultDates(btnTag));
				li.addView(btnTag);

				}
			dialog.show();
		}

	}
	
	/**
	 * Loads the selected child's test dates; an empty result gives a toast, otherwise the dates
	 * dialog is built.
	 */
	class ShowKidsResultDatesTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Uses the shared_childname and shared_username values that the child button listener
			// set just before starting this task.
			date_list = handler.TotalResult(shared_childname, shared_username);
			return "true";
		}

		@Override
		protected void onPostExecute(String result) {
			if (date_list.isEmpty()) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_text,
						(ViewGroup) findViewById(R.id.custom_toast_layout_id));

				// set a message
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setTypeface(tf);
				text.setText(Farsi.Convert("لا يوجد تسجيل للطفل المختار"));

				// Toast...
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			} else {
				ShowResultOptionsForSelectedKidResult();
			}
		}

	}

	public void ShowResultOptionsForSelectedKidResult() {

		// Replaces the field, so any earlier dialog is no longer reachable through it.
		// ShowDateButtonsTask fills and shows this dialog.
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_window);
			scroll_encapsule = (ScrollView) dialog
					.findViewById(R.id.scrollView1);
			layoutParams = (RelativeLayout.LayoutParams) scroll_encapsule
					.getLayoutParams();
			layoutParams.bottomMargin= (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, displayMetrics)*AKConfigs.dpScale);
			TextView txt = (TextView) dialog.findViewById(R.id.title);
			txt.setTypeface(tf);
			txt.setText(Farsi.Convert("نتيجة الطفل"));
			li = (LinearLayout) dialog.findViewById(R.id.Title);

			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.TOP);

			// The task adds its buttons to li, which the lines above have just pointed at this
			// dialog's container.
			new ShowDateButtonsTask().execute("FetchData");

	}
	
	

	
	/**
	 * Turns each entry of date_list into a button in the dates dialog, then shows that dialog.
	 */
	class ShowDateButtonsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return "true";
		}

		@Override
		protected void onPostExecute(String result) {
			li.removeAllViews();
			for (int i = 0; i < date_list.size(); i++) {

				btnTag = new Button(getApplicationContext());
				btnTag.setTypeface(tf);
				btnTag.setText(Farsi.Convert(date_list.get(i)));
				btnTag.setLayoutParams(lp);
				btnTag.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizebtnTag));
				btnTag.setBackgroundResource(R.drawable.resultbuttonstyle);
				// The tag is the 1-based position of the date: the third date gets tag 3, which
				// the listener passes on as record_count "3".
				btnTag.setTag(i+1);
				btnTag.setTextColor(Color.WHITE);
				btnTag.setOnClickListener(getOnClickShowSelectedChildResult(btnTag));
				li.addView(btnTag);

			}

			dialog.show();

		}

	}

	/**
	 * Handles a tap on a date: keeps the date and record number, reads the stored child details,
	 * builds a full-screen result dialog and starts ShowResultsTask to fill it.
	 */
	View.OnClickListener getOnClickShowSelectedChildResult(final Button button) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the date buttons before dismissing, so the old container is empty by the
				// time li is pointed at the new dialog.
				li.removeAllViews();
				dialog.dismiss();
				SharedPreferences the_settings = ctx.getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = the_settings.edit();

					Button b = (Button) v;

				// The button text is the test date and its tag is the record number, so this
				// relies on how ShowDateButtonsTask sets up each button.
				date_of_test = b.getText().toString();
				record_count = b.getTag().toString();
				shared_username = settings.getString("username", "false");
				shared_childname = settings.getString("childname", "false");
				shared_dob = settings.getString("dob", "false");
				shared_parentid = settings.getString("parentid", "false");
				dialog = new Dialog(Main1Activity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialog.setCanceledOnTouchOutside(false);  
				dialog.setContentView(R.layout.result_window);
				
				Window window = dialog.getWindow();
				// Sizes the result window to the full display in pixels.
				window.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
				// li must point at the result dialog's container before ShowResultsTask runs,
				// because that task adds its views to whatever li refers to at that moment.
				li = (LinearLayout) dialog.findViewById(R.id.Title);
				
				
				// The email, exit, title and scroll-view margins are dp values converted and
				// scaled as in onCreate, so the layout keeps its proportions across screens.
				email_result = (ImageView) dialog.findViewById(R.id.email);
				 RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) email_result.getLayoutParams();
				 relativeLayoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics)*AKConfigs.dpScale);
				 relativeLayoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics)*AKConfigs.dpScale);
				 
				 ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
				 relativeLayoutParams = (RelativeLayout.LayoutParams) exit.getLayoutParams();
				 relativeLayoutParams.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics)*AKConfigs.dpScale);
				 
				 title_child_result = (ImageView) dialog.findViewById(R.id.title);
				 layoutParams = (RelativeLayout.LayoutParams) title_child_result.getLayoutParams();
				 layoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics)*AKConfigs.dpScale);
				 layoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, displayMetrics)*AKConfigs.dpScale);
				 
				 
				 ScrollView scroll_cover = (ScrollView) dialog.findViewById(R.id.scrollView1);   
				 relativeLayoutParams = (RelativeLayout.LayoutParams) scroll_cover.getLayoutParams();
				 relativeLayoutParams.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, displayMetrics)*AKConfigs.dpScale);
				 relativeLayoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics)*AKConfigs.dpScale);
				 relativeLayoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, displayMetrics)*AKConfigs.dpScale);
				
				
				
				// Started before the listeners are attached; the dialog is shown only at the end
				// of the task's onPostExecute.
				new ShowResultsTask().execute("FetchData");

				email_result
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								li.removeAllViews();
								dialog.dismiss();
								// The email step reads the answers that ShowResultsTask put into
								// child_list, so it relies on that task having finished first.
								new ShowEmailTask().execute("FetchData");

							}
						});
				exit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						li.removeAllViews();
						dialog.dismiss();
					}
				});

				

			}

		};
	}
	
	
	
	/**
	 * Builds a plain-text summary of the chosen record's details and answers, and opens a chooser
	 * so an email app can send it.
	 */
	class ShowEmailTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			
			
			// Reads answers 1 to 23 from child_list. That list holds answers only after
			// ShowResultsTask has loaded them for the record picked in the date list.
			String message = " اسم الطفل : " + shared_childname +  
	                "\n" + "تاريخ ميلاد الطفل" +  shared_dob + "\n" + 
	                 "رقم البطاقة الشخصية لولي الأمر : " + shared_parentid + "\n"+
	                 "تاريخ الاختبار : " + date_of_test + "\n" + 
	                 "السؤال الأول : " + child_list.get(1) + "\n" +
	                 
	                 "السؤال الثاني : " + child_list.get(2) + "\n" +
	                 "السؤال الثالث  : " + child_list.get(3) + "\n" +
	                 "السؤال الرابع : " + child_list.get(4) + "\n" +
	                 "السؤال الخامس : " + child_list.get(5) + "\n" +
	                 "السؤال السادس : " + child_list.get(6) + "\n" +
	                 "السؤال السابع : " + child_list.get(7) + "\n" +
	                 "السؤال الثامن : " + child_list.get(8) + "\n" +
	                 "السؤال التاسع : " + child_list.get(9) + "\n" +
	                 "السؤال العاشر : " + child_list.get(10) + "\n" +
	                 "السؤال الحادي عشر : " + child_list.get(11) + "\n" +
	                 
	                 "السؤال الثاني عشر : " + child_list.get(12) + "\n" + 
	                 "السؤال الثالث عشر : " + child_list.get(13) + "\n" +
	                 "السؤال الرابع عشر : " + child_list.get(14) + "\n" + 
	                 "السؤال الخامس عشر : " + child_list.get(15) + "\n" + 
	                 "السؤال السادس عشر  : " + child_list.get(16) + "\n" + 
	                 "السؤال السابع عشر : " + child_list.get(17) + "\n" +
	                 "السؤال الثامن عشر : " + child_list.get(18) + "\n" +
	                 "السؤال التاسع عشر : " + child_list.get(19) + "\n" +
	                 "السؤال العشرون : " + child_list.get(20) + "\n" +
	                 "السؤال الواحد والعشرون : " + child_list.get(21) + "\n" +
	                 
	                 "السؤال الثاني والعشرون: " + child_list.get(22) + "\n" +
	                 "لسؤال الثالث والعشرون : " + child_list.get(23) + "\n";
			
			
	        String subject = "SELECTED OPTIONS..";
		       
	        //Creating the e-mail intent
	        Intent mEmail = new Intent(Intent.ACTION_SEND);
	        
	        //Putting key and value pair in email intent
	        mEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
	        mEmail.putExtra(Intent.EXTRA_TEXT, message);
	        // Marks the content as an email message, so the chooser offers apps registered for
	        // that type.
	        mEmail.setType("message/rfc822");
	        startActivity(Intent.createChooser(mEmail, "Choose an email client to send your request for a refill!"));
			
			
			
			return "true";
		}

		@Override
		protected void onPostExecute(String result){
			
			

		}
	 
	}
	
	
	/**
	 * Loads one record's answers and writes the result screen: four detail lines, one score-band
	 * message, and one line for each answer from 1 to 23.
	 */
	class ShowResultsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// This replaces child_list, which until now held child names, with the answers for the
			// chosen record. result_guage and ShowEmailTask both read these answers, so the
			// email can only follow this task.
			child_list = handler.ResultEntries(shared_childname, shared_username,
					record_count);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Entries 0 to 3 label the four detail lines and entries 4 to 26 label the answers, so
			// the array needs at least 27 entries.
			String[] arabic_counting = ctx.getResources().getStringArray(R.array.counting_list);
			TextView txt = new TextView(Main1Activity.this);
			txt.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
			
			txt.setTypeface(tf);
			txt.setTextColor(Color.WHITE);
			txt.setText(Farsi.Convert(shared_childname + arabic_counting[0]));
			li.addView(txt);

			TextView txt1 = new TextView(Main1Activity.this);
			
			txt1.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
			txt1.setText(Farsi.Convert(shared_dob + arabic_counting[1]));
			txt1.setTypeface(tf);
			txt1.setTextColor(Color.WHITE);
			li.addView(txt1);

			TextView txt2 = new TextView(Main1Activity.this);
			txt2.setText(Farsi.Convert(shared_parentid  + arabic_counting[2]));
			txt2.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
			txt2.setTypeface(tf);
			txt2.setTextColor(Color.WHITE);
			li.addView(txt2);

			TextView txt3 = new TextView(Main1Activity.this);
			txt3.setText(Farsi.Convert(date_of_test  + arabic_counting[3]));
			
			txt3.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
			txt3.setTypeface(tf);
			txt3.setTextColor(Color.WHITE);
			li.addView(txt3);

			// Must run after doInBackground has put the answers into child_list, and before the
			// band is chosen below.
			result_guage();
			
			// Bands by count: 0 to 2 gives the first message, 3 to 6 the second, 7 to 9 the third,
			// and 10 or more the last; a count of 4, for example, lands in the second.
			if (guage <= 2) {
				TextView txt4 = new TextView(Main1Activity.this);
				txt4.setTypeface(tf);
				// The numbers are joined outside Farsi.Convert, so their digits pass through
				// unchanged between the converted pieces.
				txt4.setText(Farsi.Convert("خطورة منخفضة :  "+
										"طفلك لا تظهر عليه مخاطر اضطراب التوحد، ولا" +
										" يتطلب المتابعة من قبل الطبيب بخصوص التوحد، إذا كان طفلك عمره أقل من "
										) + 21 + Farsi.Convert( 
										" شهر، يرجى تكرار هذا الاختبار في الشهر ") + " 24، " +
										Farsi.Convert("وإذا كان طفلك عمره ما بين ")+ " 21 " +""+Farsi.Convert( " و ") + "24 "+
										Farsi.Convert( " شهرا، يرجى تكرار هذا الاختبار في ") + " 3 " + Farsi.Convert(" أشهر. وإذا كان عمر طفلك أكبر من ") + "24 " +""+
										Farsi.Convert("شهرا، يجب عليك تكرار هذا الاختبار في ") + "6"+
										Farsi.Convert("أشهر، أو قبل ذلك إذا بدأت تلاحظ صعوبات في الاتصال اللفظي والاجتماعي"));
				txt4.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
				txt4.setTextColor(Color.WHITE);
				li.addView(txt4);

			}else if (guage <= 6) {
				TextView txt4 = new TextView(Main1Activity.this);
				txt4.setTypeface(tf);
				txt4.setText(Farsi.Convert("خطورة خفيفة :  "+
										"قد يكون طفلك معرض للإصابة باضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، " +
										"يجب عليك التحدث مع طبيب طفلك عن استكمال متابعة استبيان") + "M-CHAT ."
								);
				txt4.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
				txt4.setTextColor(Color.WHITE);
				li.addView(txt4);

			}else if (guage <= 9) {
				TextView txt4 = new TextView(Main1Activity.this);
				txt4.setTypeface(tf);
				txt4.setText(Farsi.Convert("خطورة متوسطة :  "+
										"طفلك في خطر من وجود اضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، " +
										"قد يكون من الضروري استكمال ومتابعة استبيان") + "M-CHAT" + " ,"+
										
										Farsi.Convert("على النحو الذي يحدده طبيب طفلك، يرجى الاتصال بطبيب طفلك بخصوص هذه النتائج، والتقييم التشخيصي، وخدمات التدخل المبكر " + "."));
				txt4.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
				txt4.setTextColor(Color.WHITE);
				li.addView(txt4);

			} else {
				TextView txt4 = new TextView(Main1Activity.this);
				txt4.setTypeface(tf);
				txt4.setText(Farsi.Convert("خطورة عالية :  "+
										"طفلك في خطر من وجود اضطراب التوحد، يرجى إرسال النتائج بالبريد الالكتروني إلى الطبيب، أو إحضار النتائج معك لتعيين طفلك في الموعد القادم، " +
										"ليس من الضروري استكمال ومتابعة استبيان") +   "M-CHAT" +  
										Farsi.Convert(" يرجى الاتصال بطبيب طفلك بخصوص هذه النتائج، والتقييم التشخيصي، وخدمات التدخل المبكر. ")
								);
				txt4.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
				txt4.setTextColor(Color.WHITE);
				li.addView(txt4);
			}

			// Answer z gets label arabic_counting[z + 3], so answer 1 uses entry 4 and answer 23
			// uses entry 26; index 0 of child_list is never shown.
			for (int z = 1; z < 24; z++) {
				TextView txt4 = new TextView(Main1Activity.this);
				txt4.setTypeface(tf);
				txt4.setText(Farsi.Convert(arabic_counting[z+3] + child_list.get(z)));
				txt4.setTextSize(ctx.getResources().getDimension(R.dimen.txtsizeresult));
				txt4.setTextColor(Color.WHITE);
				li.addView(txt4);

			}
			
			dialog.show();

		}

	}

	/**
	 * Counts how many of answers 1 to 23 match a fixed string. Items 11, 18, 20 and 22 count when
	 * they equal one string, and every other item counts when it equals the other string; the
	 * total goes into guage.
	 */
	public void result_guage() {
		// Reset on each call so one record's count does not add to the previous record's.
		guage = 0;
		
		// child_list needs at least 24 entries here, and index 0 is not scored.
		if (child_list.get(1).equalsIgnoreCase("لا")) {
			guage++;
		}

		if (child_list.get(2).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(3).equalsIgnoreCase("لا")) {
			guage++;
		}
		
		if (child_list.get(4).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(5).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(6).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(7).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(8).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(9).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(10).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(11).equalsIgnoreCase("نعم")) {
			guage++;
		}
		if (child_list.get(12).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(13).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(14).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(15).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(16).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(17).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(18).equalsIgnoreCase("نعم")) {
			guage++;
		}
		if (child_list.get(19).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(20).equalsIgnoreCase("نعم")) {
			guage++;
		}
		if (child_list.get(21).equalsIgnoreCase("لا")) {
			guage++;
		}
		if (child_list.get(22).equalsIgnoreCase("نعم")) {
			guage++;
		}
		if (child_list.get(23).equalsIgnoreCase("لا")) {
			guage++;
		}
		

	}
////scaling////
	private void setScaleFactor() {
		// Logs sizes of screen
		AKConfigs.screenHeight = getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AKConfigs.currentDensityDpi = getResources().getDisplayMetrics().densityDpi;
		
		// Calculates sizes of device relative to the standard density
		float dpRatio = (float)AKConfigs.standardDensityDpi/AKConfigs.currentDensityDpi;
		// dpRatio is the standard density divided by the current density; for a 160 dpi standard
		// on a 320 dpi screen it is 0.5, so the virtual sizes come out at twice the standard
		// sizes.
		float virtualWidth = AKConfigs.standardWidth/dpRatio;
		float virtualHeight = AKConfigs.standardHeight/dpRatio;
		
		// Calculates the "ideal" scaling between my standard dimensions and the current device
		// considering DP (takes two decimal points), then chooses which one is lower to keep
		// everything on screen.

		float scaleX = (float) (Math.ceil(100 * (AKConfigs.screenWidth / virtualWidth)) / 100);
		// Both axes use ceil(100 × ratio) / 100, which rounds up to two decimals: a ratio of 1.234
		// gives ceil(123.4) = 124, so 1.24.
		float scaleY = (float) (Math.ceil(100 * (AKConfigs.screenHeight / virtualHeight)) / 100);
		// For example, scaleX 1.24 and scaleY 1.10 give a dpScale of 1.10, which every scaled
		// margin in this class is then multiplied by.
		AKConfigs.dpScale = Math.min(scaleX, scaleY);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public void onBackPressed() {

		// Closes this activity directly instead of running the default back handling.
		Main1Activity.this.finish();
	}
	
	@Override
	public void onDestroy() {
	super.onDestroy();
	// Releases what onCreate opened: the DataHandler and the background image; the lists are
	// dropped as well.
	handler.close();
	img_handler.unloadBackground();
	img_handler = null;
	child_list = null;
    date_list= null;
	System.gc();

	}
	

}
