/*
 * Activity whose onCreate only runs BaseActivity's setup, setting no layout of its own, and which
 * overrides back handling.
 */
package com.quarivan.totalhospital.medzing;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quarivan.totalhospital.medzing.utils.SessionManager;

public class MainActivity extends BaseActivity {
    private TextView ui_hot = null;
    private MenuItem itemMessages;
    private int hot_number = 3;
    private FragmentManager fragmentManager;
    SessionManager session;

    /**
     * The empty body skips super, so pressing Back neither finishes this activity nor returns to
     * the previous screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
