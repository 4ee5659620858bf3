/*
 * Shows the signed-in patient's appointment history. onCreate sets up the toolbar, shows either
 * the list container or a no-internet message, then calls tracAppointmentWS. That method sends an
 * asynchronous request with the stored patient id and token, the Firebase token and the device id.
 * Its callback may refresh the stored session from the reply, turns each appointment into a
 * TrackAppointment in trackList, and binds a TrackAdapter over that list.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApoitmentHistoryActivity extends BaseActivity{
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.tv_no_internet)
    TextView tvNoInternet;
    @BindView(R.id.ll_container)
    LinearLayout linearLayout;
    @BindView(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apoitment_history);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(sessionManager.getFULL_NAME());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list must exist before the request below, because the response callback appends to
        // it. It is never cleared, so each successful reply adds its rows after any rows already
        // held.
        trackList = new ArrayList<TrackAppointment>();

        // The network check only toggles which view is visible. The request below is sent either
        // way, and a failed send ends in onFailure.
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            linearLayout.setVisibility(View.VISIBLE);
            tvNoInternet.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
            tvNoInternet.setVisibility(View.VISIBLE);
        }

        tracAppointmentWS(sessionManager.getPatientId(), sessionManager.getToken(), FirebaseInstanceId.getInstance().getToken());
    }

    ArrayAdapter<TrackAppointment> trackAdapter;
    /**
     * Backing list handed to TrackAdapter, holding parsed appointments in the order the reply
     * lists them.
     */
    ArrayList<TrackAppointment> trackList;

    public void tracAppointmentWS(String patient_id, String token, String device_id) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Four ids go out: patient id and token from the session, the Firebase instance token, and
        // the id from Utility.getDeviceID. enqueue returns at once and the callback runs later.
        Call<JsonObject> call = api.tracAppointment(patient_id, token, device_id, Utility.getDeviceID(this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closed first so the progress indicator goes away on every received reply,
                // including ones that fail to parse.
                dismissProgress();
                try {
                    // For a non-success HTTP status Retrofit leaves body() null, so toString
                    // throws here and the catch block shows the server-error toast.
                    JSONObject reader = new JSONObject(response.body().toString());
                    // Only code 1 fills the list and code 0 shows the server's message. Any other
                    // code does nothing visible.
                    if (reader.getInt("responseCode") == 1) {
                        JSONObject responseData = reader.getJSONObject("responseData");
                        // The appointment array is required. If it is absent, getJSONArray throws
                        // before the session refresh below, so neither the session nor the list
                        // changes.
                        JSONArray tracAppointmentInfo = responseData.getJSONArray("appointment");
                        // Basic info is optional. When it is present, every key read below must
                        // exist, because getString throws on a missing key and sends control to
                        // the catch before any appointment is added.
                        if(responseData.has("patient_basic_info")){
                            JSONObject objBasicInfo = responseData.getJSONObject("patient_basic_info");
                            if(objBasicInfo != null) {
                                String patient_id = objBasicInfo.getString("patient_id");
                                String token = objBasicInfo.getString("token");
                                String device_id = objBasicInfo.getString("device_id");
                                String file_no = objBasicInfo.getString("file_no");
                                String first_name = objBasicInfo.getString("first_name");
                                String last_name = objBasicInfo.getString("last_name");
                                String gender = objBasicInfo.getString("gender");
                                String dob = objBasicInfo.getString("dob");
                                String contact = objBasicInfo.getString("contact");
                                String address = objBasicInfo.getString("address");
                                String city = objBasicInfo.getString("city");
                                String pin_code = objBasicInfo.getString("pin_code");
                                String image = objBasicInfo.getString("image");
                                // The session is overwritten with the server's copy and the full
                                // name is updated. The title set in onCreate keeps the old name.
                                sessionManager.createSession(patient_id, token, file_no, first_name, last_name, gender, dob, contact, objBasicInfo.getString("email"), address, city, pin_code, image);
                                sessionManager.setFULL_NAME(objBasicInfo.getString("full_name"));
                            }

                        }
                        for (int i = 0; i < tracAppointmentInfo.length(); i++) {
                            JSONObject e = tracAppointmentInfo.getJSONObject(i);
                            String id = e.getString("id");
                            String first_name = e.getString("first_name");
                            String last_name = e.getString("last_name");
                            String status = e.getString("status");
                            String time = e.getString("time");
                            String date = e.getString("date");
                            String mobile = e.getString("contact");
                            // The seventh argument is always an empty string. Date is passed
                            // before time, the reverse of the order they are read.
                            TrackAppointment track = new TrackAppointment(id,first_name,last_name,date,time,status,"", mobile);
                            trackList.add(track);
                        }
                        // A new adapter is built on each successful reply and replaces any
                        // previous adapter on the list.
                        TrackAdapter adapter = new TrackAdapter(ApoitmentHistoryActivity.this, trackList);
                        mListView.setAdapter(adapter);

                    } else if (reader.getInt("responseCode") == 0) {
                        Toast.makeText(ApoitmentHistoryActivity.this, reader.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any JSON or null error lands here. The list keeps whatever it held before
                    // this reply, minus nothing, plus any rows appended before the failing entry.
                    e.printStackTrace();
                    dismissProgress();
                    Constant.showToast(ApoitmentHistoryActivity.this, getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on a network failure or a reply that cannot be converted. Only a generic
                // toast is shown and the list stays as it was.
                dismissProgress();
                Constant.showToast(ApoitmentHistoryActivity.this, getString(R.string.server_error));
            }
        });
    }
}
