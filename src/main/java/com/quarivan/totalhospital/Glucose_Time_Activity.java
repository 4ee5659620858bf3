/*
 * Completes a glucose entry: reads the level and date stored in "MyPrefs", adds a time from a
 * 12-hour time picker, and sends a create_user_log request as task 10. On task 10 a result of "1"
 * shows a success toast, and "2" clears the "MyPrefs" and "loginstatus" preferences and returns to
 * PatientInformationActivity2 marked as expired. Any result other than "2" empties the shared log
 * list and requests log_list as task 11, and task 11 opens LogsActivity for the session user. The
 * back button also leads to PatientInformationActivity2.
 */
package com.quarivan.totalhospital;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.entity.CreateLogsEntityBean;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.Calendar;

public class Glucose_Time_Activity extends AppCompatActivity implements TaskCompleteListener{
	Button save;
	TextView tvtime;
	/**
	 * A new dialog is built on each tap of the time label.
	 */
	private TimePickerDialog mTimePicker = null;
	private String str_sugar_level, str_date , str_time;
	Context mContext;
	SharedPreferences sharedpreferences;
	/**
	 * Blinks the time label until a time is chosen; onTimeSet cancels it.
	 */
	private ObjectAnimator colorAnim; // animating background color
	public static final String MyPREFERENCES = "MyPrefs" ;

	private static final int RED = 0XFFFF8080;
	private static final int BLUE = 0XFFFFFF00;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_glucose_time);
		mContext = Glucose_Time_Activity.this;
		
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

		mInflater.inflate(R.layout.custom_actionbar_view, null);

		tvtime = (TextView) findViewById(R.id.tv_glucose_time);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
		save = (Button)findViewById(R.id.btn_time_save);

		colorAnim = ObjectAnimator.ofInt(tvtime, "backgroundColor", RED, BLUE);
		colorAnim.setDuration(500);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(ValueAnimator.INFINITE);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();
		
		
		// Process to get Current Time
		final Calendar c = Calendar.getInstance();
		// Hour and minute are read once in onCreate, so the picker always opens at the time the
		// activity was created, not the time of the tap.
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);    

		tvtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				mTimePicker = new TimePickerDialog(Glucose_Time_Activity.this, 
						new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
 
						// The chosen hour and minute are put on today's Calendar so its HOUR and
						// AM_PM fields give the 12-hour form.
						Calendar datetime = Calendar.getInstance();
						datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
						datetime.set(Calendar.MINUTE, selectedMinute);

						String curTime;
						String timeSet = "";
						if (datetime.get(Calendar.AM_PM) == Calendar.AM)
							timeSet = "AM";
						else if (datetime.get(Calendar.AM_PM)==Calendar.PM)
							timeSet = "PM";

						// Calendar.HOUR is 0 at midnight and noon, shown as "12"; minutes are not
						// padded, so 14:05 becomes "2:5 PM".
						if (datetime.get(Calendar.HOUR) == 0)
							curTime =  "12"; 
						else
							curTime = "" + datetime.get(Calendar.HOUR);
						
						tvtime.setText( curTime + ":" + datetime.get(Calendar.MINUTE) + " " + timeSet);
						
						colorAnim.cancel();
						
						// After cancel() the label would keep the blink's last colour, so it is
						// set to white.
						tvtime.setBackgroundColor(Color.parseColor("#ffffff"));
 
                    }
                }, 
                mHour, mMinute, false);
				mTimePicker.setTitle("Select Time");
				    mTimePicker.show();
            }
        });              

save.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		str_time=tvtime.getText().toString();

		// Same preferences file GlucoseActivity writes; MODE_PRIVATE is the 0 used in onCreate.
		SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES , MODE_PRIVATE);
		str_sugar_level = sharedPreferences.getString("glucoselevel", null);

		str_date = sharedPreferences.getString("date", null);

		Log.e("sharedglucoselevelcheck", str_sugar_level);
		Log.e("shareddatecheck", str_date);
		Log.e("Time taken=============", str_time);
		Log.e("Other Value", str_time);

		// Sending all Data to the server
		if(!str_time.equals("00:00")) {
			// Byte 10 is the task id; the rest are user id, device id, log type "S", level, date,
			// time, the fixed label "Other Time", null and "0".
			RequestResponseHandler
					.getInstance()
					.performRequest(
							mContext,
							"https://clinic.example/Care_Touch/webservice/webservice.php?method=create_user_log&",
							(byte) 10,
							new SessionManager(Glucose_Time_Activity.this)
									.getUSERID(),
							Calculations.getDeviceId(), "S",
							str_sugar_level, str_date, str_time,
							"Other Time", null,"0");
		}else{

			Toast t= Toast.makeText(mContext, "Please Select Time", Toast.LENGTH_SHORT);

			t.show();
		}
	}
});
}

@Override
public void onBackPressed() {
	// After the default back handling, PatientInformationActivity2 is started with CLEAR_TOP and
	// this activity is finished.
	super.onBackPressed();

	Intent intent = new Intent(mContext, PatientInformationActivity2.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	finish();
}

@Override
	public void taskCompleted(int taskId, boolean isError) {
		if (taskId == 10) {
			if (CreateLogsEntityBean.getInstance().getSuccess()
					.equalsIgnoreCase("1")) {
				Toast.makeText(mContext, "Glucose value added successfully.",
						Toast.LENGTH_SHORT).show();
			}
			// This check is separate from the "1" check, so a result of "1" also reaches the else
			// branch below and fetches the log list.
			if (CreateLogsEntityBean.getInstance().getSuccess()
					.equalsIgnoreCase("2")) {
				Toast.makeText(mContext, "Your package has been expired. Please call to SUNRISE CLINIC",
						Toast.LENGTH_SHORT).show();
				// Clearing "MyPrefs" also drops the stored glucose level and date.
				SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, 0); // 0 - for private mode

				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				SharedPreferences preferences1 = mContext.getSharedPreferences("loginstatus", 0); // 0 - for private mode

				SharedPreferences.Editor editor1 = preferences1.edit();
				editor1.clear();
				editor1.commit();

				Intent intent = new Intent(mContext, PatientInformationActivity2.class).putExtra("pakage_expire",true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();


			} else {
				// Every result other than "2" goes on to the log_list request, whose reply arrives
				// as task 11.
				if (LogsEntityBean.getParentList() != null) {
					LogsEntityBean.getParentList().clear();
				}
				RequestResponseHandler
						.getInstance()
						.performRequest(
								mContext,
								"https://clinic.example/Care_Touch/webservice/webservice.php?method=log_list&",
								(byte) 11, new SessionManager(this).getUSERID(),
								"S");
			}
		} else if (taskId == 11) {
			// Opens the logs screen for the session user with packagestatus "false"; CLEAR_TOP and
			// finish() take this screen off the stack.
			Intent intent = new Intent(mContext, LogsActivity.class);
			intent.putExtra("user", new SessionManager(this).getUSERID());
			intent.putExtra("packagestatus", "false");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

}
