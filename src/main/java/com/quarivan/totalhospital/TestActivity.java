/*
 * Shows the mynew_design_totall_layout screen and nothing else; it has no state, data loading or
 * input handling.
 */
package com.quarivan.totalhospital;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynew_design_totall_layout);
    }
}
