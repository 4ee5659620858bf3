/*
 * Builds a profile summary from static MyProfileEntity lists and shows it as a list of header
 * lines. The name and package fields come from the profile list, and when it has several entries
 * the last one wins. Every visit date is joined into one block, each date followed by a newline,
 * and the validity dates come from the last package-date entry. The header strings go to
 * FaqExapandableListAdapter with no child data.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.adapter.FaqExapandableListAdapter;
import com.quarivan.totalhospital.entity.MyProfileEntity;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProfileActivity extends AppCompatActivity {
	ListView expListView;
	View child;
	RelativeLayout inflate_layout;

	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	FaqExapandableListAdapter listAdapter;
	boolean val = true;
	List<MyProfileEntity> profileData = new ArrayList<MyProfileEntity>();
	Context mContext;
	private String firstName, lastName, visitShadule, pkg_name, pkg_id,
			user_id, pak_date, exp_date;
	String user_name;
	private StringBuilder strBuilder;
	private String pay;
	private String expiryDate;
	/**
	 * Static, and replaced with the "MyPrefs" preferences each time onCreate runs.
	 */
	public static SharedPreferences sharedpreferences;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		mContext = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getResources().getString(R.string.Profile));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Each pass overwrites the fields, so only the last entry's values remain; with an empty
		// list they stay null.
		profileData = MyProfileEntity.getParentList();
		strBuilder = new StringBuilder();
		for (MyProfileEntity userdata : profileData) {
			firstName = userdata.getFirstname();
			lastName = userdata.getLastname();

			pay = userdata.getPay();
			pkg_name = userdata.getName();
			pkg_id = userdata.getPkg_id();
			user_id = userdata.getUser_id();
			Log.e("First", "" + firstName);
			Log.e("lastName ", "" + lastName);
			
		}

		Log.e("First Name ", "" + firstName);
		Log.e("lastName ", "" + lastName);
		Log.e("pkg_name", "" + pkg_name);

		// Two visit dates d1 and d2 produce "d1\nd2\n" for the consultation schedule line.
		for (MyProfileEntity userdata : MyProfileEntity.getFinal_vist_date()) {

			strBuilder.append(userdata.getFinal_date());
			strBuilder.append("\n");
		}
		for (MyProfileEntity userdate : MyProfileEntity.getPakDate()) {
			pak_date = userdate.getPak_date();
			exp_date = userdate.getExp_date();

		}

		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The stored name is read only when both the name and password keys exist; otherwise
		// user_name keeps its previous value.
		if (sharedpreferences.contains("nameKey")
				&& sharedpreferences.contains("passwordKey")) {
			user_name = sharedpreferences.getString("nameKey", "name");

		}
		expListView = (ListView) findViewById(R.id.myprofile_lvExp);

		listDataHeader = new ArrayList<String>();

		// With an empty profile list both names are null, capitalizeFirstLetter passes null
		// through, and string concatenation renders the header as the text null twice.
		listDataHeader
		.add(""
				+ (capitalizeFirstLetter(firstName)
						+ " " + capitalizeFirstLetter(lastName)));
		listDataHeader.add("Package Name : " + pkg_name);

		listDataHeader.add("Validity");
		listDataHeader.add("From Date : \n"+pak_date);
		listDataHeader.add("To Date: \n"+exp_date);
		listDataHeader
				.add("Tele / E Consultation schedule : \n" + strBuilder.toString());

		// The adapter receives only the header strings, in the order added above.
		listAdapter = new FaqExapandableListAdapter(MyProfileActivity.this,
				listDataHeader);
		expListView.setAdapter(listAdapter);

	}
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		List<String> list1 = new ArrayList<String>();

		listDataHeader.add("User Name: " + firstName + " " + lastName);
		listDataHeader.add("Package Name: " + Calculations.getPkgName());
		listDataHeader.add("Package Purchase Date: " + Calculations.getPkgDate());
		listDataHeader.add("Package Expiry Date: " + expiryDate);
		listDataHeader.add("Visit Schedule: " + visitShadule);
		listDataHeader.add("Paid : " + pay + "Rupees");
		List<String> list2 = new ArrayList<String>();
		listDataChild.put(listDataHeader.get(0), list1);
		listDataChild.put(listDataHeader.get(1), list2);
	}

	/**
	 * Returns null or empty input unchanged and otherwise upper-cases only the first character,
	 * e.g. "package" becomes "Package".
	 */
	public String capitalizeFirstLetter(String original) {
		if (original == null || original.length() == 0) {
			return original;
		}
		if (original != null) {
			return original.substring(0, 1).toUpperCase() + original.substring(1);
		} else {
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
