package com.quarivan.totalhospital;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.adapter.History_New_Insulin;
import com.quarivan.totalhospital.entity.InsulinHistoryEntity;

/** The treatment history that InsulinNewActivity fetched for the patient in extra "user". */
public class History extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getResources().getString(R.string.treatment_history));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ExpandableListView list = (ExpandableListView) findViewById(R.id.lv_history);
		list.setAdapter(new History_New_Insulin(this, InsulinHistoryEntity.getInsulinhistoryList(),
				InsulinHistoryEntity.getCommenthistoryList()));
	}
}
