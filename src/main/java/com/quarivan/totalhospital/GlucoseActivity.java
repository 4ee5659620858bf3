/*
 * Collects the first part of a glucose reading: a value and a date no later than today, which are
 * stored with the current time in the "MyPrefs" preferences before the activity moves on to
 * Glucose_Radio_Activity. The session language is applied before any view text is read, so titles
 * and toasts come out in that language. The date label blinks between two colours until PickDate
 * receives a date, then the blink stops and the label turns white. As a TaskCompleteListener it
 * opens the same next screen on task 11, and on task 16 it shows a success toast and sends a
 * log_list request whose reply comes back as task 11.
 */
package com.quarivan.totalhospital;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.entity.CreateLogsEntityBean;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GlucoseActivity extends AppCompatActivity implements TaskCompleteListener {

	/**
	 * Built on the first tap of the date label and reused on later taps; PickDate hides it through
	 * this field.
	 */
	private DatePickerDialog dialog = null;
	private TextView txt_date;
	private EditText et_glucose;
	private String str_sugar_level, str_date;
	TextView btnnxt;
	Context mContext;
	/**
	 * Runs from onCreate until a date is picked; PickDate cancels it.
	 */
	private ObjectAnimator colorAnim; 
	/**
	 * Glucose_Time_Activity opens preferences under the same name, so the keys written on the next
	 * button are the ones it reads when the time is saved.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	SessionManager sessionManager;

	/**
	 * These are the two ARGB ends of the date label's blink.
	 */
	private static final int RED = 0XFFFF8080;
	private static final int BLUE = 0XFFFFFF00;
	
	TextView tv_date;
	Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_glucose_main);
		mContext = GlucoseActivity.this;

		// The locale is set before the toolbar title and other strings are loaded from resources,
		// so they resolve in the saved language.
		sessionManager=new SessionManager(GlucoseActivity.this);
		String lang = sessionManager.getLanguage();
		setLocale(lang);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		TextView titleTv= (TextView) findViewById(R.id.title);
		titleTv.setText(getResources().getString(R.string.Glucose));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_view, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_action_bar_title);
		mTitleTextView.setText(getResources().getString(R.string.Glucose_of)+" "+sessionManager.getFULL_NAME());

		txt_date = (TextView) findViewById(R.id.tv_glucose_date);

		// With a 500 ms duration, reverse mode and infinite repeats, the label swings from one
		// colour to the other and back once a second until cancelled.
		colorAnim = ObjectAnimator.ofInt(txt_date, "backgroundColor", RED, BLUE);
		colorAnim.setDuration(500);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(ValueAnimator.INFINITE);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();

		et_glucose = (EditText) findViewById(R.id.etglucose);

		// Mode 0 is MODE_PRIVATE.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
		btnnxt = (TextView) findViewById(R.id.btnnext);

		txt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_date.getText().toString();

				// Calendar Instance
				Calendar calendar = Calendar.getInstance();
				int yy = calendar.get(Calendar.YEAR);
				int mm = calendar.get(Calendar.MONTH);
				int dd = calendar.get(Calendar.DATE);

				// updateDate below resets the reused dialog to today each time it opens, so a
				// previous pick is not shown.
				if (dialog == null) {
					dialog = new DatePickerDialog(v.getContext(),
							new GlucoseActivity.PickDate(), yy, mm, dd);
				}

				dialog.updateDate(yy, mm, dd);

				dialog.show();
				// The maximum is set after show() and is the current moment, so no future day can
				// be chosen.
				dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		});

		btnnxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The level and date are written before any check, so an empty value or the
				// unpicked label still overwrites what was stored before.
				str_sugar_level = et_glucose.getText().toString();
				str_date = txt_date.getText().toString();
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("glucoselevel", str_sugar_level);
				editor.putString("date", str_date);
				// "h:m a" does not zero-pad, so five past nine in the morning is stored as "9:5
				// AM".
				editor.putString("othertime", new SimpleDateFormat("h:m a", Locale.ENGLISH).format(new Date()));

				editor.commit();
				Log.e("Date Value=======", str_date);
				Log.e("Glucose Value======", str_sugar_level);

				String userid = Calculations.getUserId();
				System.out.println("User id " + userid);
				// isEmpty trims, so a value of only spaces gets this toast and the activity stays
				// open.
				if (isEmpty(et_glucose)) {
					Toast t = Toast.makeText(mContext,getResources().getString(R.string.please_enter_glucose_value),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

				if (!isEmpty(et_glucose)) {
					// The label keeps the text "DD-MM-YYYY" until onDateSet replaces it, so this
					// test tells whether a date has been picked.
					if (!str_date.equals("DD-MM-YYYY")) {
						Intent intent = new Intent(GlucoseActivity.this, Glucose_Radio_Activity.class);
						// CLEAR_TOP removes activities above an existing Glucose_Radio_Activity in
						// the back stack, and finish() takes this screen off it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						finish();
					} else if (str_date.equals("DD-MM-YYYY")) {
						Toast t = Toast.makeText(mContext,getResources().getString(R.string.please_select_date),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					} else if (et_glucose.getText().toString().length() == 0) {
						Toast t = Toast.makeText(mContext,getResources().getString(R.string.please_enter_glucose_value),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();

					}
				}

			}
		});

	}

	// Capitalises the first letter of the string
	String getUpperCaseString(String lang) {
		// Null or empty input returns null; "en" returns "En".
		if (lang != null && lang.length() != 0)
			return lang.substring(0, 1).toUpperCase() + lang.substring(1, lang.length()).toString();

		return null;
	}

	/**
	 * Whitespace-only text counts as empty because it is trimmed first.
	 */
	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() == 0) {
			return true;

		} else
			return false;

	}

	// Date Picker
	class PickDate implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.updateDate(year, monthOfYear, dayOfMonth);
			// DatePicker months count from zero, hence the +1; nothing is zero-padded, so day 5
			// with month index 2 gives "5-3-" followed by the year.
			txt_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

			// Hiding dialog box once a date is picked
			dialog.hide();
			
		    colorAnim.cancel();

			// After cancel() the label would keep whatever colour the blink had reached, so it is
			// set to white explicitly.
			txt_date.setBackgroundColor(Color.parseColor("#ffffff"));

		}
	}

	@Override
	public void taskCompleted(int taskId, boolean isError) {
		// Task ids here match the byte ids given to performRequest; the log_list request sent
		// below comes back as task 11.
		if (taskId == 11) {
			Intent intent = new Intent(GlucoseActivity.this, Glucose_Radio_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		else if (taskId == 16) {
			if (CreateLogsEntityBean.getInstance().getSuccess()
					.equalsIgnoreCase("1")) {
				Toast.makeText(mContext, getResources().getString(R.string.glucose_value_added_successfully),
						Toast.LENGTH_SHORT).show();
			}

			// The shared static log list is emptied before the new log_list request is sent.
			if (LogsEntityBean.getParentList() != null) {
				LogsEntityBean.getParentList().clear();
			}
			RequestResponseHandler.getInstance()
					.performRequest(
							mContext,
							"https://clinic.example/Care_Touch/webservice/webservice.php?method=log_list&",
							(byte) 11, sessionManager.getUSERID(), "S");
		}

	}

	/**
	 * Sets the JVM default locale and writes it into the configuration of both the activity's
	 * resources and the base context's resources, so lookups through either use it.
	 */
	public void setLocale(String lang) {

		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);

		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = myLocale;

		resources.updateConfiguration(configuration, displayMetrics);
		getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
	}

}
