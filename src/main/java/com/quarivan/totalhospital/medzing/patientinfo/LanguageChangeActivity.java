/*
 * Lets the user switch the app between Hindi and English with two radio buttons. onCreate ticks
 * the button for the language stored in SessionManager and only then attaches the check listeners.
 * A later check calls setLocale, which applies the locale, saves it and opens
 * PatientInformationActivity2 in place of this screen. The up arrow also returns to
 * PatientInformationActivity2 instead of only finishing.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.LanguageSession;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.Locale;

public class LanguageChangeActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    AppCompatRadioButton radioenglish,radiohindi;
    Locale myLocale;
         private RadioGroup radioLanguageGroup;
    SessionManager sessionManager;
    LanguageSession sessionLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_change);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(LanguageChangeActivity.this);
        sessionLang = new LanguageSession(this);
        radiohindi = (AppCompatRadioButton) findViewById(R.id.radiohindi);
        radioenglish = (AppCompatRadioButton) findViewById(R.id.radioenglish);
        // Any stored code that contains "hi" selects Hindi, and every other value falls back to
        // English.
        if(sessionManager.getLanguage().contains("hi")){
            radiohindi.setChecked(true);
        }else {
            radioenglish.setChecked(true);
        }

        // The listeners are attached after the initial setChecked so that pre-selecting a button
        // does not fire onCheckedChanged and immediately leave this screen.
        radiohindi.setOnCheckedChangeListener(this);
        radioenglish.setOnCheckedChangeListener(this);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow opens a new PatientInformationActivity2 and closes this screen, and the
        // call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, PatientInformationActivity2.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Besides updating both resource objects and the default locale, this saves lang to
     * SessionManager and LanguageSession and replaces this screen with
     * PatientInformationActivity2, where the new language shows in freshly created screens. Every
     * call ends this activity.
     */
    public void setLocale(String lang) {
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        sessionManager.setLanguage(lang);
        sessionLang.setLang(lang);
        startActivity(new Intent(LanguageChangeActivity.this, PatientInformationActivity2.class));
        finish();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.radiohindi:
                // Acting only when isChecked is true ignores the event from a button being
                // unchecked, so only the button being turned on reaches setLocale.
                if (isChecked) {
                    sessionManager.setLanguage("hi");
                    sessionLang.setLang("hi");
                    setLocale("hi");
                }
                break;
            case R.id.radioenglish:
                if (isChecked) {
                    sessionManager.setLanguage("en");
                    sessionLang.setLang("hi");
                    setLocale("en");

                }
                break;

        }
    }
}
