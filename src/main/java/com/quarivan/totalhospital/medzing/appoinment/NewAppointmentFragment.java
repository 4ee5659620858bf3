/*
 * Shows a form for booking an appointment, prefilled from the stored session, and sends it to the
 * server. onCreateView binds the views, sets up the date picker and the two spinner listeners, and
 * calls AppointmentWS, whose reply fills the time and purpose spinners and may store new patient
 * details in the session. A submit click checks the fields in a fixed order and, when all pass,
 * calls submitContactInfomation with the slot key that the time spinner's listener saved in
 * appointmentTime. A successful save clears the text fields and calls
 * AppointmentScreen.setViewPadePosition.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.status.AppintmentTime;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAppointmentFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores its first argument.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.tv_no_internet)
    TextView tvNoInternet;

    @BindView(R.id.edt_name)
    EditText mName;

    @BindView(R.id.edt_last_name)
    EditText mLastName;

    @BindView(R.id.edt_contact)
    EditText mContact;

    @BindView(R.id.spn_appointment_purpose)
    Spinner mAppointmentPurpose;

    @BindView(R.id.edt_date)
    EditText mDate;

    @BindView(R.id.spn_time)
    Spinner mTime;

    @BindView(R.id.edt_email)
    EditText mEmail;

    @BindView(R.id.sv_mainLayout)
    ScrollView scrollView;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;

    /**
     * Filled from the server's appointment_purpose object; after loading, index 0 holds a
     * placeholder, so spinner position and list index always match.
     */
    ArrayList<AppintmentTime> appointmentList;
    /**
     * Filled from the server's appointment_slot object, with the same placeholder at index 0 as
     * appointmentList.
     */
    ArrayList<AppintmentTime> timeList;

    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    AppointmentTimeAdapter timeAdapter, appointmentAdapter;
    private SessionManager sessionManager;
    /**
     * Key of the last time slot picked at a position above 0. The mTime listener sets it, and
     * submitContactInfomation sends it as the slot.
     */
    private String appointmentTime;

    public NewAppointmentFragment() {

    }

    /**
     * Only param1 is stored in the fragment's arguments, under ARG_PARAM1; param2 does not reach
     * the Bundle.
     */
    public static NewAppointmentFragment newInstance(String param1, String param2) {
        NewAppointmentFragment fragment = new NewAppointmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_appointment, container, false);

        // Every @BindView field is null until this bind runs, so it has to come before any view is
        // touched below.
        ButterKnife.bind(this, view);

        // New empty lists are made on each view creation; AppointmentWS appends the server entries
        // to them and then puts the placeholders in front.
        appointmentList = new ArrayList<AppintmentTime>();
        timeList = new ArrayList<AppintmentTime>();

        // A picked day becomes a four-digit year, two-digit month and two-digit day joined by
        // hyphens, and submit sends that string as the date.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // With TYPE_NULL the soft keyboard does not open, so the field is filled only through the
        // date picker that OnClick shows.
        mDate.setInputType(InputType.TYPE_NULL);

        sessionManager = new SessionManager(getActivity());

        // The fields start from the stored session values, and AppointmentWS may replace those
        // values later.
        mName.setText(sessionManager.getFirstName());
        mLastName.setText(sessionManager.getLastName());
        mContact.setText(sessionManager.getContact());
        mEmail.setText(sessionManager.getEmail());

        // The picker opens on today's year, month and day.
        Calendar newCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            // monthOfYear is zero-based, which matches Calendar.set. newDate keeps the current
            // time of day, but isSameDayOrLater compares only whole dates.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                Date d1 = newDate.getTime();
                long cDateTime = Calendar.getInstance().getTimeInMillis();

                // The date is shown only when isSameDayOrLater passes. Picking today or any later
                // day fills the field; yesterday shows the toast and leaves the previous value.
                if (isSameDayOrLater(d1, cDateTime)) {
                    mDate.setText(dateFormatter.format(newDate.getTime()));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_select_today_date_txt), Toast.LENGTH_SHORT).show();
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // An empty stored patient id means the request goes out with an empty id and an empty
        // token. Otherwise it uses the stored id and token.
        if (sessionManager.getPatientId().equalsIgnoreCase("")) {
            AppointmentWS("", "");
        } else {
            AppointmentWS(sessionManager.getPatientId(), sessionManager.getToken());
        }

        mAppointmentPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected row view can be null, for example before the spinner has laid out a
                // row. The check guards the findViewById call. Position 0 is the placeholder and
                // is drawn grey; any real purpose is drawn in the primary color.
                if (view != null) {
                    TextView tv = view.findViewById(R.id.tv);
                    if (position > 0) {
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    } else {
                        tv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (view != null) {
                    TextView tv = view.findViewById(R.id.tv);
                    // Position 0 is the "Select Time" placeholder, so it leaves appointmentTime
                    // unchanged.
                    if (position > 0) {

                        // The placeholder sits at index 0 in both the list and the adapter, so a
                        // spinner position maps straight to an index. Position 3, for example,
                        // reads the third slot from the server.
                        appointmentTime=timeList.get(position).getKey();
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                    } else {
                        tv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mAppointmentPurpose.setAdapter(appointmentAdapter);

        // The connection is checked only here, at view creation. When offline, the form is hidden
        // and the no-internet text is shown, but AppointmentWS has already been called above.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            scrollView.setVisibility(View.VISIBLE);
            tvNoInternet.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            tvNoInternet.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden again each time the fragment comes back to the foreground.
        Constant.hideKeyBoard(getActivity());
    }

    /**
     * One handler serves both the date field and the submit button, and it switches on the clicked
     * view's id.
     */
    @OnClick({R.id.edt_date, R.id.btn_submit})
    @Nullable
    public void OnClick(View v) {

        switch (v.getId()) {

            case R.id.edt_date:
                datePickerDialog.show();
                break;

            case R.id.btn_submit:

                String name = mName.getText().toString().trim();
                String lastName = mLastName.getText().toString().trim();
                String contact = mContact.getText().toString().trim();
                String date = mDate.getText().toString().trim();
                String email = mEmail.getText().toString().trim();

                // The checks run in order and only the first failure is shown as a snackbar. With
                // an empty last name and no date, for example, only the last-name message appears.
                // The contact check needs at least 10 characters after trimming and accepts longer
                // input. The email is optional and is checked only when it is not empty.
                if (name.isEmpty()) {

                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please enter first name");

                } else if (lastName.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please enter last name");
                } else if (contact.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please enter your mobile number");
                } else if (contact.length() < 10) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please enter your valid 10 digit mobile number");
                } else if (date.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please select appointment date");
                } else if (mTime.getSelectedItemPosition() == 0) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please select time");
                } else if (!email.equalsIgnoreCase("") && !Constant.checkEmail(email)) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout, "Please enter valid email Id");
                } else {

                    // Both branches pass the device id and the source "1". An empty stored patient
                    // id is sent as an empty id and an empty token.
                    if (sessionManager.getPatientId().equalsIgnoreCase("")) {
                        submitContactInfomation("", "", name, lastName, contact, date, email, Utility.getDeviceID(getActivity()), "1");
                    } else {
                        submitContactInfomation(sessionManager.getPatientId(), sessionManager.getToken(), name, lastName, contact, date, email, Utility.getDeviceID(getActivity()), "1");
                    }
                }


                break;
        }
    }

    /**
     * Enqueues the request and returns at once. The callback runs later, so the spinners stay
     * without entries until the reply arrives.
     */
    public void AppointmentWS(String patient_id, String token) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.appointmentget(patient_id, token);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment has left its activity. Returning here
                // avoids calling getActivity() when it would be null.
                if (!isAdded()) {
                    return;
                }
                ((MdzAppointmentActivity) getActivity()).dismissProgress();
                // A null body, a missing key or bad JSON throws into the catch below, which prints
                // the stack trace and leaves both spinners without entries.
                try {
                    String values = response.body().toString();
                    JSONObject jsonObject = new JSONObject(values);

                    int responseCode = jsonObject.getInt("responseCode");

                    // Code 1 fills the spinners and code 0 shows the server's message; any other
                    // code does nothing.
                    if (responseCode == 1) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("responseData");

                        JSONObject time = jsonObject1.getJSONObject("appointment_slot");

                        JSONObject appointmentPurpose = jsonObject1.getJSONObject("appointment_purpose");


                        // When patient_basic_info is present, every field is read with getString.
                        // A missing key throws before the spinner lists are built, so a partial
                        // patient record stops the whole load.
                        if (jsonObject1.has("patient_basic_info")) {
                            JSONObject jsonPatient = jsonObject1.getJSONObject("patient_basic_info");

                            if (jsonPatient != null) {

                                String patient_id = jsonPatient.getString("patient_id");
                                String token = jsonPatient.getString("token");
                                jsonPatient.getString("device_id");
                                String file_no = jsonPatient.getString("file_no");
                                String first_name = jsonPatient.getString("first_name");
                                String last_name = jsonPatient.getString("last_name");
                                String gender = jsonPatient.getString("gender");
                                String dob = jsonPatient.getString("dob");
                                String contact = jsonPatient.getString("contact");
                                String email = jsonPatient.getString("email");
                                String address = jsonPatient.getString("address");
                                String city = jsonPatient.getString("city");
                                String pinCode = jsonPatient.getString("pin_code");
                                String image = jsonPatient.getString("image");

                                sessionManager.createSession(patient_id, token, file_no, first_name, last_name,
                                        gender, dob, contact, email, address, city, pinCode, image);
                                sessionManager.setFULL_NAME(jsonPatient.getString("full_name"));
                            }

                        }

                        // Each key/value pair in appointment_slot becomes one entry; the key is
                        // what submit sends, and the value is the text shown. Entries keep the
                        // order in which the JSON object returns its keys.
                        Iterator iterator = time.keys();

                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();

                            try {
                                String value = time.get(key).toString();
                                timeList.add(new AppintmentTime(key, value));
                            } catch (JSONException e) {
                                // Something went wrong!
                            }
                        }

                        Iterator appointment = appointmentPurpose.keys();

                        while (appointment.hasNext()) {
                            String key1 = (String) appointment.next();
                            try {
                                String value = appointmentPurpose.get(key1).toString();
                                appointmentList.add(new AppintmentTime(key1, value));
                            } catch (JSONException e) {
                                // Something went wrong!
                            }
                        }
                        // The placeholders are put in only after the server entries are read,
                        // which moves those entries to positions 1..n; the placeholder key is
                        // "-1".
                        timeList.add(0, new AppintmentTime("-1", "Select Time"));
                        // The adapters are built only here, so the spinners get their entries only
                        // after a successful reply.
                        timeAdapter = new AppointmentTimeAdapter(getActivity(), timeList);
                        mTime.setAdapter(timeAdapter);
                        appointmentList.add(0, new AppintmentTime("-1", "Please Select"));
                        appointmentAdapter = new AppointmentTimeAdapter(getActivity(), appointmentList);
                        mAppointmentPurpose.setAdapter(appointmentAdapter);

                    } else if (responseCode == 0) {

                        Toast.makeText(getActivity(), jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    ((MdzAppointmentActivity) getActivity()).dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((MdzAppointmentActivity) getActivity()).dismissProgress();
            }
        });

    }

    /**
     * Sends the form to the server together with appointmentTime. The appointmentsave call takes
     * email before contact, which is the reverse of this method's own parameter order.
     */
    public void submitContactInfomation(String patient_id, String token, String name, String lastName,
                                        String contact, String date, String email, String deviceId, String appointmentSource) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.appointmentsave(patient_id, token, name, lastName, email, contact,
                date, appointmentTime, deviceId, appointmentSource);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body or a parse error ends in the catch, which prints the trace and shows
                // the user nothing.
                try {
                    String values = response.body().toString();
                    JSONObject jsonObject = new JSONObject(values);

                    int responseCode = jsonObject.getInt("responseCode");

                    if (responseCode == 1) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("responseData");


                        // Stores patient details in the same way as AppointmentWS, so a booking
                        // made without a session can create one from the reply.
                        if (jsonObject1.has("patient_basic_info")) {
                            JSONObject jsonPatient = jsonObject1.getJSONObject("patient_basic_info");

                            if (jsonPatient != null) {
                                String patient_id = jsonPatient.getString("patient_id");
                                String token = jsonPatient.getString("token");
                                jsonPatient.getString("device_id");
                                String file_no = jsonPatient.getString("file_no");
                                String first_name = jsonPatient.getString("first_name");
                                String last_name = jsonPatient.getString("last_name");
                                String gender = jsonPatient.getString("gender");
                                String dob = jsonPatient.getString("dob");
                                String contact = jsonPatient.getString("contact");
                                String email = jsonPatient.getString("email");
                                String address = jsonPatient.getString("address");
                                String city = jsonPatient.getString("city");
                                String pinCode = jsonPatient.getString("pin_code");
                                String image = jsonPatient.getString("image");

                                sessionManager.createSession(patient_id, token, file_no, first_name, last_name,
                                        gender, dob, contact, email, address, city, pinCode, image);
                                sessionManager.setFULL_NAME(jsonPatient.getString("full_name"));
                            }

                        }


                        Toast.makeText(getActivity(), jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();

                        // Only the text fields are cleared; both spinners keep their current
                        // selections, and appointmentTime keeps its value.
                        mName.setText("");
                        mLastName.setText("");
                        mContact.setText("");
                        mDate.setText("");
                        mEmail.setText("");
                        AppointmentScreen.setViewPadePosition();

                    } else if (responseCode == 0) {
                        Toast.makeText(getActivity(), jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure, the server-error toast appears only while the fragment is
                // still attached.
                if (!isAdded()) {
                    return;
                }
                Constant.showToast(getActivity(), getString(R.string.server_error));
            }
        });

    }

    /**
     * Returns true only when d1 falls on currentTime's day or later; the time of day is ignored.
     * For example, today, tomorrow or a day next year gives true and yesterday gives false.
     */
    private boolean isSameDayOrLater(Date d1, long currentTime) {

        // Starts as false, so any exception below makes the picked date count as too early and be
        // rejected.
        boolean result = false;
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(d1.getTime());

            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(currentTime);

            // A later year always passes; within the same year, the day of the year decides. For
            // example, day 2 of next year against day 365 of this year gives true, and day 40
            // against day 41 of the same year gives false.
            if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR) || c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) >= c2.get(Calendar.DAY_OF_YEAR)) {
                result = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

}
