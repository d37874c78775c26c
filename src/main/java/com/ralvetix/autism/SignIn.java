/*
 * Runs the sign-in screen and a sign-up dialog for a parent and child account, resizing
 * hand-placed margins by a screen scale factor before showing them. Sign-in reads the main
 * layout's two fields and checks them against DataHandler on a background task. On success it
 * stores them in preferences and opens Mchat. Sign-up opens a dialog, validates its fields and the
 * date picked in a date picker, then stores the account through DataHandler and preferences on
 * another background task. Both tasks share the activity's getname and getpassword fields, and the
 * DataHandler opened in onCreate is closed in onDestroy.
 */
package com.ralvetix.autism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignIn extends Activity {

	private ImageView img_exit, img_home, Sign_in, DOB, sign_up;
	/**
	 * These hold the sign-up dialog's views once showSignUpWindow runs; SignInTask points username
	 * and password back at the main layout before reading them.
	 */
	private EditText username, password, child_name, Parent_id;
	/**
	 * Input is copied from the views into these strings before a task runs, so the background work
	 * reads the strings rather than touching views.
	 */
	private String getname, getpassword, chk_username, getchild_name,
			Child_DOB, getchild_DOB, getParentid;
	private Intent intent;
	private ImageHandler img_handler;
	private DisplayMetrics displayMetrics;
	private Typeface tf;
	private DataHandler handler;
	public Dialog dialog;
	private Context ctx;
	public static final String PREFS_NAME = "my_save";
	private SharedPreferences settings;
	/**
	 * Both are set by the sign-up click and stay null until a parse succeeds.
	 */
	private Date selected_date, current_date;

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

		// Keeps the display from sleeping while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// This must run before the margins below, since each one is multiplied by the
		// AKConfigs.dpScale it sets.
		setScaleFactor();
		displayMetrics = getResources().getDisplayMetrics();

		// Get context
		ctx = this;

		img_handler = new ImageHandler(this.getBaseContext());
		handler = new DataHandler(this.getBaseContext());
		// The database stays open for the whole life of the activity and is closed in onDestroy.
		handler.open();
		tf = Farsi.GetFarsiFont(this);

		// restore preferences
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// These locals shadow the username and password fields, so only their layout is changed
		// here; the fields themselves are assigned later.
		EditText username = (EditText) findViewById(R.id.username);
		RelativeLayout.LayoutParams rpm = (RelativeLayout.LayoutParams) username
				.getLayoutParams();
		// Each margin is a dp count turned into pixels and then scaled: at density 2.0 and dpScale
		// 1.1, 60 dp gives 60 × 2.0 × 1.1 = 132 px, truncated to an int.
		rpm.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60, displayMetrics) * AKConfigs.dpScale);
		rpm.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				58, displayMetrics) * AKConfigs.dpScale);
		EditText password = (EditText) findViewById(R.id.password);
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) password
				.getLayoutParams();
		rp.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				25, displayMetrics) * AKConfigs.dpScale);
		rp.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				58, displayMetrics) * AKConfigs.dpScale);
		Sign_in = (ImageView) findViewById(R.id.sign_in);
		RelativeLayout.LayoutParams rpb = (RelativeLayout.LayoutParams) Sign_in
				.getLayoutParams();
		rpb.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				58, displayMetrics) * AKConfigs.dpScale);
		rpb.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				375, displayMetrics) * AKConfigs.dpScale);
		ImageView create_account = (ImageView) findViewById(R.id.create_account);
		RelativeLayout.LayoutParams rpc = (RelativeLayout.LayoutParams) create_account
				.getLayoutParams();
		rpc.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, displayMetrics) * AKConfigs.dpScale);
		RelativeLayout rell = (RelativeLayout) findViewById(R.id.relativeLayout3);
		RelativeLayout.LayoutParams rpnccl = (RelativeLayout.LayoutParams) rell
				.getLayoutParams();
		rpnccl.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, displayMetrics) * AKConfigs.dpScale);
		rpnccl.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				55, displayMetrics) * AKConfigs.dpScale);
		rpnccl.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				55, displayMetrics) * AKConfigs.dpScale);

		RelativeLayout rellLayout = (RelativeLayout) findViewById(R.id.main_layout);
		img_handler.setBackground(rellLayout, R.drawable.sign_in);

		img_exit = (ImageView) findViewById(R.id.exit);
		img_home = (ImageView) findViewById(R.id.home);

		create_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showSignUpWindow();

			}
		});

		img_exit.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				intent = new Intent(getApplicationContext(), Main1Activity.class);
				// CLEAR_TOP drops any activities above an existing Main1Activity in the task, and
				// the extra passes the exit request along to it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();

			}
		});

		img_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home returns to Main1Activity without the exit extra.
				intent = new Intent(getApplicationContext(), Main1Activity.class);
				startActivity(intent);
				finish();

			}
		});

		Sign_in.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				AfterSignIn();

			}
		});

	}

	/**
	 * This only starts the task; reading the fields and checking them both happen inside
	 * SignInTask.
	 */
	protected void AfterSignIn() {

		new SignInTask().execute("FetchData");
	}

	/**
	 * Builds a new dialog on each call and stores it in the dialog field, which SignUpTask
	 * dismisses when it finishes.
	 */
	protected void showSignUpWindow() {

		dialog = new Dialog(SignIn.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.sign_up);

		// Recomputed here so the dialog's margins use the current screen metrics.
		setScaleFactor();

		username = (EditText) dialog.findViewById(R.id.username);
		RelativeLayout.LayoutParams rpm = (RelativeLayout.LayoutParams) username
				.getLayoutParams();
		rpm.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				11, displayMetrics) * AKConfigs.dpScale);
		rpm.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, displayMetrics) * AKConfigs.dpScale);
		password = (EditText) dialog.findViewById(R.id.password);
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) password
				.getLayoutParams();
		rp.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				70, displayMetrics) * AKConfigs.dpScale);
		rp.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, displayMetrics) * AKConfigs.dpScale);
		child_name = (EditText) dialog.findViewById(R.id.child_name);
		RelativeLayout.LayoutParams rpn = (RelativeLayout.LayoutParams) child_name
				.getLayoutParams();
		rpn.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				74, displayMetrics) * AKConfigs.dpScale);
		rpn.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, displayMetrics) * AKConfigs.dpScale);
		Parent_id = (EditText) dialog.findViewById(R.id.parent_id);
		RelativeLayout.LayoutParams rppi = (RelativeLayout.LayoutParams) Parent_id
				.getLayoutParams();
		rppi.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, displayMetrics) * AKConfigs.dpScale);
		rppi.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, displayMetrics) * AKConfigs.dpScale);
		DOB = (ImageView) dialog.findViewById(R.id.date);
		RelativeLayout.LayoutParams rpndob = (RelativeLayout.LayoutParams) DOB
				.getLayoutParams();
		rpndob.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, displayMetrics) * AKConfigs.dpScale);
		rpndob.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, displayMetrics) * AKConfigs.dpScale);
		sign_up = (ImageView) dialog.findViewById(R.id.sign_up);
		dialog.show();

		sign_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button is disabled first so repeated taps start no second check. Every
				// rejecting branch below re-enables it, and SignUpTask does so after saving.
				sign_up.setEnabled(false);

				getname = username.getText().toString();
				getpassword = password.getText().toString();
				getchild_name = child_name.getText().toString();
				getParentid = Parent_id.getText().toString();

				// Today's date is rebuilt from its year, month and day, so the time of day is
				// dropped and only whole dates are compared.
				Calendar c = Calendar.getInstance();
				int year_present = c.get(Calendar.YEAR);
				int month_present = c.get(Calendar.MONTH);
				int day_present = c.get(Calendar.DAY_OF_MONTH);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {

					// Calendar months are zero-based too, hence the +1 before parsing.
					current_date = sdf.parse(year_present+"-"+(month_present+1)+"-"+day_present);
					// The picker's month is zero-based
					selected_date = sdf.parse(year+"-"+(month+1)+"-"+day);
					// Stored in the same unpadded form, so month 10 from the picker with day 2 is
					// saved as year-11-2.
					Child_DOB = year + "-" + (month + 1) + "-" + day;
				} 
				
				catch (ParseException e) {
					
					e.printStackTrace();
				}

				// This local shadows the chk_username field that SignInTask uses.
				String chk_username = handler.CheckUserName(getname);

				// Checks run in this order and stop at the first failure: an empty field, a parent
				// id not eight characters long, a birth date after today, then a user name already
				// taken. The account is saved only when all of them pass.
				if (getname.equalsIgnoreCase("")
						|| getpassword.equalsIgnoreCase("")
						|| getchild_name.equalsIgnoreCase("")
						|| getParentid.equalsIgnoreCase("")) {

					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setTypeface(tf);
					text.setText(Farsi.Convert("قم بإدخال جميع بياناتك "));
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
					sign_up.setEnabled(true);

				}

				else if (getParentid.length() != 8) {
					// Only the length is checked, so any eight characters pass; the field is
					// cleared when the check fails.
					Parent_id.setText("");
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setTypeface(tf);
					text.setText(Farsi
							.Convert("وينبغي أن تتضمن معرف الوالدين ثمانية أرقام"));
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
					sign_up.setEnabled(true);

				}

				else if (selected_date.compareTo(current_date)>0) {

					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setTypeface(tf);
					text.setText(Farsi.Convert(" إختر تاريخ الطفل الصحيح "));
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
					sign_up.setEnabled(true);

				}

				else if (chk_username == "true") {

					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text,
							(ViewGroup) findViewById(R.id.custom_toast_layout_id));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setText(Farsi
							.Convert("عذرأ هذا الإسم مستخدم قم بإختيار اسم مستخدم آخر"));
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
					sign_up.setEnabled(true);

				}

				else {

					new SignUpTask().execute("FetchData");
				}

			}
		});

		DOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// onCreateDialog runs only the first time this id is shown. Later taps reuse that
				// DatePickerDialog, so it reopens at the last date picked.
				showDialog(DATE_DIALOG_ID);

			}
		});

	}

	/**
	 * Saves the new account in the database and copies the same five values into preferences under
	 * the keys below. It works from the fields filled by the sign-up click.
	 */
	class SignUpTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			handler.insertUserData(getname, getpassword, getchild_name,
					Child_DOB, getParentid);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("childname", getchild_name);
			editor.putString("parentid", getParentid);
			editor.putString("username", getname);
			editor.putString("password", getpassword);
			editor.putString("dob", Child_DOB);

			// Commit the edits!
			editor.commit();

			return "true";

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread after the save, so the button and dialog can be touched here.
			sign_up.setEnabled(true);
			dialog.dismiss();

		}

	}

	/**
	 * Checks the main screen's user name and password. The fields are read on the UI thread,
	 * checked against the database in the background, and the outcome is chosen back on the UI
	 * thread.
	 */
	class SignInTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// Refetched from the main layout because showSignUpWindow may have pointed these
			// fields at the dialog's views.
			password = (EditText) findViewById(R.id.password);
			username = (EditText) findViewById(R.id.username);

			getname = username.getText().toString();
			getpassword = password.getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {

			// The answer goes into the shared chk_username field; the returned string is not used.
			chk_username = handler.VerifyUserNameAndPassword(getname,
					getpassword);

			return "true";

		}

		@Override
		protected void onPostExecute(String result) {

			// Empty input is rejected here, after the lookup has already run.
			if (getname.equalsIgnoreCase("")
					|| getpassword.equalsIgnoreCase("")) {

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_text,
						(ViewGroup) findViewById(R.id.custom_toast_layout_id));
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setTypeface(tf);
				text.setText(Farsi.Convert("قم بإدخال جميع بياناتك "));
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			} else if (chk_username == "true") {

				// Only user name and password are written, so the keys stored at sign-up keep
				// their values.
				SharedPreferences settings = ctx.getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("username", getname);
				editor.putString("password", getpassword);
				// Commit the edits!
				editor.commit();
				username.setText("");
				password.setText("");
				intent = new Intent(getApplicationContext(), Mchat.class);
				startActivity(intent);
				finish();

			} else {

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_text,
						(ViewGroup) findViewById(R.id.custom_toast_layout_id));
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setTypeface(tf);
				text.setText(Farsi.Convert("أسم المستخدم أو كلمة المرور غير صحيحة"));
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			}

		}

	}

	/**
	 * Start values for the date picker, and the birth date used when none is picked. The month is
	 * zero-based, so 10 is the eleventh month.
	 */
	private int year = 2015;
	private int month = 10;
	private int day = 2;
	private static final int DATE_DIALOG_ID = 999;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);

		}

		return null;
	}

	/**
	 * Stores the pick in year, month and day, which the sign-up click reads when it builds the
	 * birth date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

		}
	};

	/**
	 * Works out the factor used to scale every hand-set margin by comparing the real screen size
	 * against a standard screen size adjusted to this density.
	 */
	private void setScaleFactor() {
		AKConfigs.screenHeight = getResources().getDisplayMetrics().heightPixels;
		AKConfigs.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AKConfigs.currentDensityDpi = this.getResources().getDisplayMetrics().densityDpi;

		// For example, a standard density of 160 on a 320 dpi screen gives 0.5, so the standard
		// width and height are doubled for this density.
		float densityRatio = (float) AKConfigs.standardDensityDpi
				/ AKConfigs.currentDensityDpi;
		float curScreenWidth = AKConfigs.standardWidth
				/ densityRatio;
		float curScreenHeight = AKConfigs.standardHeight
				/ densityRatio;

		// Get scale factor
		float wf = (float) (Math.ceil((AKConfigs.screenWidth / curScreenWidth)
				* 100.0F) / 100.0);
		float hf = (float) (Math
				.ceil((AKConfigs.screenHeight / curScreenHeight) * 100.0F) / 100.0);
		// The smaller factor is kept so scaled layouts fit both the width and the height.
		AKConfigs.dpScale = Math.min(wf, hf);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sign_in, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back behaves like home: it opens Main1Activity rather than returning to the previous
		// activity, then finishes.
		Intent i = new Intent(this.getApplicationContext(), Main1Activity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate and releases the background image.
		handler.close();
		img_handler.unloadBackground();
		img_handler = null;
		System.gc();
	}

}
