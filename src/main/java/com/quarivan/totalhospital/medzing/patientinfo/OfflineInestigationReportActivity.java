/*
 * Lists the image records kept in the local database. onCreate reads every row through
 * DatabaseHandler.getAllImageData once and hands the list to ImgListAdapter, which is shown in a
 * vertical RecyclerView.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;

import java.util.ArrayList;

public class OfflineInestigationReportActivity extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    ArrayList<ImageBean> imagelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_inestigation_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow behaves the same as the system Back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        databaseHandler=new DatabaseHandler(this);
        // The rows are read on the main thread once per onCreate, so records added while the
        // screen is open are not shown until it is recreated.
        imagelist=databaseHandler.getAllImageData();
        final ImgListAdapter mAdapter = new ImgListAdapter(this, imagelist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
}
