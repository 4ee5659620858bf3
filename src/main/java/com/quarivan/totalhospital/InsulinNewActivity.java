/*
 * Shows a user's latest treatment suggestions from the clinic portal in a WebView and offers a
 * menu action that opens the treatment history. The user id comes from the "user" intent extra and
 * goes into both the page URL and the history request. The page is cached, and when no network is
 * connected the WebView prefers the cached copy. MyBrowser keeps every link inside the same
 * WebView and shows the shared progress dialog while each page loads. The history action clears
 * the static history lists and sends a request tagged 18; a completion with code 18 then opens
 * History with the same user id.
 */
package com.quarivan.totalhospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.entity.InsulinHistoryEntity;
import com.quarivan.totalhospital.entity.InsulinListEntityBean;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsulinNewActivity extends AppCompatActivity implements
		TaskCompleteListener {

	public static final String MyPREFERENCES = "MyPreftest";
	public static final String lastname = "Last_name";
	public static final String firstname = "First_name";
	public static final String userid = "User_id";
	SharedPreferences sharedpreferences;
	ArrayList<InsulinListEntityBean> items = new ArrayList<InsulinListEntityBean>();
	ArrayList<InsulinListEntityBean> treatment = new ArrayList<InsulinListEntityBean>();
	ArrayList<InsulinListEntityBean> create_date = new ArrayList<InsulinListEntityBean>();
	Button history;
	private InsulinNewActivity mContext;
	private TextView insulin_date;
	private WebView htm_txt;
	private String strTreatmant;
	private String date;
	private ProgressDialog mProgressDialog;
	SessionManager sessionManager;
	private Object str;
	private TextView norecords;
	/**
	 * Stays empty unless the intent carries a "user" extra; it is sent as the user_id value in the
	 * portal URL and in the history request.
	 */
	String USERID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insulin_new_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getResources().getString(R.string.mytreatment));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mContext = this;
		sessionManager = new SessionManager(InsulinNewActivity.this);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar_insulin, null);
		Intent i = getIntent();
		if (i.hasExtra("user")) {
			USERID = i.getStringExtra("user");
		}

		final TextView actionBarTitle = (TextView) customView
				.findViewById(R.id.custom_action_bar_title_insulin);
		norecords = (TextView) findViewById(R.id.text_norecords);

		// Uses the session's full name when Calculations holds a first name and a non-empty user
		// id; otherwise it falls back to the first and last names stored in the "USER_ID"
		// preferences file.
		if (Calculations.getFirstName() != null
				&& !(Calculations.getUserId().equals(""))
				&& (Calculations.getFirstName() != null && !(Calculations
						.getUserId().equals("")))) {
			actionBarTitle.setText("Treatment for "
					+ sessionManager.getFULL_NAME());
		} else {
			if (mContext.getSharedPreferences("USER_ID", 0).getString(
					firstname, null) == null
					&& mContext.getSharedPreferences("USER_ID", 0).getString(
							lastname, null) == null) {
				actionBarTitle.setText(("Treatment for"));

			}

			actionBarTitle.setText("Treatment for "
					+ mContext.getSharedPreferences("USER_ID", 0).getString(
							firstname, null)
					+ " "
					+ mContext.getSharedPreferences("USER_ID", 0).getString(
							lastname, null));
		}
		treatment = InsulinListEntityBean.getTreatement();
		htm_txt = (WebView) findViewById(R.id.webView_insulinhtml);

		// One dialog is shared by every page load: MyBrowser shows it when a page starts and
		// dismisses it when the page finishes.
		mProgressDialog = new ProgressDialog(InsulinNewActivity.this,
				R.style.NewDialog);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Must be set before any loadUrl so that the first page and every later link go through
		// MyBrowser.
		htm_txt.setWebViewClient(new MyBrowser());

		// Allows an application cache of 5 * 1024 * 1024 = 5,242,880 bytes, kept in this app's
		// cache directory.
		htm_txt.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
		htm_txt.getSettings().setAppCachePath(
				getApplicationContext().getCacheDir().getAbsolutePath());
		htm_txt.getSettings().setAllowFileAccess(true);
		htm_txt.getSettings().setAppCacheEnabled(true);
		htm_txt.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// With no connected network, LOAD_CACHE_ELSE_NETWORK serves a cached copy even if it is
		// stale, so a page seen earlier still appears offline.
		if (!isNetworkAvailable()) { // loading offline
			htm_txt.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		WebSettings webSettings = htm_txt.getSettings();
		webSettings.setJavaScriptEnabled(true);

		Log.e("Value Stored ", sessionManager.getUSERID().toString());

		// Both branches load the same URL, and only this one also makes the WebView visible; with
		// an empty USERID the URL ends in "user_id=" with no value.
		if (Calculations.getUserId() != null && !USERID.equals("")) {
			htm_txt.loadUrl("https://portal.clinic.example/Clinic_Touch/index.php/admin/sugesion_history_mobile/latest_sugesion_history?user_id="
					+ USERID);
			htm_txt.setVisibility(View.VISIBLE);
		} else {
			// On a null id, a toast and the "no records" text take the place of the WebView, but
			// the load below still runs in the hidden view.
			if (USERID == null) {
				Toast.makeText(getApplicationContext(),
						"No Records are Available", Toast.LENGTH_LONG).show();
				htm_txt.setVisibility(View.GONE);
				norecords.setVisibility(View.VISIBLE);
				
			}
			htm_txt.loadUrl("https://portal.clinic.example/Clinic_Touch/index.php/admin/sugesion_history_mobile/latest_sugesion_history?user_id="
					+ USERID);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history_menu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_history:

			// Both static history lists are emptied before the request, so the history screen
			// shows only what this request returns.
			if (InsulinHistoryEntity.getInsulinhistoryList() != null) {
				InsulinHistoryEntity.getInsulinhistoryList().clear();
				InsulinHistoryEntity.getCommenthistoryList().clear();
			}

			// The byte 18 is the task code that taskCompleted checks before it opens the History
			// screen.
			RequestResponseHandler.getInstance()
					.performRequest(
							mContext,
							"https://portal.clinic.example/Clinic_Touch/webservice/webservice.php?method=treatment_history&",
							(byte) 18, USERID);

			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	String download(String path) throws Exception {
		String pageurl = "https://portal.clinic.example/Clinic_Touch/index.php/admin/sugesion_history_mobile/latest_sugesion_history?user_id="+Calculations.getUserId();
		this.save(path, pageurl);
		for (String url : getImageURLs(pageurl)) {
			this.save(url, getImageName(url));
		}
		convertImageURLs(pageurl);
		return pageurl;
	}

	void save(String from, String to) throws Exception {

		URL url = new URL(from);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.connect();
		save(connection.getInputStream(), to);
	}

	void save(InputStream from, String to) {
	}

	List<String> getImageURLs(String pageurl) {
		return Collections.emptyList();
	}

	String getImageName(String url) {
		return null;
	}

	void convertImageURLs(String pageurl) {
	}
	
	/**
	 * Returns null for null or empty input and otherwise upper-cases only the first character,
	 * e.g. "insulin" becomes "Insulin".
	 */
	String getUpperCaseString(String name) {
		if (name == null || name.length() == 0)
			return null;
		String head = name.substring(0, 1).toUpperCase();
		String rest = name.substring(1, name.length()).toString();
		name = head + rest;
		return name;
	}
	/**
	 * True only when an active network exists and reports itself connected; onCreate uses the
	 * result to pick the WebView cache mode.
	 */
	private boolean isNetworkAvailable() {
		 
	    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	 
	    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) {
	        return true;
	    }
	  return false;
	}
	
	/**
	 * Loads each clicked URL in the same view and returns true, so links never leave the activity
	 * for an external browser.
	 */
	public class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgressDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Acts only on code 18; CLEAR_TOP reuses an existing History instance in the back stack
	 * instead of stacking a second one.
	 */
	@Override
	public void taskCompleted(int taskCode, boolean isNetwkAvail) {

		if (taskCode == 18) {
			Intent i = new Intent(InsulinNewActivity.this, History.class);
			i.putExtra("user", USERID);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
	}
	
}
