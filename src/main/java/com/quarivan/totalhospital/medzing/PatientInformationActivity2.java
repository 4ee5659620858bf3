/*
 * Serves as the app's home screen. Without a login it starts LoginScreen and finishes before any
 * layout is set. Otherwise it applies the stored language, fills the patient's name and file
 * number from SessionManager, and wires buttons that start the dashboard, diet chart, status and
 * package-details screens through startBaseActivity. Two Intent extras can also raise the
 * package-expiry alert or open the notification list on top of home. Back closes every screen in
 * the task.
 */
package com.quarivan.totalhospital.medzing;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.PackageDetailsActivity;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.status.StatusActivity;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.mydietscreen.DietChartActivity;

import java.util.Locale;

/**
 * Home. Logged out it opens the login; logged in it shows the patient and opens the feature
 * screens.
 */
public class PatientInformationActivity2 extends BaseActivity {
    /**
     * Read again inside the click lambdas, so values such as the patient id are taken when a
     * button is tapped, not when the screen was built.
     */
    SessionManager sessionManager;
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // The return stops the rest of onCreate, which assumes a logged-in session and an inflated
        // layout, from running on a screen that is already finishing.
        if (!sessionManager.isLogin()) {
            startActivity(new Intent(this, LoginScreen.class));
            finish();
            return;
        }
        // Runs before setContentView so the layout's strings are inflated in the stored language
        // rather than the previous one.
        setLocale(sessionManager.getLanguage());
        setContentView(R.layout.activity_patient_information2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.tv_patient_name)).setText(sessionManager.getFULL_NAME());
        ((TextView) findViewById(R.id.tv_file_no)).setText(getString(R.string.file_no_label, sessionManager.getFileNo()));
        // Started through startBaseActivity like the other feature buttons, so BaseActivity
        // decides how the screen is opened.
        findViewById(R.id.btn_dashboard).setOnClickListener(v -> startBaseActivity(new Intent(this, com.quarivan.totalhospital.DashboardSecondActivity.class)));

        // The extra key is spelled as it stands and must match the sender exactly; GlucoseTest
        // expects it as true when a save is refused for an expired package.
        if (getIntent().getBooleanExtra("pakage_expire", false)) {
            Constant.showAlertDialogForexpire(this);
        }
        findViewById(R.id.btn_diet_chart).setOnClickListener(v -> startBaseActivity(new Intent(this, DietChartActivity.class)));
        findViewById(R.id.btn_status).setOnClickListener(v -> startBaseActivity(new Intent(this, StatusActivity.class)));
        View packageDetails = findViewById(R.id.btn_package_details);
        // A true getPackage() hides the package-details button and false shows it, so the screen
        // can only be opened while getPackage() is false.
        packageDetails.setVisibility(sessionManager.getPackage() ? View.GONE : View.VISIBLE);
        packageDetails.setOnClickListener(v -> startBaseActivity(new Intent(this, PackageDetailsActivity.class)
                .putExtra("ID", sessionManager.getPatientId())));
        // A tapped notification (MyFirebaseMessagingService) opens the list that holds its message.
        if ("Yes".equals(getIntent().getStringExtra("FromNotification"))) {
            // Opened after the home layout is set up, so Back from the notification list lands on
            // a complete home screen.
            startBaseActivity(new Intent(this, NotificationScreen.class));
        }
    }

    /**
     * finishAffinity closes every activity of this task, not just this one, so no earlier screen
     * reappears.
     */
    @Override
    public void onBackPressed() {
        // Home is the bottom of the app: Back leaves it, whatever was opened on the way here.
        finishAffinity();
    }

    /**
     * Sets both the JVM default locale and this activity's resource configuration, so getString
     * and later inflation both use the chosen language.
     */
    public void setLocale(String lang) {
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
