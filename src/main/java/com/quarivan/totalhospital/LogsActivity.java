/*
 * Shows a person's glucose and insulin logs as a list, with a glucose chart in a WebView below,
 * and leads to the screen for adding a new log. The session language is applied first, so the
 * strings that follow resolve in that language. The list is built from the static LogsEntityBean
 * parent list by calling taskCompleted with code 11 directly, and tapping a row opens a details
 * dialog for that entry. Both the add button and the plus menu item check packagestatus: "true"
 * shows the expiry alert, and anything else opens GlucoseActivity and finishes this screen. Back
 * first hides the add-logs panel if it is showing.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.adapter.LogsListAdapter;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

import java.util.Locale;

@SuppressLint({ "NewApi", "InflateParams" })
public class LogsActivity extends AppCompatActivity implements TaskCompleteListener {
	ListView list;
	LogsListAdapter adapter;
	Button btn_add_logs, btn_all_logs, btn_sugar_list, btn_insulin_list,
			btn_logs_sugar, btn_logs_insulin;
	String log_type;
	View child;
	RelativeLayout inflate_layout;
	boolean val = true;
	LinearLayout l_layout_add_logs;
	Context mContext;
	private TextView logheader;
	private View plus_btn;
	WebView webviewGlucose;
	// Filled from the "user" extra after the list is built; it is used only to build the chart
	// URL.
	String user_id = "";
	SessionManager sessionManager;
	Locale myLocale;
	// Compared case-insensitively with "true" before any new log may be added.
	String packagestatus;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logs);
		mContext = this;
		sessionManager = new SessionManager(LogsActivity.this);
		// Runs before the title is read, so R.string.Glucose_of resolves in the session language.
		setLocale(sessionManager.getLanguage());
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getResources().getString(R.string.Glucose_of) + " "
				+ sessionManager.getFULL_NAME());
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_add_logs = (Button) findViewById(R.id.btn_add_logs);
		btn_logs_sugar = (Button) findViewById(R.id.btn_add_new_logs_sugar);
		btn_logs_insulin = (Button) findViewById(R.id.btn_add_new_logs_insulin);
		l_layout_add_logs = (LinearLayout) findViewById(R.id.l_layout_add_new_logs);
		list = (ListView) findViewById(R.id.list_logs);
		btn_add_logs.setOnClickListener(addLogsClickListener);
		// Calls its own callback with code 11 to build the list right away from data already held
		// in LogsEntityBean.
		taskCompleted(11, true); // the list, with its rows' details dialog
		webviewGlucose = (WebView) findViewById(R.id.webviewGlucose);
		webviewGlucose.getSettings().setJavaScriptEnabled(true);
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user");
		packagestatus = intent.getStringExtra("packagestatus");
		// A session language of "hi" asks the chart for lang=hi; every other language asks for
		// lang=eng.
		if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {
			webviewGlucose
					.loadUrl("https://portal.clinic.example/app/index.php/webservice/diet/glucose_chart"
							+ "?user_id=" + user_id + "&lang=hi");
		} else {
			webviewGlucose
					.loadUrl("https://portal.clinic.example/app/index.php/webservice/diet/glucose_chart"
							+ "?user_id=" + user_id + "&lang=eng");
		}

	}

	@Override
	public void onBackPressed() {
		// When the add-logs panel is open, back only hides it and the activity stays.
		if (l_layout_add_logs.getVisibility() == View.VISIBLE) {
			l_layout_add_logs.setVisibility(View.GONE);

		} else
			super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Focus is read before the event is dispatched, so the keyboard check runs only when an
		// EditText had focus as the touch arrived.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Maps the raw screen touch into the field's parent coordinates, e.g. screen x 100 and
			// left 20 with a raw touch at 130 give 130 + 20 - 100 = 50, which lies inside a field
			// spanning 20 to 220.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// hide the keyboard when the touch ends outside the focused field
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				// Uses the token of whichever view holds focus after dispatch, since the touch may
				// have moved focus.
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	View.OnClickListener addLogsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add_logs:
				if (packagestatus.equalsIgnoreCase("true")

				) {
					Constant.showAlertDialogForexpire(LogsActivity.this);

				} else {
					Intent i = new Intent(mContext, GlucoseActivity.class);
					// CLEAR_TOP together with finish() keeps a single GlucoseActivity and drops
					// this screen from the back stack.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void taskCompleted(int taskCode, boolean isNetwkAvail) {
		if (taskCode == 11) {
			// The adapter and the click handler both read LogsEntityBean.getParentList(), so a row
			// position indexes the same entry in each.
			adapter = new LogsListAdapter(mContext,
					LogsEntityBean.getParentList());
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							mContext);
					String valueName = "", categroyName = "";
					// Log type "I" (any case) is shown as an insulin dosage; every other type is
					// shown as a sugar value.
					if (LogsEntityBean.getParentList().get(position)
							.getLog_type().equalsIgnoreCase("I")) {
						valueName = "Dosage";
						categroyName = "Insulin";
					} else {
						valueName = "Value";
						categroyName = "Sugar";
					}

					// Both categories put the "(mg/dl)" unit after the value label, followed by
					// date, time, taken time and notes.
					builder1.setTitle(categroyName + " Log Details")
							.setMessage(
									valueName
											+ "(mg/dl)- "
											+ LogsEntityBean.getParentList()
													.get(position).getDosage()
											+ "\n\nDate- "
											+ LogsEntityBean.getParentList()
													.get(position).getDate()
											+ "\n\nTime- "
											+ LogsEntityBean.getParentList()
													.get(position).getTime()
											+ "\n\nTaken Time- "
											+ LogsEntityBean.getParentList()
													.get(position)
													.getTimeTaken()
											+ "\n\nNotes- "
											+ LogsEntityBean.getParentList()
													.get(position).getNotes())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// The dialog is not cancelable, so this OK button is
											// the only way to close it.
											dialog.cancel();
										}
									});

					AlertDialog alert11 = builder1.create();
					alert11.show();

				}

			});

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.plusmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Returns null for null or empty input and otherwise upper-cases only the first character,
	// e.g. "sugar" becomes "Sugar".
	String getUpperCaseString(String name) {
		if (name == null || name.length() == 0)
			return null;
		String head = name.substring(0, 1).toUpperCase();
		String rest = name.substring(1, name.length()).toString();
		name = head + rest;
		return name;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Same package check as the add button, but without CLEAR_TOP; this method returns false
		// whichever item is selected.
		if (id == R.id.plusButton) {
			if (packagestatus.equalsIgnoreCase("true")

			) {
				Constant.showAlertDialogForexpire(LogsActivity.this);

			} else {
				Intent i = new Intent(mContext, GlucoseActivity.class);
				startActivity(i);
				finish();
			}
		}

		return false;
	}

	/**
	 * Auxiliary method to dynamically set language at runtime
	 * 
	 * @param lang
	 *            language code as string
	 */
	public void setLocale(String lang) {
		// Sets the JVM default locale and updates both the activity and base-context resources, so
		// later lookups with a code such as "hi" use that language's resources when they exist.
		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration config = res.getConfiguration();
		config.locale = myLocale;
		res.updateConfiguration(config, dm);
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}
}
