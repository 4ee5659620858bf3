/*
 * Shows a diet form of eight text fields for one date, fills it from the server, and posts it back
 * on save. onCreate copies the two string arguments into fields. onCreateView inflates the layout,
 * binds the fields and the save button, then calls getThreeDietData with the first argument as the
 * date, so the argument and the session must be ready before the view exists. getThreeDietData
 * posts patient id, token and date, and writes the reply into the fields asynchronously. onClick
 * checks that lunch and dinner are non-empty, then passes all eight texts and the same date to
 * ThreeDiteWS.
 */
package com.quarivan.totalhospital.medzing.patientinfo.fragment;

import android.content.Context;
import android.os.Bundle;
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

public class DiteThreeFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the date string sent as diet_date by both requests; it is null when the fragment was
     * created without arguments.
     */
    private String mParam1;
    private String mParam2;
    SessionManager sessionManager;
    /**
     * Bound in onCreateView and then read by onClick and written by the load callback, so both
     * rely on onCreateView having run first.
     */
    EditText edit_wakeup,edit_breakfast,edit_pre_lunch,edit_lunch,edit_evening_snacks,edit_dinner,edit_bed_time,edit_any_time;
    Button btn_save;
    public DiteThreeFragment() {

    }
    /**
     * Stores both strings in the argument bundle, which Android keeps when it recreates the
     * fragment, so onCreate can read them back then.
     */
    public static DiteThreeFragment newInstance(String param1, String param2) {
        DiteThreeFragment fragment = new DiteThreeFragment();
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

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_dite_three, container, false);
        // The session is created here rather than in onCreate, and both request methods read
        // patient id and token from it, so neither may run before this line.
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
        // The load starts while the view is still being returned; its reply arrives later on the
        // callback and fills fields that are already bound.
        getThreeDietData(mParam1);
        return view;
    }

    @Override
    public void onClick(View v) {

        // Only the save button is registered with this listener in the shown code, so the switch
        // has one case.
        switch (v.getId()){
            case R.id.btn_save:
                // equalsIgnoreCase("") matches only the empty string, so a field holding just
                // spaces, e.g. "  ", passes and is sent as is. Lunch is tested before dinner, so
                // with both empty only the lunch message shows.
                if(edit_lunch.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Lunch Field Requried",Toast.LENGTH_LONG).show();
                }else if(edit_dinner.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Dinner Field Requried",Toast.LENGTH_LONG).show();
                }else{
                    // The first argument read in onCreate is reused as diet_date, so saving writes
                    // to the same date the form was loaded from.
                    ThreeDiteWS(edit_wakeup.getText().toString(),edit_breakfast.getText().toString(),edit_pre_lunch.getText().toString(),edit_lunch.getText().toString(),edit_evening_snacks.getText().toString(),edit_dinner.getText().toString(),edit_bed_time.getText().toString(),edit_any_time.getText().toString(),mParam1);
                }
                break;
        }
    }

    /**
     * Posts all eight fields with the patient id and token from the session. The outgoing keys
     * differ from the pdt_ keys read in getThreeDietData, so renaming a field on one side means
     * updating both.
     */
    public void ThreeDiteWS(String wakeup_time,String breakfast,String prelunchsk,String lunch,String evensk,String dinner,String bedtime,String anytime,String diet_date){

        // The application context still shows the reply's toast after the user has left.
        final Context context = getActivity().getApplicationContext();
        AsyncHttpClient client = new AsyncHttpClient();
        // Each request may be retried up to two times, with 60000 ms between attempts.
        client.setMaxRetriesAndTimeout(2, 60000);
        // Saves go to diet/save_diet while loads use diet/add, both resolved through
        // WebUrls.getUrl.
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
                    // Only responseCode 1 produces feedback. Any other code or a missing key ends
                    // without any message; a transport failure shows the server error.
                    if (response.getInt("responseCode") == 1) {

                        Toast.makeText(context,"Your Diet Save successfully",Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // Reached when responseCode is missing or not an integer; only the stack trace
                    // is printed and the user sees nothing.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Both failure overloads show the same message, covering error bodies read as text
                // and those read as JSON.
                Toast.makeText(context,context.getString(R.string.server_error),Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                Toast.makeText(context,context.getString(R.string.server_error),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Loads the stored diet for the given date; it needs no user input and runs as soon as the
     * view is built.
     */
    public void getThreeDietData(String diet_date){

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
                    // Any code other than 1 leaves the fields as the layout inflated them.
                    if (response.getInt("responseCode") == 1) {
                        JSONObject jsonResposeData=response.getJSONObject("responseData");
                        JSONArray diet_detail=jsonResposeData.getJSONArray("diet_detail");
                        // Each array entry overwrites all eight fields, so with two entries the
                        // second one's values remain; an empty array changes nothing.
                        for(int i=0; diet_detail.length()>i;i++){
                            JSONObject jsonObject=diet_detail.getJSONObject(i);
                            // getString throws if a pdt_ key is missing, which stops the loop
                            // partway: with pdt_lunch missing, wakeup, breakfast and pre-lunch get
                            // new values while the rest keep their old ones.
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
            // A failure with a text body is ignored, so the form stays as inflated and no message
            // appears.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

            }
        });
    }
}
