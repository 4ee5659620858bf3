/*
 * Builds the appointment-booking screen: it collects name, contact, email, purpose, date, a
 * start-time slot and patient type, then sends them to a web service. Choosing the
 * existing-patient radio button opens a file-number prompt, and an AQuery JSON lookup fills the
 * name, contact and email fields from the reply. Listeners for the date picker, time spinner and
 * radio group write into fields such as valid_date, selectedDay and str_from_time, and the submit
 * handler reads those fields later, so a date must be picked before valid_date holds anything.
 * Name, contact and email are saved to the "Save" preferences on each submit and restored when the
 * view is built.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quarivan.totalhospital.entity.Check_File_Entity;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as an item-selection listener and a task-completion listener; the purpose
 * spinner is wired to an anonymous listener instead.
 */
public class NewAppointmentFragment extends BackHandledFragment implements OnItemSelectedListener, TaskCompleteListener{
	EditText et_name, et_contact, et_email, et_description;
	Context mContext;
	Button btn_appointment, btn_my_profile, btn_home, btn_exit, btn_submit;
	ImageView imv_calendar, imv_clock;
	private AQuery aq;
	/**
	 * Holds year-month-day with a 1-based, unpadded month and day, for example "Y-3-5". It is
	 * written only by the date picker, so it stays null until a date is chosen.
	 */
	private String valid_date;
	List<String> listFrom = new ArrayList<String>();
	List<String> listTo = new ArrayList<String>();
	/**
	 * Cleared and refilled by looping each time a start slot is selected.
	 */
	List<String> holdListto = new ArrayList<String>();
	/**
	 * The submit handler fills most of these from the views on each press; str_from_time comes
	 * from the start-time spinner listener instead.
	 */
	String str_name, str_contact, str_email, str_description, str_date, str_from_time, str_to_time,
			str_appointment_purpose, device_id;
	/**
	 * Set from the file-number dialog and sent with the appointment; it stays null unless that
	 * dialog is submitted.
	 */
	private String file_no;
	TextView tv_from_time, tv_to_time, tv_date;
	TimePickerDialog mTimePicker;
	private int mHour, mMinute, mDay, mMonth, mYear;
	ArrayList<Check_File_Entity> checkfileno = new ArrayList<Check_File_Entity>();
	private Spinner timeFrom;
	private Spinner timeTo;
	/**
	 * The chosen slot's hour on a 24-hour clock. It keeps its previous value when the spinner
	 * still shows the "Time" placeholder.
	 */
	private int time;
	/**
	 * The current hour as two digits ("00" to "23"), captured once when the view is built, not at
	 * submit time.
	 */
	private String strTime;

	/**
	 * Short month names indexed by the DatePicker's 0-based month; used only for the date shown on
	 * screen.
	 */
	String[] months = { "Jan", "Feb", "Mar", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };

	/**
	 * Local part of 1 to 256 letters, digits or + . _ % -, then "@", then a label of 1 to 65
	 * characters starting alphanumeric, then one or more dot-labels of 2 to 4 characters each.
	 */
	String EMAIL_ADDRESS_PATTERN = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
			+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{1,3}" + ")+";
	private String strDate;

	boolean dateSelected = false;
	private boolean radioButtonSelected = false;
	private String paient_type;
	private boolean timeSelected;
	private int time1;
	/**
	 * These three stay 0 until a date is picked; selectedMonth is 0-based like Calendar.MONTH.
	 */
	private int selectedDay;
	private int selectedMonth;
	private int selectedYear;
	private String currentTime;
	private EditText et_fileno;
	private LinearLayout file_no_layout;
	private EditText input;
	OnDateSetListener onDateSetListener;
	private String patientcontactno, patientemail, patientfirstname, patientlastname;
	String webfileno;

	// radiogrp buttton
	private RadioGroup radiogroup;

	/**
	 * Inflates the layout, restores saved contact fields, wires the radio group, spinners and
	 * click listeners, and fills both spinners' option lists before returning the root view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_new_appointment, container, false);

		mContext = getActivity();
		aq = new AQuery(getActivity());
		@SuppressWarnings("unused")
		Calendar mcurrentDate = Calendar.getInstance();
		et_name = (EditText) root.findViewById(R.id.et_name_appointment);
		// The stored value is applied only when the key exists, so on first use the layout's own
		// text is kept.
		if (mContext.getSharedPreferences("Save", 0).contains("et_name")) {
			et_name.setText(mContext.getSharedPreferences("Save", 0).getString("et_name", ""));
		}
		et_contact = (EditText) root.findViewById(R.id.et_contact_appointment);
		if (mContext.getSharedPreferences("Save", 0).contains("et_contact")) {
			et_contact.setText(mContext.getSharedPreferences("Save", 0).getString("et_contact", ""));
		}
		et_email = (EditText) root.findViewById(R.id.et_email_appointment);
		if (mContext.getSharedPreferences("Save", 0).contains("et_email")) {
			et_email.setText(mContext.getSharedPreferences("Save", 0).getString("et_email", ""));

		}

		et_description = (EditText) root.findViewById(R.id.et_des_appointment);
		tv_date = (TextView) root.findViewById(R.id.tv_date_appointment);
		btn_submit = (Button) root.findViewById(R.id.btn_submit_appointment);
		imv_calendar = (ImageView) root.findViewById(R.id.imv_calendar);
		spn_appointment_purpose = (Spinner) root.findViewById(R.id.spn_appointment_purpose);

		// radiogrp buttton

		radiogroup = (RadioGroup) root.findViewById(R.id.radio_grp_user_type_appointment);
		// Any change of selection sets radioButtonSelected, but only the existing-patient button
		// opens the file-number prompt.
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				radioButtonSelected = true;

				switch (checkedId) {
				case R.id.user_type_existing_appointment:
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("Enter File No.");

					// Set up the input
					final EditText input = new EditText(mContext);

					// Let the input fill the dialog
					input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));

					builder.setView(input);

					// Set up the buttons
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The file number is stored before the request so it can also be sent
							// with the appointment later.
							file_no = input.getText().toString();
							try {
								// URLEncoder.encode can throw for an unsupported charset, which is
								// why the call sits in a try block.
								aq.ajax(
										"https://203.0.113.74/pro1/hospital/webservice/webservice.php?method=ckeck_user_by_file_no&fileno="
												+ URLEncoder.encode(file_no, "UTF-8"),
										JSONObject.class, new AjaxCallback<JSONObject>() {
											@Override
											public void callback(String url, JSONObject json, AjaxStatus status) {
												String fname = "", lname = "", contact_no = "", email = "";

												if (json != null) {
													Log.e("Json Response----", json.toString());
													System.out.println("Json Response-----> " + json.toString());
													try {
														// The reply counts as a match only when "success" is
														// the string "1"; any other value leaves the fields
														// untouched.
														if (json.getString("success").equalsIgnoreCase("1")) {

															JSONArray jsonarray = json.getJSONArray("result");
															Log.e("Json Array Size",
																	jsonarray.length() + " " + jsonarray);
															// Each pass overwrites the four values, so the last
															// record in "result" wins. An empty array leaves
															// them blank and clears the fields.
															for (int i = 0; i < jsonarray.length(); i++) {
																JSONObject jobj = jsonarray.getJSONObject(i);
																fname = jobj.getString("firstname");
																lname = jobj.getString("lastname");
																email = jobj.getString("email");
																contact_no = jobj.getString("contact_no");
															}

															// First and last names are joined with no separator,
															// for example "Ann" and "Lee" become "AnnLee".
															et_name.setText(fname + lname);
															et_contact.setText(contact_no);
															et_email.setText(email);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													// A null reply means the request failed, so the HTTP
													// status code picks the message.
													if (status.getCode() == 500) {
														Toast.makeText(aq.getContext(),
																"Server is busy or down. Try again!", Toast.LENGTH_SHORT)
																.show();
													} else if (status.getCode() == 404) {
														Toast.makeText(aq.getContext(), "Resource not found!",
																Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(aq.getContext(), "Unexpected Error occured",
																Toast.LENGTH_SHORT).show();
													}
												}

											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					builder.show();
					break;
				}
			}
		});
		// get the current hour
		Calendar c1 = Calendar.getInstance();
		// "HH" gives the hour on a 24-hour clock, which the submit check compares with the slot
		// hour.
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
		strTime = sdf1.format(c1.getTime());

		timeFrom = (Spinner) root.findViewById(R.id.tv_time_from_appointment);
		// Index 0 is the "Time" placeholder that submit rejects. The slots run every half hour,
		// except that 03:00 PM is followed directly by 05:00 PM.
		listFrom.add("Time");
		listFrom.add("08:00 AM");
		listFrom.add("08:30 AM");
		listFrom.add("09:00 AM");
		listFrom.add("09:30 AM");
		listFrom.add("10:00 AM");
		listFrom.add("10:30 AM");
		listFrom.add("11:00 AM");
		listFrom.add("11:30 AM");
		listFrom.add("12:00 PM");
		listFrom.add("12:30 PM");
		listFrom.add("01:00 PM");
		listFrom.add("01:30 PM");
		listFrom.add("02:00 PM");
		listFrom.add("02:30 PM");
		listFrom.add("03:00 PM");
		listFrom.add("05:00 PM");
		listFrom.add("05:30 PM");
		listFrom.add("06:00 PM");
		listFrom.add("06:30 PM");
		listFrom.add("07:00 PM");
		listFrom.add("07:30 PM");
		listFrom.add("08:00 PM");

		// The closed spinner uses the app's time_txt layout and the open list uses the platform
		// dropdown layout.
		ArrayAdapter<String> customAdapter1 = new ArrayAdapter<String>(mContext, R.layout.time_txt, listFrom);
		customAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeFrom.setAdapter(customAdapter1);

		btn_submit.setOnClickListener(clickListener);
		imv_calendar.setOnClickListener(clickListener);
		tv_date.setOnClickListener(clickListener);

		// Records the chosen slot text for submit, then rebuilds holdListto from the entries after
		// that position.
		timeFrom.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				holdListto.clear();
				str_from_time = parent.getItemAtPosition(position).toString();
				System.out.println("strvalue-----" + str_from_time);
				// Passes the index after the selection, so holdListto collects only later entries
				// of listTo.
				looping(position + 1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Clears the time flag when the spinner reports nothing selected.
				timeSelected = false;

			}
		});
		spn_appointment_purpose.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				str_appointment_purpose = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Sets the spinner's prompt title.
		spn_appointment_purpose.setPrompt("Appoinment Purpose ");

		List<String> category = new ArrayList<String>();
		// This placeholder is what the submit check compares against, case-insensitively.
		category.add("Please Select");
		category.add("Consultation For Diabetes");
		category.add("Consultation For Thyroid");
		category.add("Consultation For Hormones");
		category.add("Executive Checkup Package");
		category.add("Diabetes Checkup Package");
		category.add("Consultation For General Purpose");

		ArrayAdapter<String> customAdapter = new ArrayAdapter<String>(mContext, R.layout.purposr_spinner_txt, category);
		customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_appointment_purpose.setAdapter(customAdapter);

		return root;
	}

	/**
	 * Copies listTo entries from index i to the end into holdListto; when i is at or past the
	 * size, nothing is added.
	 */
	public void looping(int i) {
		for (; i < listTo.size(); i++) {
			String value = listTo.get(i);
			value.replaceAll("[^\\d]", "");

			holdListto.add(value);

		}
	}

	/**
	 * Shared by the submit button, the calendar icon and the date text; the view id chooses the
	 * branch.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(final View v) {

			tv_date.getText().toString();
			// Today's date and time are read fresh on every click, so the past-date check uses the
			// moment of the press.
			Calendar c = Calendar.getInstance();
			int pyear = c.get(Calendar.YEAR);
			int pmonth = c.get(Calendar.MONTH);
			int pday = c.get(Calendar.DAY_OF_MONTH);
			// get hours

			Calendar now = Calendar.getInstance();
			int hours = now.get(Calendar.HOUR_OF_DAY);
			int minutes = now.get(Calendar.MINUTE);
			switch (v.getId()) {

			case R.id.tv_date_appointment:
				ShowDatePickerDialog();
				break;

			case R.id.tv_time_from_appointment:
				// Opens a 12-hour picker set to the current time. Hour 0 is shown as 12 and the
				// minute is not zero-padded, so 21:05 becomes "9:5 PM".
				mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						Calendar datetime = Calendar.getInstance();
						datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
						datetime.set(Calendar.MINUTE, selectedMinute);
						String am_pm = (datetime.get(Calendar.AM_PM) == Calendar.AM) ? "AM"
								: (datetime.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "";
						String strHrsToShow = (datetime.get(Calendar.HOUR) == 0) ? "12" : datetime.get(Calendar.HOUR)
								+ "";
						tv_from_time.setText(strHrsToShow + ":" + datetime.get(Calendar.MINUTE) + " " + am_pm);
					}
				}, hours, minutes, false);
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

				// The dialog's buttons exist only after show(), so they are restyled after it and
				// their labels are cleared to leave only the drawables.
				mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE)
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.pickersetbutton));
				mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE)
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.pickercancelbutton));
				mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).setText("");
				mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE).setText("");

				break;

			case R.id.imv_calendar:
				ShowDatePickerDialog();
				break;

			case R.id.btn_submit_appointment:

				str_name = et_name.getText().toString();
				str_contact = et_contact.getText().toString();
				str_email = et_email.getText().toString();

				str_date = tv_date.getText().toString();
				// The three contact fields are saved before validation, so even a rejected submit
				// remembers them.
				mContext.getSharedPreferences("Save", 0).edit()
						.putString("et_name", et_name.getText().toString()).commit();
				mContext.getSharedPreferences("Save", 0).edit()
						.putString("et_contact", et_contact.getText().toString()).commit();
				mContext.getSharedPreferences("Save", 0).edit()
						.putString("et_email", et_email.getText().toString()).commit();

				str_description = et_description.getText().toString();
				device_id = Calculations.getDeviceId();

				// radiogrp buttton

				int selectedId = radiogroup.getCheckedRadioButtonId();
				// The checked id is looked up in the activity's view tree; with no button checked
				// the id is -1, the view is null and paient_type keeps its old value.
				RadioButton radioButton = (RadioButton) getActivity().findViewById(selectedId);
				if (radioButton != null) {
					paient_type = radioButton.getText().toString();
				}

				// get time in constraint

				if (!str_from_time.equalsIgnoreCase("time")) {
					time = Integer.parseInt(str_from_time.substring(0, 2));
				}
				// compare time for today

				if (str_from_time.contains("PM") && time < 12) {
					time = time + 12;

				}
				time1 = Integer.parseInt(strTime);
				Log.e("Time", "=================" + time);
				Log.e("Time1", "============" + time1);

				// Each check runs in order and shows the first failing message, centred on screen;
				// nothing is sent until all of them pass.
				if (isEmptyEditText(et_name)) {
					Toast toast = Toast.makeText(mContext, "Please enter name.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!isContectNoEmptyEditText(et_contact)) {
					Toast toast = Toast.makeText(mContext, "Please enter 10 digit contact number.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (spn_appointment_purpose.getSelectedItem().toString().equalsIgnoreCase("Please select")) {
					Toast toast = Toast.makeText(mContext, "Please enter appointment purpose.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (str_date.equalsIgnoreCase("DD-MM-YYYY")) {
					Toast toast = Toast.makeText(mContext, "Please enter appointment date.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (radiogroup.getCheckedRadioButtonId() == -1) {
					Toast toast = Toast.makeText(mContext, "Please select patient type.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (str_from_time.equalsIgnoreCase("Time")) {
					Toast toast = Toast.makeText(mContext, "Please Select Time", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (pday >= selectedDay && pmonth >= selectedMonth && pyear >= selectedYear) {
					// compare the selected hour with the current hour
					if (time1 < time) {
						// Sends the form values in this fixed order with request type 1;
						// valid_date supplies the date and the current user id is appended last.
						RequestResponseHandler.getInstance()
								.performRequest(
										mContext,
										"https://mdz.example/touch/webservice/webservice.php?method=create_appointment&",
										(byte) 1, str_name, str_contact, str_appointment_purpose, valid_date,
										str_from_time, str_to_time, str_description, device_id, file_no, paient_type,
										Calculations.getUserId());
					} else {
						Toast toast = Toast.makeText(mContext, "You can not select past time", Toast.LENGTH_SHORT);

						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				} else {
					// Any date outside the same-day check is sent without comparing hours.
					RequestResponseHandler.getInstance()
							.performRequest(
									mContext,
									"https://mdz.example/touch/webservice/webservice.php?method=create_appointment&",
									(byte) 1, str_name, str_contact, str_appointment_purpose, valid_date,
									str_from_time, str_to_time, str_description, device_id, file_no, paient_type,
									Calculations.getUserId());
				}
				break;

			}
		}
	};

	/**
	 * True when the trimmed text is empty, so input of only spaces counts as empty.
	 */
	private boolean isEmptyEditText(EditText et) {
		return et.getText().toString().trim().length() == 0 ? true : false;
	}

	/**
	 * True for a trimmed length of 10, 11 or 12 characters.
	 */
	private boolean isContectNoEmptyEditText(EditText et) {
		return (et.getText().toString().trim().length() >= 10 && et.getText().toString().trim().length() <= 12) ? true
				: false;

	}

	/**
	 * Formats a 24-hour time with two-digit padding, for example 9 and 5 become "09:05".
	 */
	private OnTimeSetListener timeSetListenerto = new OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			tv_to_time.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
		}
	};

	/**
	 * Same padded 24-hour format as the "to" listener, written to the "from" text.
	 */
	private OnTimeSetListener timeSetListenerfrom = new OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			tv_from_time.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));

		}
	};

	/**
	 * A time picker that snaps the minute field to 30-minute steps each time the user changes it.
	 */
	public static class CustomTimePickerDialog extends TimePickerDialog {
		public static final int TIME_PICKER_INTERVAL = 30;

		private boolean mIgnoreEvent = false;

		public CustomTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		/**
		 * setCurrentMinute fires onTimeChanged again, so mIgnoreEvent stops the nested call from
		 * rounding a second time.
		 */
		public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
			super.onTimeChanged(timePicker, hourOfDay, minute);

			if (!mIgnoreEvent) {
				minute = getRoundedMinute(minute);
				mIgnoreEvent = true;
				timePicker.setCurrentMinute(minute);
				mIgnoreEvent = false;
			}
		}

		/**
		 * Minutes already on a 30-minute boundary pass through unchanged. Otherwise the value
		 * drops to the lower boundary, and only boundary+1 moves up: 31 becomes 60 and then wraps
		 * to 0, while 45 becomes 30.
		 */
		public static int getRoundedMinute(int minute) {
			if (minute % TIME_PICKER_INTERVAL != 0) {
				int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
				minute = minuteFloor
						+ (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : TIME_PICKER_INTERVAL - TIME_PICKER_INTERVAL);
				if (minute == 60)
					minute = 0;
			}

			return minute;
		}

		/**
		 * Uses the same arithmetic as getRoundedMinute on an hour value: 1 becomes 30, 13 becomes
		 * 0, and 0 stays 0.
		 */
		public static int getRoundedHour(int hour) {
			if (hour % TIME_PICKER_INTERVAL != 0) {
				int hourFloor = hour - (hour % TIME_PICKER_INTERVAL);
				hour = hourFloor
						+ (hour == hourFloor + 1 ? TIME_PICKER_INTERVAL : TIME_PICKER_INTERVAL - TIME_PICKER_INTERVAL);
				if (hour == 60)
					hour = 0;
			}

			return hour;
		}
	}

	Spinner spn_appointment_purpose;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public String getTagText() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void taskCompleted(int requestCode, boolean success) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Stores the selected text as the appointment purpose and logs it.
	 */
	@Override
	public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
		str_appointment_purpose = adapterview.getItemAtPosition(position).toString();
		Log.e("str_appointment_purpose", "" + str_appointment_purpose);

	}

	/**
	 * Reformats "HH:mm:ss" into "hh:mm a", for example "14:05:00" becomes "02:05 PM". Input that
	 * does not parse returns an empty string.
	 */
	public static String Convert24to12(String time24) {
		String inputPattern = "HH:mm:ss";
		String outputPattern = "hh:mm a";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String convertedTime = "";
		try {
			date = inputFormat.parse(time24);
			convertedTime = outputFormat.format(date);
			System.out.println("convertedTime : " + convertedTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedTime;
	}

	/**
	 * Handles a file-number lookup reply the same way as the dialog's inline callback, but also
	 * shows "Invalid File Number" when success is not "1".
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public void jsonCallback(String url, JSONObject json, AjaxStatus status) {

		String fname = "", lname = "", contact_no = "", email = "";

		if (json != null) {
			Log.e("Json Response----", json.toString());
			System.out.println("Json Response-----> " + json.toString());
			try {
				if (json.getString("success").equalsIgnoreCase("1")) {

					JSONArray jsonarray = json.getJSONArray("result");
					Log.e("Json Array Size", jsonarray.length() + " " + jsonarray);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jobj = jsonarray.getJSONObject(i);
						fname = jobj.getString("firstname");
						lname = jobj.getString("lastname");
						email = jobj.getString("email");
						contact_no = jobj.getString("contact_no");
					}

					et_name.setText(fname + lname);
					et_contact.setText(contact_no);
					et_email.setText(email);
				} else {
					// The duration argument is passed as 4000 rather than one of the Toast length
					// constants.
					Toast.makeText(getActivity(), "Invalid File Number", 4000).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no JSON, the status code chooses between the busy, not-found and generic error
			// messages.
			if (status.getCode() == 500) {
				Toast.makeText(aq.getContext(), "Server is busy or down. Try again!", Toast.LENGTH_SHORT).show();
			} else if (status.getCode() == 404) {
				Toast.makeText(aq.getContext(), "Resource not found!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(aq.getContext(), "Unexpected Error occured", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Opens a date picker preset to today. On confirm it writes the display text, valid_date and
	 * the three selected* fields, which the submit handler later reads.
	 */
	public void ShowDatePickerDialog() {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and show it
		@SuppressWarnings("deprecation")
		DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), new OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The display form is day-shortmonth-year with an unpadded day, while valid_date
				// adds 1 to the 0-based month, so index 2 becomes "Mar" here and 3 there.
				tv_date.setText(dayOfMonth + "-" + months[monthOfYear] + "-" + year);
				valid_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				selectedYear = year;
				selectedMonth = monthOfYear;
				selectedDay = dayOfMonth;
			}
		}, mYear, mMonth, mDay);

		dpDialog.show();
	}

}
