/*
 * A static screen: it inflates the contact layout and adds BaseActivity's toolbar with a back
 * arrow. No data is loaded in code, so the layout alone decides what is shown.
 */
package com.quarivan.totalhospital.medzing.contactus;

import android.os.Bundle;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;

/** The clinic's address, phone and e-mail. */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        showToolbarWithBack();
    }
}
