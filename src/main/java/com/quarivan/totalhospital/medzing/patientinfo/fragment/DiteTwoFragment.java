/*
 * Lets the user view and edit a diet entry of eight text fields for a date and save it. The date
 * is the first factory argument, copied in onCreate. onCreateView inflates fragment_dite_two,
 * binds the fields, attaches this fragment as the save listener and starts getTwoDietData, whose
 * asynchronous reply fills the fields. On save, onClick requires lunch and dinner, then TwoDiteWS
 * posts every field with patient id, token and the same date. The SessionManager built in
 * onCreateView supplies id and token to both requests, so neither can run before the view is
 * created.
 */
package com.quarivan.totalhospital.medzing.patientinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiteTwoFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView; onClick reads them and the load reply writes them, so both depend on
     * the view having been created.
     */
    EditText edit_wakeup,edit_breakfast,edit_pre_lunch,edit_lunch,edit_evening_snacks,edit_dinner,edit_bed_time,edit_any_time;
    Button btn_save;
    SessionManager sessionManager;
    /**
     * The date argument, used as diet_date for loading and saving; null if no arguments were
     * supplied.
     */
    private String mParam1;
    private String mParam2;

    public DiteTwoFragment() {
    }

    /**
     * Keeps the two strings in the arguments bundle, which Android retains across fragment
     * recreation, so onCreate can read them back then.
     */
    public static DiteTwoFragment newInstance(String param1, String param2) {
        DiteTwoFragment fragment = new DiteTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Logs the date argument at verbose level under the tag mParam1.
            Log.v("mParam1",mParam1);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_dite_two, container, false);
        // Both request methods call getPatientId and getToken on this instance.
        sessionManager=new SessionManager(getActivity());
        edit_wakeup=(EditText)view.findViewById(R.id.edit_wakeup);
        edit_breakfast=(EditText)view.findViewById(R.id.edit_breakfast);
        edit_pre_lunch=(EditText)view.findViewById(R.id.edit_pre_lunch);
        edit_lunch=(EditText)view.findViewById(R.id.edit_lunch);
        edit_evening_snacks=(EditText)view.findViewById(R.id.edit_evening_snacks);
        edit_dinner=(EditText)view.findViewById(R.id.edit_dinner);
        edit_bed_time=(EditText)view.findViewById(R.id.edit_bed_time);
        edit_any_time=(EditText)view.findViewById(R.id.edit_any_time);
        btn_save=(Button)view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // Starts loading right away; the fields show the layout's defaults until the reply
        // arrives.
        getTwoDietData(mParam1);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_save:
                // Only the exact empty string fails; text of spaces such as "  " counts as filled.
                // With lunch and dinner both empty, just the lunch message appears because lunch
                // is tested first.
                if(edit_lunch.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Lunch Field Requried",Toast.LENGTH_LONG).show();
                }else if(edit_dinner.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Dinner Field Requried",Toast.LENGTH_LONG).show();
                }else{
                    // All eight texts are passed in field order, matching the parameter order of
                    // TwoDiteWS, with mParam1 as the date.
                    TwoDiteWS(edit_wakeup.getText().toString(),edit_breakfast.getText().toString(),edit_pre_lunch.getText().toString(),edit_lunch.getText().toString(),edit_evening_snacks.getText().toString(),edit_dinner.getText().toString(),edit_bed_time.getText().toString(),edit_any_time.getText().toString(),mParam1);
                }
             break;
        }
    }
    /**
     * Builds a fresh client and form for each save. The keys sent here differ from the pdt_ keys
     * read by getTwoDietData, so a change to a field needs updating on both sides.
     */
    public void TwoDiteWS(String wakeup_time,String breakfast,String prelunchsk,String lunch,String evensk,String dinner,String bedtime,String anytime,String diet_date){

        // The application context still shows the reply's toast after the user has left.
        final Context context = getActivity().getApplicationContext();
        AsyncHttpClient client = new AsyncHttpClient();
        // Up to two retries, waiting 60000 ms between attempts.
        client.setMaxRetriesAndTimeout(2, 60000);
        // Saves go to diet/save_diet and loads to diet/add, both resolved by WebUrls.getUrl.
        String url = WebUrls.getUrl("diet/save_diet");
        RequestParams params = new RequestParams();

        params.put("patient_id", sessionManager.getPatientId());
        params.put("token", sessionManager.getToken());
        params.put("wakeup", wakeup_time);
        params.put("breakfast",breakfast);
        params.put("pre_lunch",prelunchsk);
        params.put("lunch",lunch);
        params.put("evening_snacks",evensk);
        params.put("dinner",dinner);
        params.put("bed_time",bedtime);
        params.put("any_time",anytime);
        params.put("diet_date",diet_date);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A success message appears only for responseCode 1. Other codes and a missing
                    // key end silently; a network or server failure shows the server error.
                    if (response.getInt("responseCode") == 1) {

                        Toast.makeText(context,"Your Diet Save successfully",Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // Reached when responseCode is absent or not an integer; only the stack trace
                    // is printed.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Same message for both failure overloads, whether the error body came back as
                // text or as JSON.
                Toast.makeText(context,context.getString(R.string.server_error),Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                Toast.makeText(context,context.getString(R.string.server_error),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Loads the saved entry for a date using the same session id and token as saving.
     */
    public void getTwoDietData(String diet_date){

        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(2, 60000);
        String url = WebUrls.getUrl("diet/add");
        RequestParams params = new RequestParams();

        params.put("patient_id", sessionManager.getPatientId());
        params.put("token", sessionManager.getToken());
        params.put("diet_date",diet_date);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // For any code other than 1, the fields keep what the layout inflated.
                    if (response.getInt("responseCode") == 1) {
                        JSONObject jsonResposeData=response.getJSONObject("responseData");
                        JSONArray diet_detail=jsonResposeData.getJSONArray("diet_detail");
                        // Every entry rewrites all eight fields, so with entries A then B the form
                        // ends showing B; an empty array changes nothing.
                        for(int i=0; diet_detail.length()>i;i++){
                            JSONObject jsonObject=diet_detail.getJSONObject(i);
                            // If a pdt_ key is missing, getString throws and the loop stops there:
                            // with pdt_dinner missing, the first five fields hold new values while
                            // dinner, bed time and any time keep their old ones.
                            edit_wakeup.setText(jsonObject.getString("pdt_wakeup"));
                            edit_breakfast.setText(jsonObject.getString("pdt_b_fast"));
                            edit_pre_lunch.setText(jsonObject.getString("pdt_pre_lunch_snacks"));
                            edit_lunch.setText(jsonObject.getString("pdt_lunch"));
                            edit_evening_snacks.setText(jsonObject.getString("pdt_eve_snacks"));
                            edit_dinner.setText(jsonObject.getString("pdt_dinner"));
                            edit_bed_time.setText(jsonObject.getString("pdt_bedtime"));
                            edit_any_time.setText(jsonObject.getString("pdt_anytime"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failure with a text body is swallowed, leaving the form unchanged and showing no
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

            }
        });
    }


}
