/*
 * Shows an appointment booking form that is prefilled from the stored session, loads purpose and
 * time choices from the server, and posts the completed form back. onCreateView binds the views
 * and creates the SessionManager before getAppointmentWS reads the patient id and token from it.
 * It also installs spinner listeners that copy the chosen keys into appointmentPurpose and
 * appointmentTime. OnClick checks the fields in a fixed order and then calls submitDataWS, which
 * sends those two keys with the typed values. Both requests replace the stored session with the
 * patient data in the reply, and both need the host activity to be an MdzAppointmentActivity for
 * progress and snackbar calls.
 */
package com.quarivan.totalhospital.medzing.knowledgecenter;

import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.MainActivity;
import com.quarivan.totalhospital.medzing.appoinment.AppointmentTimeAdapter;
import com.quarivan.totalhospital.medzing.appoinment.MdzAppointmentActivity;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.status.AppintmentTime;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosFragment extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;
    /**
     * Backing lists for the two spinners; once loaded, each holds a placeholder at index 0
     * followed by the server entries, so a spinner position indexes straight into its list.
     */
    ArrayList<AppintmentTime> appointmentList;
    ArrayList<AppintmentTime> timeList;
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
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.sv_mainLayout)
    ScrollView scrollView;
    @BindView(R.id.tv_no_internet)
    TextView tvNoInternet;
    /**
     * Keys of the chosen purpose and time, set only by the spinner listeners when a position above
     * 0 is picked; submitDataWS sends them as they stand.
     */
    private String appointmentPurpose;
    private String appointmentTime;
    /**
     * Both adapters are created in getAppointmentWS's success handler from the filled lists.
     */
    AppointmentTimeAdapter timeAdapter, appointmentAdapter;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private SessionManager sessionManager;

    /**
     * Builds the fragment with param1 stored in its argument bundle under ARG_PARAM1.
     */
    public static VideosFragment newInstance(String param1, String param2) {
        VideosFragment viewPagerFragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        viewPagerFragment.setArguments(args);
        return viewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_appointment, container, false);
        // Binding must come before any field access below, since every @BindView field is null
        // until this call.
        ButterKnife.bind(this, view);

        // Fresh lists on each view creation, so the fetch below fills empty lists rather than
        // appending to entries from an earlier view.
        appointmentList = new ArrayList<>();
        timeList = new ArrayList<>();

        // Matches the yyyy-MM-dd text written into mDate, which is later sent as the date
        // parameter.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // The date is only chosen through the picker dialog
        mDate.setInputType(InputType.TYPE_NULL);

        // The session is created before getAppointmentWS, which reads the patient id and token
        // from it, and its stored name, contact and email prefill the form.
        sessionManager = new SessionManager(getActivity());
        mName.setText(sessionManager.getFirstName());
        mLastName.setText(sessionManager.getLastName());
        mContact.setText(sessionManager.getContact());
        mEmail.setText(sessionManager.getEmail());
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date. The listener receives a zero-based month, which
        // Calendar.set also expects, and the formatter prints it one-based, so picking the fourth
        // month, day 9, writes a text ending in -04-09.
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        mDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The fetch is started even when offline; the network check at the end only decides which
        // view is visible.
        getAppointmentWS();
        mAppointmentPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row's TextView is looked up only when a row view was passed in.
                if (view != null) {
                    TextView tv = view.findViewById(R.id.tv);
                    // Position 0 is the placeholder: it turns the text grey and leaves
                    // appointmentPurpose as it was, so OnClick checks the spinner position rather
                    // than this field. Position 2, for example, reads the key of the second server
                    // entry, because the placeholder shifts every entry up by one.
                    if (position > 0) {
                        appointmentPurpose = appointmentList.get(position).getKey();
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    } else
                        tv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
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
                    // Same scheme as the purpose spinner: a position above 0 stores that slot's
                    // key in appointmentTime, and position 0 only greys the text.
                    if (position > 0) {
                        appointmentTime = timeList.get(position).getKey();
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    } else
                        tv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAppointmentPurpose.setAdapter(appointmentAdapter);

        // Offline shows the no-internet text and hides the form; online does the reverse.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            scrollView.setVisibility(View.VISIBLE);
            tvNoInternet.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            tvNoInternet.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Handles both the submit button and the date field, which the binding class wires to this
     * method.
     */
    @OnClick({R.id.btn_submit, R.id.edt_date})
    @Nullable
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String name = mName.getText().toString().trim();
                String lastName = mLastName.getText().toString().trim();
                String contact = mContact.getText().toString().trim();
                String date = mDate.getText().toString().trim();
                String email = mEmail.getText().toString().trim();
                // Checks run in this order and only the first failure is shown. A contact shorter
                // than 10 characters fails, so 98765 is rejected while any 10 or more characters
                // pass. The spinners fail at position 0, or at -1 when nothing is selected.
                if (name.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter first name");
                } else if (lastName.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter last name");
                } else if (contact.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter your mobile number");
                } else if (contact.length() < 10) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter your valid 10 digit mobile number");
                } else if (mAppointmentPurpose.getSelectedItemPosition() <= 0) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please select appointment purpose");
                } else if (date.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please select appointment date");
                } else if (mTime.getSelectedItemPosition() <= 0) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please select time");
                } else if (email.isEmpty()) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter your email Id");
                } else if (!Constant.checkEmail(email)) {
                    ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,"Please enter valid email Id");
                } else {
                    // Reached only when every check passed; the purpose and time keys are read
                    // from fields inside submitDataWS, not passed here.
                    submitDataWS(name, lastName, contact, date, email);
                }
                break;
            case R.id.edt_date:
                // mDate takes no keyboard input, so this dialog is the only way to fill it.
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the patient id and token to load the form options, and also refreshes the stored
     * session from the reply.
     */
    public void getAppointmentWS() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Up to 2 retries, with a 60000 ms timeout.
        client.setMaxRetriesAndTimeout(2, 60000);
        String url = WebUrls.getUrl("appointment/add/");
        final RequestParams params = new RequestParams();
        params.put("patient_id", sessionManager.getPatientId());
        params.put("token", sessionManager.getToken());

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Shows progress through the host activity, which must be an
                // MdzAppointmentActivity or the cast throws.
                super.onStart();
                ((MdzAppointmentActivity) getActivity()).showProgress(getString(R.string.please_wait));
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and after failure, so the progress dialog is
                // dismissed either way while the fragment is still attached.
                super.onFinish();
                if (isAdded()) {
                    ((MdzAppointmentActivity) getActivity()).dismissProgress();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The reply can arrive after the fragment is detached; returning then avoids
                // touching an absent activity or views.
                if (!isAdded()) {
                    return;
                }
                try {

                    // responseCode 1 is success and 0 shows the server message; any other code
                    // shows nothing.
                    if (response.getInt("responseCode") == 1) {
                        JSONObject responseObject = response.getJSONObject("responseData");
                        JSONObject patientObject = responseObject.getJSONObject("patient_basic_info");
                        JSONObject appointmentTimeObject = responseObject.getJSONObject("appointment_slot");
                        // This local appointmentPurpose hides the String field of the same name
                        // for the rest of this handler.
                        JSONObject appointmentPurpose = responseObject.getJSONObject("appointment_purpose");

                        if (patientObject != null) {
                            String patientId = patientObject.getString("patient_id");
                            String token = patientObject.getString("token");
                            String deviceId = patientObject.getString("device_id");
                            String fileNo = patientObject.getString("file_no");
                            String firstName = patientObject.getString("first_name");
                            String lastName = patientObject.getString("last_name");
                            String gender = patientObject.getString("gender");
                            String dob = patientObject.getString("dob");
                            String contact = patientObject.getString("contact");
                            String email = patientObject.getString("email");
                            String address = patientObject.getString("address");
                            String city = patientObject.getString("city");
                            String pinCode = patientObject.getString("pin_code");
                            String image = patientObject.getString("image");

                            // The stored session is replaced with the server's patient data,
                            // including the token that later requests send.
                            sessionManager.createSession(patientId, token, fileNo,
                                    firstName, lastName, gender, dob,
                                    contact, email, address, city, pinCode, image);
                            sessionManager.setFULL_NAME(patientObject.getString("full_name"));
                        }

                        String key;
                        String value;
                        // Each slot becomes one AppintmentTime of key and display text; the inner
                        // catch skips only an entry whose value fails, so the rest still load.
                        Iterator<String> iter = appointmentTimeObject.keys();
                        while (iter.hasNext()) {
                            key = iter.next();
                            try {
                                value = appointmentTimeObject.get(key).toString();
                                timeList.add(new AppintmentTime(key, value));
                            } catch (JSONException e) {
                            }
                        }
                        // Purposes load the same way into appointmentList.
                        Iterator<String> iter2 = appointmentPurpose.keys();
                        while (iter2.hasNext()) {
                            key = iter2.next();
                            try {
                                value = appointmentPurpose.get(key).toString();
                                appointmentList.add(new AppintmentTime(key, value));
                            } catch (JSONException e) {
                            }
                        }
                        // Position 0 holds a placeholder meaning "nothing selected"
                        timeList.add(0, new AppintmentTime("-1", "Select Time"));
                        // The placeholder is inserted after loading so it sits at index 0,
                        // matching the listeners' position > 0 rule; with three slots the spinner
                        // shows four rows.
                        timeAdapter = new AppointmentTimeAdapter(getActivity(), timeList);
                        mTime.setAdapter(timeAdapter);

                        // Same placeholder rule for purposes; this adapter is what fills the
                        // purpose spinner with choices.
                        appointmentList.add(0, new AppintmentTime("-1", "Please Select"));
                        appointmentAdapter = new AppointmentTimeAdapter(getActivity(), appointmentList);
                        mAppointmentPurpose.setAdapter(appointmentAdapter);

                    } else if (response.getInt("responseCode") == 0) {
                        // The server's message is shown and both spinners are left without
                        // choices.
                        Toast.makeText(getActivity(), response.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type anywhere in the reply ends parsing here. Entries
                    // already added stay in the lists, but no adapter is set if the failure comes
                    // before it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failures show a generic server error in the snackbar.
                if (!isAdded()) {
                    return;
                }
               ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,getString(R.string.server_error));
            }
        });
    }

    /**
     * Posts the form. First name, last name, contact, date and email come from the caller; purpose
     * and time come from the keys the spinner listeners stored.
     */
    public void submitDataWS(String firstName, String lastName, String contact, String date,
                             String email) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(2, 60000);
        String url = WebUrls.getUrl("appointment/save/");
        final RequestParams params = new RequestParams();
        params.put("patient_id", sessionManager.getPatientId());
        params.put("token", sessionManager.getToken());
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("email", email);
        params.put("contact", contact);
        params.put("purpose", appointmentPurpose);
        params.put("date", date);
        params.put("time", appointmentTime);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                ((MdzAppointmentActivity) getActivity()).showProgress(getString(R.string.please_wait));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isAdded()) {
                    ((MdzAppointmentActivity) getActivity()).dismissProgress();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                try {

                    // On success the session is rewritten from the reply, MainActivity is started
                    // and the message is shown. On code 0 only the message appears and the form
                    // stays.
                    if (response.getInt("responseCode") == 1) {
                        JSONObject responseObject = response.getJSONObject("responseData");
                        JSONObject patientObject = responseObject.getJSONObject("patient_basic_info");

                        if (patientObject != null) {
                            String patientId = patientObject.getString("patient_id");
                            String token = patientObject.getString("token");
                            String deviceId = patientObject.getString("device_id");
                            String fileNo = patientObject.getString("file_no");
                            String firstName = patientObject.getString("first_name");
                            String lastName = patientObject.getString("last_name");
                            String gender = patientObject.getString("gender");
                            String dob = patientObject.getString("dob");
                            String contact = patientObject.getString("contact");
                            String email = patientObject.getString("email");
                            String address = patientObject.getString("address");
                            String city = patientObject.getString("city");
                            String pinCode = patientObject.getString("pin_code");
                            String image = patientObject.getString("image");

                            sessionManager.createSession(patientId, token, fileNo,
                                    firstName, lastName, gender, dob,
                                    contact, email, address, city, pinCode, image);
                            sessionManager.setFULL_NAME(patientObject.getString("full_name"));
                        }

                        // The current activity is not finished here; MainActivity is started on
                        // top of it.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        Toast.makeText(getActivity(), response.getString("responseMessage"), Toast.LENGTH_SHORT).show();

                    } else if (response.getInt("responseCode") == 0) {
                        Toast.makeText(getActivity(), response.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                ((MdzAppointmentActivity) getActivity()).showSnackBar(coordinatorLayout,getString(R.string.server_error));
            }
        });
    }
}
