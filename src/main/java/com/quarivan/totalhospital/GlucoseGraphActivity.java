/*
 * Shows the current patient's glucose chart as a server page in a WebView, built from the
 * session's patient id and token with log type S. A spinner picks a range: index 0 loads the page
 * without a day parameter, and indices 1 to 7 add day=1, 3, 7, 14, 15, 30 or 90. onCreate first
 * loads the page without a range and then selects index 5, after which the selection listener
 * reloads the chart with day=15.
 */
package com.quarivan.totalhospital;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class GlucoseGraphActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    WebView webviewglucose;
    Spinner spinner;
    /**
     * Keeps the last mapped day count between selections; it starts at 0.
     */
    int days;
    SessionManager sessionManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_graph);

        sessionManager = new SessionManager(GlucoseGraphActivity.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView titleTv= (TextView) findViewById(R.id.title);
        titleTv.setText(sessionManager.getFULL_NAME());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webviewglucose = (WebView) findViewById(R.id.webviewglucose);
        // JavaScript is turned on for the chart page loaded here.
        webviewglucose.getSettings().setJavaScriptEnabled(true);
        String url = "https://clinic.example/mdz/index.php/webservice/diet/glucose_graph?patient_id=" + sessionManager.getPatientId() + "&token=" + sessionManager.getToken() + "&log_type=S";
        // The session token is kept out of the log
        Log.v("Url", url.substring(0, url.indexOf("&token=")));
        webviewglucose.loadUrl(url);

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        List<String> lables = new ArrayList<>();
        lables.add("Filter day wise");
        lables.add("1 Day");
        lables.add("Last 3 Days");
        lables.add("Last 7 Days");
        lables.add("Last 14 Days");
        lables.add("Last 15 Days");
        lables.add("Last 1 Month");
        lables.add("Last 3 Month");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        adapter.setDropDownViewResource(R.layout.custom_spinner_item);

        spinner.setAdapter(adapter);
        // Index 5 is "Last 15 Days", so the default range is 15 days.
        spinner.setSelection(5);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long idd) {

        // The spinner's current position is read here and not the position argument; both name the
        // item just selected.
        if (spinner.getSelectedItemPosition() == 0) {
            String url = "https://clinic.example/mdz/index.php/webservice/diet/glucose_graph?patient_id=" + sessionManager.getPatientId() + "&token=" + sessionManager.getToken() + "&log_type=S";
            // As in onCreate, only the part before the token is logged.
            Log.v("Url", url.substring(0, url.indexOf("&token=")));
            webviewglucose.loadUrl(url);
        } else {
            // Each position maps to a day count in label order, e.g. position 6, "Last 1 Month",
            // gives days = 30.
            if (spinner.getSelectedItemPosition() == 1) {
                days = 1;
            } else if (spinner.getSelectedItemPosition() == 2) {
                days = 3;

            } else if (spinner.getSelectedItemPosition() == 3) {
                days = 7;

            } else if (spinner.getSelectedItemPosition() == 4) {
                days = 14;

            } else if (spinner.getSelectedItemPosition() == 5) {
                days = 15;

            } else if (spinner.getSelectedItemPosition() == 6) {
                days = 30;

            } else if (spinner.getSelectedItemPosition() == 7) {
                days = 90;

            }
            String finalUrl = "https://clinic.example/mdz/index.php/webservice/diet/glucose_graph?patient_id=" + sessionManager.getPatientId() + "&token=" + sessionManager.getToken() + "&log_type=S&day=" + days;
            webviewglucose.loadUrl(finalUrl);
            // The token is cut from the logged URL and the day parameter is added back, since it
            // sat after the token.
            Log.v("Urlday", finalUrl.substring(0, finalUrl.indexOf("&token=")) + "&day=" + days);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
