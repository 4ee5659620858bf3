/*
 * Lets the user pick a new date and a half-hour start slot for an existing appointment, then sends
 * them as a pending update. onCreate fills the time spinner, reads the appointment id from the
 * launching Intent, and routes the submit button, calendar icon and date text through one shared
 * click listener. The date picker callback stores the chosen date both as display text and as
 * separate year, month and day fields. Submit checks those fields and the spinner text, then sends
 * the update with request code 3, which taskCompleted matches.
 */
package com.quarivan.totalhospital;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewAppointmentDialog extends FragmentActivity implements TaskCompleteListener {
    TextView tv_date;
    Button btn_submit;
    /**
     * str_from_time holds the text of the spinner's current item and is set by the selection
     * listener in onCreate.
     */
    String str_from_time, str_to_time;
    private DatePickerDialog dialog;
    String str_date;
    String apt_id;
    /**
     * Short month names are indexed by the DatePicker's zero-based month, so month 0 gives "Jan"
     * and month 11 gives "Dec".
     */
    String[] months = {"Jan", "Feb", "Mar", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    Context mContext;
    private Spinner timeFrom;
    ImageView imv_calendar;
    /**
     * selectedYear, selectedMonth and selectedDay are written only by the date picker callback and
     * are compared against today on submit; they stay 0 until a date is picked.
     */
    private int selectedYear, selectedDay, selectedMonth, mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_appointment_new_time);
        mContext = this;
        tv_date = (TextView) findViewById(R.id.tv_new_date_appointment);
        btn_submit = (Button) findViewById(R.id.btn_new_appointment_submit);
        imv_calendar = (ImageView) findViewById(R.id.imv_new_calendar);
        List<String> time = new ArrayList<String>();
        timeFrom = (Spinner) findViewById(R.id.tv_time_from_appointment_dialog);

        // Position 0 is the placeholder "Time", which submit treats as no choice. Every other
        // entry begins with a two-digit hour that submit parses.
        time.add("Time");
        time.add("08:00 AM");
        time.add("08:30 AM");
        time.add("09:00 AM");
        time.add("09:30 AM");
        time.add("10:00 AM");
        time.add("10:30 AM");
        time.add("11:00 AM");
        time.add("11:30 AM");
        time.add("12:00 PM");
        time.add("12:30 PM");
        time.add("01:00 PM");
        time.add("01:30 PM");
        time.add("02:00 PM");
        time.add("02:30 PM");
        time.add("03:00 PM");
        time.add("05:00 PM");
        time.add("05:30 PM");
        time.add("06:00 PM");
        time.add("06:30 PM");
        time.add("07:00 PM");
        time.add("07:30 PM");
        time.add("08:00 PM");
        // The closed spinner uses the custom time_txt layout, while the open list uses the system
        // dropdown item layout.
        ArrayAdapter fromadapter = new ArrayAdapter(mContext, R.layout.time_txt, time);
        fromadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFrom.setAdapter(fromadapter);
        final Calendar c = Calendar.getInstance();
        Bundle extras = getIntent().getExtras();
        // The caller must put "apt_id" in the Intent. If the activity was started with no extras
        // at all, getExtras returns null and this line throws.
        apt_id = extras.getString("apt_id");
        btn_submit.setOnClickListener(l);
        imv_calendar.setOnClickListener(l);
        tv_date.setOnClickListener(l);

        timeFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Stores the visible text, for example "02:30 PM", which submit later parses for
                // its hour.
                str_from_time = adapter.getItemAtPosition(position).toString();
                System.out.println("strvalue-----" + str_from_time);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void taskCompleted(int requestCode, boolean isNetwkAvail) {

        // Code 3 matches the request code that submit passes to performRequest; any other code is
        // ignored here.
        if (requestCode == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Appointment");
            builder.setTitle("Your Appointment updated successfully.");
            builder.setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent patInfo = new Intent(mContext, PatientInformationActivity2.class);
                            // CLEAR_TOP brings an existing PatientInformationActivity2 to the top
                            // and drops the activities above it, and finish then removes this
                            // screen as well.
                            patInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(patInfo);
                            finish();

                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }

    }

    /**
     * One listener serves three views and dispatches on the clicked view id. Its time and time1
     * fields keep their values from one click to the next.
     */
    View.OnClickListener l = new View.OnClickListener() {
        private int time, time1;
        private String strTime;

        @Override
        public void onClick(View v) {
            String date = tv_date.getText().toString();
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            final Calendar c = Calendar.getInstance();
            c.get(Calendar.HOUR_OF_DAY);
            c.get(Calendar.MINUTE);

            switch (v.getId()) {

                case R.id.btn_new_appointment_submit:

                    // Parses the two leading hour digits, so "02:30 PM" gives 2. When the
                    // placeholder is selected, time keeps its previous value, but that case ends
                    // in the "Please Select Time" branch below.
                    if (!str_from_time.equalsIgnoreCase("time")) {
                        String str_from = str_from_time.substring(0, 2);
                        time = Integer.parseInt(str_from);
                    }

                    // convert the selected 12-hour value to a 24-hour value
                    if (str_from_time.contains("PM")) {
                        // 12 PM must stay 12, so only hours 1 to 11 gain 12: "02:30 PM" becomes
                        // 14, while "12:30 PM" stays 12. AM hours are left as they are, so "08:00
                        // AM" stays 8.
                        if (time < 12) {
                            time = time + 12;
                        }
                    }
                    // time1 is the current hour on the 24-hour clock, for example 13 in early
                    // afternoon.
                    SimpleDateFormat df = new SimpleDateFormat("HH");
                    strTime = df.format(cal.getTime());
                    time1 = Integer.parseInt(strTime);

                    // str_date stays null until the date picker callback runs, so pressing submit
                    // before picking a date only shows a toast.
                    if (str_date == null) {
                        Toast toast = Toast.makeText(mContext, "Please Select Date", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (!str_from_time.equalsIgnoreCase("Time")) {
                        // This branch is taken when today's day, month and year are each at least
                        // the selected ones, which includes choosing today. The request is then
                        // sent only if the current hour is earlier than the chosen hour: at
                        // current hour 13 a 02:30 PM slot (14) passes, while at hour 14 it is
                        // rejected. Minutes are not compared.
                        if ((day >= selectedDay && month >= selectedMonth && year >= selectedYear)) {
                            if (time1 < time) {
                                // Sends the status "Pending" with the appointment id, chosen date,
                                // times and current user id, tagged with request code 3 as a byte.
                                RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Pending", apt_id, str_date, str_from_time, str_to_time, Calculations.getUserId());
                            } else {
                                Toast toast = Toast.makeText(mContext, "You can not select past time", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } else {
                            // Any other selected date skips the hour check and sends the same
                            // update.
                            RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Pending", apt_id, str_date, str_from_time, str_to_time, Calculations.getUserId());
                        }
                    } else {
                        Toast toast = Toast.makeText(mContext, "Please Select Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    break;
                case R.id.imv_new_calendar:
                    ShowDatePickerDialog();
                    break;
                case R.id.tv_new_date_appointment:
                    ShowDatePickerDialog();
                    break;

            }

        }
    };

    /**
     * Opens a picker preset to today; mYear, mMonth and mDay only supply that starting value.
     */
    public void ShowDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Builds the display text as day-month name-year, so day 5 and month 2
                        // give "5-Mar-" followed by the year. str_date copies this text, so the
                        // request carries the date in this format.
                        tv_date.setText(day + "-"
                                + months[month] + "-" + year);
                        str_date = tv_date.getText().toString();
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = day;
                    }

                }, mYear, mMonth, mDay);
        dpd.show();
    }


}
