/*
 * Shows the knowledge-center menu and opens KnowledgeCenterFragmentScreen with an "index" extra
 * for the tapped tile. A logged-in user gets the full layout with their name and the extra tiles.
 * Anyone else gets a reduced layout that greets a patient, where only the general tile and the
 * back button are wired. Both layouts must contain toolbar, rl_general and back_button, because
 * those views are looked up after either branch. Creating the screen also requests storage write
 * permission through PermissionUtils.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.utils.PermissionUtils;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

/**
 * One listener serves every tile, and onClick tells the tiles apart by view id.
 */
public class KnowledgeCenterScreen extends BaseActivity implements View.OnClickListener {
    RelativeLayout rlGeneral,rlDiet,rlOther, rlImages, rlPDF, rlVideos;
    Button backButton;
    /**
     * Request code that onActivityResult checks for.
     */
    private final int WRITE_EXTERNAL_STORAGE=1;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager=new SessionManager(KnowledgeCenterScreen.this);
        // The diet, videos, PDF, images and other tiles are looked up and wired only in this
        // branch, so those fields stay null for a user who is not logged in.
        if (sessionManager.isLogin()) {
            setContentView(R.layout.knowledge_center_information);
            TextView title=findViewById(R.id.title);
            title.setText(sessionManager.getFULL_NAME());
            rlDiet=findViewById(R.id.rl_diet);
            rlVideos=findViewById(R.id.rl_videos);
            rlPDF=findViewById(R.id.rl_pdf);
            rlImages=findViewById(R.id.rl_images);
            rlOther=findViewById(R.id.rl_other);
            rlDiet.setOnClickListener(this);
            rlVideos.setOnClickListener(this);
            rlPDF.setOnClickListener(this);
            rlImages.setOnClickListener(this);
            rlOther.setOnClickListener(this);
        } else {
            setContentView(R.layout.knowledge_center_new2);
            TextView title=findViewById(R.id.title);
            title.setText(getString(R.string.dear_patient));

        }

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlGeneral=findViewById(R.id.rl_general);

        backButton=findViewById(R.id.back_button);
        rlGeneral.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The permission request uses code 2 (STORAGE_PERMISSION_REQUEST_CODE). The false
        // argument is passed through to PermissionUtils as given.
        PermissionUtils.requestPermission(this, STORAGE_PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
    }

    @Override
    public void onClick(View view) {
        // The target is always KnowledgeCenterFragmentScreen, and only the index differs. Each
        // tile sets its own value, for example rl_images puts 4 and rl_pdf puts 6. The receiving
        // screen reads a missing extra as 0.
        Intent i=null;
        i=new Intent(getApplicationContext(),KnowledgeCenterFragmentScreen.class);
        int pos=0;
        switch (view.getId())
        {
            case R.id.rl_general:pos=0;
                                 i.putExtra("index",pos);
                                 break;
            case R.id.rl_diet: pos=1;
                               i.putExtra("index",pos);
                               break;
            case R.id.rl_videos: pos=2;
                                 i.putExtra("index",pos);
                                 break;
            case R.id.rl_pdf: pos=6;
                              i.putExtra("index",pos);
                              break;
            case R.id.rl_images: pos=4;
                                 i.putExtra("index",pos);
                                 break;
            case R.id.rl_other: pos=5;
                                i.putExtra("index",pos);
                                break;


        }

       startBaseActivity(i);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows a long toast whenever a result for request code 1 returns anything other than
        // RESULT_OK.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.location_permision_text), Toast.LENGTH_LONG).show();
            }
        }
    }
}
