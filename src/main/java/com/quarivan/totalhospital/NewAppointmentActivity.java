/*
 * Collects an appointment request from a form and sends it to a web service. onCreate wires the
 * views and fills the time and purpose spinners. Selection callbacks store the chosen purpose and
 * times in fields, and the date picker sets the date text and the dateSelected flag. The shared
 * click listener checks all of these on submit and either shows an error dialog or calls
 * RequestResponseHandler with request type 1. taskCompleted shows a confirmation only when type 1
 * reports success.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("deprecation")
public class NewAppointmentActivity extends Activity implements
		OnItemSelectedListener, TaskCompleteListener {
	EditText et_name, et_contact, et_email, et_description;
	TextView tv_date, tv_from_time, tv_to_time;
	/**
	 * Snapshots of the form taken when submit is pressed. The purpose and the from/to times are
	 * instead written by the spinner selection callbacks whenever a selection changes.
	 */
	String str_name, str_contact, str_email, str_date, str_description,
			str_appointment_purpose, str_from_time, str_to_time;
	String EMAIL_ADDRESS_PATTERN = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,3})+";
	Button btn_submit, btn_home, btn_my_profile, btn_appointment, btn_exit;
	ImageView imv_calendar, imv_clock;
	Spinner spn_appointment_purpose;
	TimePickerDialog mTimePicker;
	/**
	 * Today's date, refreshed on each ShowDatePickerDialog call and used as the picker's starting
	 * date.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * Set to true only in the date picker's onDateSet and never reset, so one chosen date
	 * satisfies every later submit.
	 */
	boolean dateSelected = false;
	/**
	 * Shared by both time spinners, so it holds whatever the most recent from or to selection
	 * event set.
	 */
	private boolean timeSelected;
	private ActionBar actionBar;
	private Spinner timeTo, timeFrom;
	private EditText et_fileno;
	private EditText input;
	Context mContext;
	String device_id, user_id;
	/**
	 * Holds the text of the last checked radio button seen at submit; submit is rejected while it
	 * is still null.
	 */
	private String paient_type;
	private RadioGroup radiogroup;
	private String file_no;
	private LinearLayout file_no_layout;
	/**
	 * Set to true on the first change in the radio group and left true after that.
	 */
	private boolean radioButtonSelected=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_appointment);
		// With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
		// the layout.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mContext = this;

		final Calendar c = Calendar.getInstance();

		et_name = (EditText) findViewById(R.id.et_name_appointment);
		et_contact = (EditText) findViewById(R.id.et_contact_appointment);
		et_email = (EditText) findViewById(R.id.et_email_appointment);
		et_description = (EditText) findViewById(R.id.et_des_appointment);
		tv_date = (TextView) findViewById(R.id.tv_date_appointment);

		btn_submit = (Button) findViewById(R.id.btn_submit_appointment);
		imv_calendar = (ImageView) findViewById(R.id.imv_calendar);

		spn_appointment_purpose = (Spinner) findViewById(R.id.spn_appointment_purpose);
		
		et_fileno = (EditText) findViewById(R.id.et_file_no_appointment);
		file_no_layout = (LinearLayout) findViewById(R.id.layout8);
		radiogroup = (RadioGroup) findViewById(R.id.radio_grp_user_type_appointment);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// New patients hide the file number row and existing patients show it. Submit
					// requires a file number only when the existing option is checked.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						radioButtonSelected=true;
						switch (checkedId) {
						case R.id.user_type_new_appointment:
							file_no_layout.setVisibility(View.GONE);
							break;
						case R.id.user_type_existing_appointment:
							file_no_layout.setVisibility(View.VISIBLE);
							break;
						}
					}
				});
		timeTo = (Spinner) findViewById(R.id.tv_time_to_appointment);
		
		// Lists 22 half-hour slots, from 8:00AM to 3:00PM and then 5:00PM to 8:00PM, with 3:30 to
		// 4:30 left out. The from spinner gets its own identical list, so changing one list leaves
		// the other as it is.
		List<String> list = new ArrayList<String>();

		list.add("8:00AM");
		list.add("8:30AM");
		list.add("9:00AM");
		list.add("9:30AM");
		list.add("10:00AM");
		list.add("10:30AM");
		list.add("11:00AM");
		list.add("11:30AM");
		list.add("12:00PM");
		list.add("12:30PM");
		list.add("1:00PM");
		list.add("1:30PM");
		list.add("2:00PM");
		list.add("2:30PM");
		list.add("3:00PM");
		list.add("5:00PM");
		list.add("5:30PM");
		list.add("6:00PM");
		list.add("6:30PM");
		list.add("7:00PM");
		list.add("7:30PM");
		list.add("8:00PM");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
				R.layout.time_txt, list);

		// Drop down layout style
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		timeTo.setAdapter(dataAdapter);
		

		
		timeFrom = (Spinner) findViewById(R.id.tv_time_from_appointment);
		List<String> list1 = new ArrayList<String>();

		list1.add("8:00AM");
		list1.add("8:30AM");
		list1.add("9:00AM");
		list1.add("9:30AM");
		list1.add("10:00AM");
		list1.add("10:30AM");
		list1.add("11:00AM");
		list1.add("11:30AM");
		list1.add("12:00PM");
		list1.add("12:30PM");
		list1.add("1:00PM");
		list1.add("1:30PM");
		list1.add("2:00PM");
		list1.add("2:30PM");
		list1.add("3:00PM");
		list1.add("5:00PM");
		list1.add("5:30PM");
		list1.add("6:00PM");
		list1.add("6:30PM");
		list1.add("7:00PM");
		list1.add("7:30PM");
		list1.add("8:00PM");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(mContext,
				R.layout.time_txt, list1);

		// Drop down layout style
		dataAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		timeFrom.setAdapter(dataAdapter1);
		
		// One listener serves the submit button, the calendar icon and the date text, and it picks
		// the action by view id.
		btn_submit.setOnClickListener(l);

		imv_calendar.setOnClickListener(l);
		tv_date.setOnClickListener(l);
		// Stores the chosen slot label verbatim, for example "5:30PM", as the end time sent on
		// submit.
		timeTo.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				timeSelected = true;

				str_to_time = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				timeSelected = false;

			}

		});

		// Stores the chosen slot label as the start time sent on submit. Its flag is shared with
		// the to spinner.
		timeFrom.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				timeSelected = true;

				str_from_time = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				timeSelected = false;

			}

		});
		// The activity is the purpose spinner's listener, and its onItemSelected copies the chosen
		// label into str_appointment_purpose.
		spn_appointment_purpose.setOnItemSelectedListener(this);
		List<String> list2 = new ArrayList<String>();

		list2.add("Consultation For Diabetes");
		list2.add("Consultation For Thyroid");
		list2.add("Consultation For Hormones");
		list2.add("Executive Checkup Package");
		list2.add("Diabetes Checkup Packages");
		list2.add("Consultation For Geneneral Purpose");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, list2);

		// Drop down layout style
		dataAdapter2
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_appointment_purpose.setAdapter(dataAdapter2);

	}

	/**
	 * Time picker dialog that snaps each minute the user turns to the 30-minute grid through
	 * getRoundedMinute.
	 */
	public static class CustomTimePickerDialog extends TimePickerDialog {
		public static final int TIME_PICKER_INTERVAL = 30;
		private boolean mIgnoreEvent = false;

		public CustomTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute,
				boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		/**
		 * Setting the minute fires onTimeChanged again. mIgnoreEvent makes that nested call return
		 * early, so the snapped value is not rounded a second time.
		 */
		@Override
		public void onTimeChanged(TimePicker picker, int hourOfDay,
				int minuteOfHour) {
			super.onTimeChanged(picker, hourOfDay, minuteOfHour);
			if (mIgnoreEvent)
				return;

			final int rminute = getRoundedMinute(minuteOfHour);
			mIgnoreEvent = true;
			picker.setCurrentMinute(rminute);
			mIgnoreEvent = false;

		}

		// Snaps a minute to the 30-minute grid: one step past a slot jumps
		// to the next slot, anything else falls back to the slot below.
		public static int getRoundedMinute(int minute) {
			// Examples: 17 has remainder 17 and floor 0 and is not 1, so it gives 0. 1 gives 30.
			// 45 gives 30. 31 gives 30 + 30 = 60, which wraps to 0. Multiples of 30 come back
			// unchanged.
			int remainder = minute % TIME_PICKER_INTERVAL;
			if (remainder != 0) {
				final int minuteFloor = minute - remainder;
				minute = ((minute == minuteFloor + 1) ? TIME_PICKER_INTERVAL : 0) + minuteFloor;
				if (minute == 60)
					minute = 0;
			}

			return minute;

		}

		/**
		 * Applies the minute rule to the value passed in. For example, 14 has remainder 14 and
		 * floor 0, and because 14 is not 1 it returns 0; 1 returns 30.
		 */
		public static int getRoundedHour(int hour) {
			int remainder = hour % TIME_PICKER_INTERVAL;
			if (remainder != 0) {
				final int hourFloor = hour - remainder;
				hour = ((hour == hourFloor + 1) ? TIME_PICKER_INTERVAL : 0) + hourFloor;
				if (hour == 60)
					hour = 0;
			}
			return hour;
		}

	}

	OnClickListener l = new OnClickListener() {

		// Reads today's date and the current time on every click. The hour and minute seed the
		// time dialogs; then the switch dispatches on the clicked view's id.
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {

			tv_date.getText().toString();

			// get the current year,month,day
			final Calendar c = Calendar.getInstance();
			final int mYear = c.get(Calendar.YEAR);
			final int mMonth = c.get(Calendar.MONTH);
			final int mDay = c.get(Calendar.DAY_OF_MONTH);
			// Current Time
			final Calendar cal = Calendar.getInstance();
			final int hour = cal.get(Calendar.HOUR_OF_DAY);
			final int minute = cal.get(Calendar.MINUTE);

			switch (v.getId()) {
			case R.id.btn_submit_appointment:

				str_name = et_name.getText().toString();
				str_contact = et_contact.getText().toString();
				str_email = et_email.getText().toString();
				str_date = tv_date.getText().toString();
				user_id = Calculations.getUserId();
				
				str_description = et_description.getText().toString();
				device_id = Calculations.getDeviceId();
				// getCheckedRadioButtonId gives -1 when nothing is checked. findViewById then
				// finds no view, and paient_type keeps its earlier value.
				int selectedId = radiogroup.getCheckedRadioButtonId();

				RadioButton radioButton = (RadioButton) findViewById(selectedId);
				if (radioButton != null) {
					paient_type=(radioButton.getText().toString());
				}
				file_no = et_fileno.getText().toString();
				// Rejects the submit unless both time spinners have a selection, a time and a date
				// have been chosen, name and contact are not blank after trimming, an existing
				// patient has a file number, and a patient type is set. Email and description are
				// not checked.
				if (!(timeTo.getSelectedItem().toString() != null
						&& timeFrom.getSelectedItem().toString() !=null
						&& timeSelected == true && dateSelected == true)
						|| isEmptyEditText(et_name)
						|| isEmptyEditText(et_contact)
						|| (selectedId == R.id.user_type_existing_appointment && isEmptyEditText(et_fileno)) ||paient_type==null) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							NewAppointmentActivity.this.mContext);

					builder.setTitle("Appointment");
					// This second setTitle replaces "Appointment", so the dialog's title reads
					// "Please Enter Details".
					builder.setTitle("Please Enter Details")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Close the dialog box and do
											// nothing
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				} else {

					// Request type 1 matches the only type that taskCompleted reacts to. The
					// argument order after the type sets how each field reaches the service, and
					// the activity passed as context implements TaskCompleteListener.
					String url = "https://hospital.example/Touch/webservice/webservice.php?method=create_appointment&";
					RequestResponseHandler
							.getInstance()
							.performRequest(
									mContext,
									url,
									(byte) 1,
									str_name,
									str_contact,
									str_appointment_purpose,str_date,str_from_time,str_to_time,str_description,device_id,file_no,paient_type,user_id);
									Log.v("Request", url);
				}
				break;

			case R.id.imv_calendar:

				ShowDatePickerDialog();

				break;
			case R.id.tv_date_appointment:
				ShowDatePickerDialog();

				break;
			case R.id.tv_time_from_appointment:

				mTimePicker = new TimePickerDialog(NewAppointmentActivity.this.mContext,
						new TimePickerDialog.OnTimeSetListener() {

							// Turns the 24-hour choice into 12-hour text. For example, hourOfDay
							// 13 with minute 5 gives Calendar.HOUR 1 and AM_PM 1, so the text is
							// "1:5 PM"; the minute is not zero-padded. Hour 0 or 12 shows as "12".
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								Calendar datetime = Calendar.getInstance();
								datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
								datetime.set(Calendar.MINUTE, minute);
								String am_pm = "";
								am_pm = (datetime.get(Calendar.AM_PM) == 0) ? "AM"
										: ((datetime.get(Calendar.AM_PM) == 1) ? "PM"
												: "");
								String strHrsToShow = (datetime
										.get(Calendar.HOUR) == 0) ? "12"
										: datetime.get(Calendar.HOUR) + "";
								

								tv_from_time.setText(strHrsToShow + ":"
										+ datetime.get(Calendar.MINUTE) + " "
										+ am_pm);
								

							}
						}, hour, minute, false);

				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

				// getButton is called only after show(), since AlertDialog creates its buttons
				// when it is shown. The texts are then blanked so the drawables are the only
				// button labels.
				mTimePicker
						.getButton(DialogInterface.BUTTON_POSITIVE)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.pickersetbutton));
				mTimePicker
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.pickercancelbutton));
				mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE)
						.setText("");
				mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setText("");
			
				break;

			case R.id.tv_time_to_appointment:

				mTimePicker = new TimePickerDialog(NewAppointmentActivity.this.mContext,
						new TimePickerDialog.OnTimeSetListener() {

							// Does the same 12-hour formatting as the from-time callback, but
							// writes the result to tv_to_time.
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {

								Calendar datetime = Calendar.getInstance();
								datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
								datetime.set(Calendar.MINUTE, minute);
								String am_pm = "";
								am_pm = (datetime.get(Calendar.AM_PM) == 0) ? "AM"
										: ((datetime.get(Calendar.AM_PM) == 1) ? "PM"
												: "");
								String strHrsToShow = (datetime
										.get(Calendar.HOUR) == 0) ? "12"
										: datetime.get(Calendar.HOUR) + "";

								tv_to_time.setText(strHrsToShow + ":"
										+ datetime.get(Calendar.MINUTE) + " "
										+ am_pm);

							}
						}, hour, minute, false);

				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

				mTimePicker
						.getButton(DialogInterface.BUTTON_POSITIVE)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.pickersetbutton));
				mTimePicker
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.pickercancelbutton));
				mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE)
						.setText("");
				mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setText("");

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Writes a 24-hour zero-padded time; for example, hour 9 and minute 5 give "09:05".
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListenerto = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			tv_to_time.setText(String.format("%02d", hourOfDay) + ":"
					+ String.format("%02d", minute));
		}
	};

	/**
	 * Writes the start time in the same "HH:mm" form as timeSetListenerto.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListenerfrom = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			tv_from_time.setText(String.format("%02d", hourOfDay) + ":"
					+ String.format("%02d", minute));
		}
	};

	/**
	 * Trims the text first, so a field holding only spaces counts as empty.
	 */
	private boolean isEmptyEditText(EditText etText) {
		if (etText.getText().toString().trim().length() > 0)
			return false;

		return true;
	}

	/**
	 * Registered only on the purpose spinner. Its result is the purpose text sent on submit.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		str_appointment_purpose = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Reacts only when a type 1 request reports success; a failure or any other type shows
	 * nothing. The second setTitle replaces "Your Title".
	 */
	@Override
	public void taskCompleted(int type, boolean result) {
		if (type == 1 && result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Your Title");
			builder.setTitle("Your Appointment details successfully send.")
					.setMessage("Appointment Status is Pending.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Close the dialog box and do nothing
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	/**
	 * Opens on today's date each time, because the date fields are refreshed before the dialog is
	 * built.
	 */
	@SuppressWarnings("deprecation")
	public void ShowDatePickerDialog() {
		Calendar cal = Calendar.getInstance();
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDpd = new DatePickerDialog(NewAppointmentActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int year,
							int month, int date) {
						// The picker's month is zero-based, hence the +1. For example, day 5 with
						// month index 2 gives "5-3-" followed by the year, with no zero padding.
						tv_date.setText(date + "-" + (month + 1) + "-" + year);
						dateSelected = true;
					}
				}, mYear, mMonth, mDay);
		mDpd.show();

	}

}
