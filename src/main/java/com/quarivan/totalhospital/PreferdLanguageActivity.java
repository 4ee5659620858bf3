package com.quarivan.totalhospital;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.quarivan.totalhospital.medzing.patientinfo.LanguageChangeActivity;

/**
 * The first choice of language: LanguageChangeActivity's screen, which stores the choice in both
 * sessions, applies it and goes home, with nothing chosen beforehand so that either choice acts.
 */
public class PreferdLanguageActivity extends LanguageChangeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RadioGroup) findViewById(R.id.radioLanguageGroup)).clearCheck();
    }
}
