package com.quarivan.totalhospital.medzing.appoinment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

/**
 * Appointments: hosts AppointmentScreen with its "new" and "track" tabs. The track tab's status
 * updates report back here, and the tabs are then rebuilt so the list shows the new status.
 */
public class MdzAppointmentActivity extends BaseActivity implements TaskCompleteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdz_appointment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AppointmentScreen()).commit();
        }
    }

    @Override
    public void taskCompleted(int task, boolean status) {
        AppointmentScreen.setViewPadePosition();
    }
}
