/*
 * Shows the treatment history: once the layout and back-arrow toolbar are in place, an expandable
 * list gets an adapter built from InsulinHistoryEntity's two static lists, insulin rows and
 * comment rows, as they stand at this moment.
 */
package com.quarivan.totalhospital;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarivan.totalhospital.adapter.History_New_Insulin;
import com.quarivan.totalhospital.entity.InsulinHistoryEntity;
import com.quarivan.totalhospital.medzing.BaseActivity;

/** The treatment history that InsulinNewActivity fetched for the patient in extra "user". */
public class History extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// Must follow setContentView, because showToolbarWithBack looks up R.id.toolbar in the
		// inflated layout.
		showToolbarWithBack();
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getResources().getString(R.string.treatment_history));

		ExpandableListView list = (ExpandableListView) findViewById(R.id.lv_history);
		list.setAdapter(new History_New_Insulin(this, InsulinHistoryEntity.getInsulinhistoryList(),
				InsulinHistoryEntity.getCommenthistoryList()));
	}
}
