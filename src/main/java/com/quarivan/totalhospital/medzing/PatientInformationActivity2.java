package com.quarivan.totalhospital.medzing;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.Locale;

/**
 * Home. Logged out it opens the login; logged in it shows the patient and opens the feature
 * screens.
 */
public class PatientInformationActivity2 extends BaseActivity {
    SessionManager sessionManager;
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        if (!sessionManager.isLogin()) {
            startActivity(new Intent(this, LoginScreen.class));
            finish();
            return;
        }
        setLocale(sessionManager.getLanguage());
        setContentView(R.layout.activity_patient_information2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.tv_patient_name)).setText(sessionManager.getFULL_NAME());
        ((TextView) findViewById(R.id.tv_file_no)).setText(getString(R.string.file_no_label, sessionManager.getFileNo()));

        if (getIntent().getBooleanExtra("pakage_expire", false)) {
            Constant.showAlertDialogForexpire(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Home is the bottom of the app: Back leaves it, whatever was opened on the way here.
        finishAffinity();
    }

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
