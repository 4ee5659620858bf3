/*
 * A TabActivity that also acts as a task-completion and click listener; its onCreate runs only the
 * superclass setup and sets no content view, and both callbacks do nothing.
 */
package com.quarivan.totalhospital;

import android.app.ActionBar;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

@SuppressWarnings("deprecation")
public class InsulinTAbActivity extends TabActivity implements TaskCompleteListener,View.OnClickListener{

	private TabHost tabHost;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void taskCompleted(int requestCode, boolean isNetwkAvail) {

	}

	@Override
	public void onClick(View v) {
		
	}

}
