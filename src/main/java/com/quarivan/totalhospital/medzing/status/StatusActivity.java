/*
 * Shows the logged-in patient's status entries in a list and keeps them current by polling.
 * onCreate binds the views, creates statusList and SessionManager, fetches once, then starts a
 * Timer whose ticks post to the main thread and refetch every 5 s while the network is available.
 * Each successful response rewrites the stored session from patient_basic_info, rebuilds
 * statusList from patient_status and sets a fresh StatusAdapter over that same list. onStop
 * cancels the Timer and onRestart builds a new one, so polling runs only between those callbacks.
 */
package com.quarivan.totalhospital.medzing.status;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends BaseActivity {

    /**
     * Session Manager Class
     */
    SessionManager sessionManager;
    /**
     * Butter Knife Code
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Shared by every poll: cleared and refilled in place on success and handed to each new
     * StatusAdapter.
     */
    ArrayList<Status> statusList;
    /**
     * Replaced on each callAsynchronousTask call; onStop cancels whichever instance is current.
     */
    Timer timer;
    @BindView(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_screen);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both must exist before callStatusWS, whose request reads the session and whose response
        // handler fills statusList.
        statusList = new ArrayList<>();
        sessionManager = new SessionManager(this);
        /**
         * Web Service for Status List
         */
        callStatusWS();
        callAsynchronousTask();
    }

    public void callAsynchronousTask() {
        // Created on the calling thread, the main thread from onCreate or onRestart, so Runnables
        // posted from the Timer's background thread run there.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception in a tick is caught and dropped rather than thrown on the
                        // main thread, and later ticks still run.
                        try {
                            boolean ischeck = NetworkAvailablity.checkNetworkStatus(StatusActivity.this);
                            if (ischeck) {
                                callStatusWS();
                            }


                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // First run after 0 ms, then fixed-delay every 5000 ms, each run timed from when the
        // previous one actually ran, e.g. at about 0, 5 and 10 s.
        timer.schedule(doAsynchronousTask, 0, 5000); //execute in every 5000 ms


    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again, which is why onRestart creates a new one
        // through callAsynchronousTask.
        timer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows an onStop, so the old Timer is already cancelled when this one starts.
        callAsynchronousTask();
    }

    public void callStatusWS() {

        AsyncHttpClient client = new AsyncHttpClient();
        // Up to 2 retries with a 60000 ms (60 s) timeout; a new client is built for each call.
        client.setMaxRetriesAndTimeout(2, 60000);
        String path = "status/";

        String url = WebUrls.getUrl(path);

        final RequestParams params = new RequestParams();
        // The date value is sent as the literal text shown; patient_id and token come from the
        // current session.
        params.put("date", "today ");
        params.put("patient_id", sessionManager.getPatientId());
        params.put("token", sessionManager.getToken());


        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // When response code is 1
                    if (response.getInt("responseCode") == 1) {
                        JSONObject jsonobjresponseData = response.getJSONObject("responseData");
                        // getJSONObject throws JSONException instead of returning null when a key
                        // is missing, so a reply without responseData or patient_basic_info jumps
                        // to the catch before the list changes.
                        JSONObject jsonobjpatient_basic_info = jsonobjresponseData.getJSONObject("patient_basic_info");
                        if (jsonobjpatient_basic_info != null) {
                            statusList.clear();
                            // These values overwrite the stored session on every successful poll,
                            // token included, so later requests use the server's latest token.
                            String patient_id = jsonobjpatient_basic_info.getString("patient_id");
                            String token = jsonobjpatient_basic_info.getString("token");
                            String device_id = jsonobjpatient_basic_info.getString("device_id");
                            String file_no = jsonobjpatient_basic_info.getString("file_no");
                            String first_name = jsonobjpatient_basic_info.getString("first_name");
                            String last_name = jsonobjpatient_basic_info.getString("last_name");
                            String gender = jsonobjpatient_basic_info.getString("gender");
                            String dob = jsonobjpatient_basic_info.getString("dob");
                            String contact = jsonobjpatient_basic_info.getString("contact");
                            String email = jsonobjpatient_basic_info.getString("email");
                            String address = jsonobjpatient_basic_info.getString("address");
                            String city = jsonobjpatient_basic_info.getString("city");
                            String pin_code = jsonobjpatient_basic_info.getString("pin_code");
                            String image = jsonobjpatient_basic_info.getString("image");

                            /**
                             * Create login session
                             * */

                            sessionManager.createSession(patient_id, token, file_no,
                                    first_name, last_name, gender, dob, contact, email, address, city, pin_code,image

                            );
                            sessionManager.setFULL_NAME(jsonobjpatient_basic_info.getString("full_name"));

                        }


                        /**
                         * Array for status
                         */
                        JSONArray jsonArrpatient_status = jsonobjresponseData.getJSONArray("patient_status");
                        // Each patient_status element becomes one Status whose nested status array
                        // becomes its Tasks; e.g. two elements with three tasks each yield two
                        // rows of three tasks.
                        for (int i = 0; i < jsonArrpatient_status.length(); i++) {
                            JSONObject jsonObjectStatus = jsonArrpatient_status.getJSONObject(i);
                            int id = jsonObjectStatus.getInt("id");
                            String review_datetime = jsonObjectStatus.getString("review_datetime");
                            String actual_datetime = jsonObjectStatus.getString("actual_datetime");
                            String expected_time_by_lab = jsonObjectStatus.getString("expected_time_by_lab");
                            JSONArray jsonArrstatus = jsonObjectStatus.getJSONArray("status");

                            /**
                             * Adding Task to the list
                             */

                            ArrayList<Task> taskList = new ArrayList<>();
                            for (int j = 0; j < jsonArrstatus.length(); j++) {
                                JSONObject jsonObjectTask = jsonArrstatus.getJSONObject(j);
                                int taskID = jsonObjectTask.getInt("id");
                                int taskStatus = jsonObjectTask.getInt("status");
                                String taskName = jsonObjectTask.getString("name");
                                // Each task keeps id, name and status; StatusAdapter maps ids 2, 6
                                // and 30 and statuses 0 to 2 to markers.
                                taskList.add(new Task(taskID, taskName, taskStatus));
                            }


                            statusList.add(new Status(id, review_datetime, actual_datetime, expected_time_by_lab, taskList));

                        }

                        // A new adapter over the same statusList replaces the previous one on
                        // every successful poll.
                        StatusAdapter statusAdapter = new StatusAdapter(StatusActivity.this, statusList);
                        listView.setAdapter(statusAdapter);
                    }
                    /**
                     * When response code is 0
                     */
                    else if (response.getInt("responseCode") == 0) {
                        Toast.makeText(StatusActivity.this, response.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                // Shows the generic server-error snackbar; neither statusCode nor the response
                // text is used.
                showSnackBar(coordinatorLayout, getString(R.string.server_error));

            }
        });

    }

}
