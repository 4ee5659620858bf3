/*
 * Shows the patient dashboard: four cards lead to glucose entry, the glucose graph, insulin and
 * log screens, and a floating menu opens appointment, knowledge, FAQ and contact screens. The
 * toolbar menu adds a notification badge, profile, language and logout. onCreate marks the user as
 * logged in, passes the Firebase token to Calculations, applies the session language and wires the
 * listeners. Every onResume fetches the patient profile again, which sets user_id, package_expire,
 * the expiry text and the state and marital lists that the profile item passes on. The insulin and
 * logs cards first send a request through RequestResponseHandler, and taskCompleted then opens the
 * screen that matches the request number.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.entity.AppointmentListEntityBean;
import com.quarivan.totalhospital.entity.InsulinListEntityBean;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.appoinment.ApoitmentHistoryActivity;
import com.quarivan.totalhospital.medzing.appoinment.MdzAppointmentActivity;
import com.quarivan.totalhospital.medzing.contactus.ContactUsActivity;
import com.quarivan.totalhospital.medzing.faq.FaqActivity;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.patientinfo.KnowledgeCenterScreen;
import com.quarivan.totalhospital.medzing.patientinfo.LanguageChangeActivity;
import com.quarivan.totalhospital.medzing.patientinfo.NewEditProfileActivity;
import com.quarivan.totalhospital.medzing.patientinfo.Statelistbean;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint({ "NewApi", "InflateParams" })
public class DashboardSecondActivity extends BaseActivity implements TaskCompleteListener, View.OnClickListener {

	
	// Card containers whose clicks all go to cardClickListener rather than to this activity's
	// onClick.
	LinearLayout imv_logs, imv_sugar, gluseGraph, imv_insulin;
	Context mContext;
	// The "loginstatus" preferences, where onCreate stores Login=true on every launch.
	SharedPreferences login;
	SessionManager sessionManager;
	ImageView iv_home;
	TextView date_text;
	
	Locale myLocale;
	// Firebase token, stored through Calculations only when it is not null, not empty and not the
	// literal text "null".
	String uid = "";

	// States parsed from the profile response; this stays null until the first successful
	// getPatientInfo, so an early tap on the profile item passes null.
	ArrayList<Statelistbean> statelist;
	
	// Marital status labels read from the response keys "1" to "5", in that order.
	ArrayList<String> maridList;


	// notification badge count
	private TextView ui_hot = null;
	
	// Closes on a touch outside it, and each item handler in onClick closes it after starting its
	// screen.
	FloatingActionMenu floatingActionMenu;
	
	FloatingActionButton knowleadgeButton, myDite, myprescription, appointment;
	 // Package expiry flag from the profile response; it is false until a response arrives, so the
	 // sugar card is not blocked before then.
	 boolean package_expire;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard2);
		sessionManager = new SessionManager(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		TextView titleTv = findViewById(R.id.title);
		
		titleTv.setText(sessionManager.getFULL_NAME());
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mContext = this;
		
		// Mode 0 is MODE_PRIVATE, and commit writes the flag synchronously before the UI setup
		// continues.
		login = mContext.getSharedPreferences("loginstatus", 0);
		SharedPreferences.Editor spEditor = login.edit();
		spEditor.putBoolean("Login", true);
		spEditor.commit();
		
		// The token can be null before Firebase has issued one, which is why the next check guards
		// it.
		uid = FirebaseInstanceId.getInstance().getToken();

		if (uid != null && !uid.equals("") && !uid.equals("null")) {
			Calculations.setDeviceId(uid);
		}

		
		// Runs after setContentView, so views that are already inflated keep their text, while
		// strings loaded later use the new locale.
		setLocale(sessionManager.getLanguage());
		
		imv_sugar = findViewById(R.id.imv_sugar_level);
		imv_insulin = findViewById(R.id.imv_insulin_dosage);
		imv_logs = findViewById(R.id.imv_view_logs);
		gluseGraph = findViewById(R.id.gluseGraph);
		iv_home = findViewById(R.id.iv_home);
		imv_sugar.setOnClickListener(cardClickListener);
		imv_insulin.setOnClickListener(cardClickListener);
		imv_logs.setOnClickListener(cardClickListener);
		gluseGraph.setOnClickListener(cardClickListener);
		
		floatingActionMenu =  findViewById(R.id.menu);
		floatingActionMenu.setClosedOnTouchOutside(true);
		knowleadgeButton = findViewById(R.id.menu_knowledge_center);
		myDite = findViewById(R.id.menu_my_dite);
		myprescription =  findViewById(R.id.menu_my_prescription);
        appointment =  findViewById(R.id.menu_Appointment);
        knowleadgeButton.setOnClickListener(this);
        myDite.setOnClickListener(this);
        myprescription.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        appointment.setOnClickListener(this);

		date_text = findViewById(R.id.date_text);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A menu is shown only for a logged-in session; returning false shows no options menu.
		if (sessionManager.isLogin())
		{
			getMenuInflater().inflate(R.menu.hr_navigation, menu);
			View hot =  menu.findItem(R.id.menu_hotlist).getActionView();
			View chat =  menu.findItem(R.id.menu_chat).getActionView();

			if(sessionManager.getPackage())
			{
				menu.findItem(R.id.menu_chat).setVisible(false);
			}else{
				menu.findItem(R.id.menu_chat).setVisible(false);
			}


			// Once ui_hot is set, updateHotCount stops returning early and can draw the badge.
			ui_hot =  hot.findViewById(R.id.hotlist_hot);
			updateHotCount(sessionManager.getNotificationCount());

			// The constructor registers the instance as both click and long-click listener on the
			// notification view, so the anonymous object does not need to be kept.
			new MyMenuItemStuffListener(hot, "notification") {
				@Override
				public void onClick(View v) {
					Intent intent_hot = new Intent(DashboardSecondActivity.this, NotificationScreen.class);
					setTitle(getResources().getString(R.string.title_notification));

					// Opening notifications resets the stored count to 0, which hides the badge
					// straight away.
					sessionManager.setNotificationCount(0);
					updateHotCount(sessionManager.getNotificationCount());

					startBaseActivity(intent_hot);
				}
			};
			chat.setOnClickListener(new MyMenuItemStuffListener(chat, "Chat") {
				@Override
				public void onClick(View v) {
					Constant.callforChat(DashboardSecondActivity.this);
				}
			});

			return super.onCreateOptionsMenu(menu);
		}
		else
			return false;
	}

	// Click handler for a menu action view that shows its hint as a toast on long press
	abstract static class MyMenuItemStuffListener implements View.OnClickListener,
			View.OnLongClickListener {
		/**
		 * Text shown in the long-press toast.
		 */
		private String hint;
		/**
		 * Action view whose screen position places the toast.
		 */
		private View view;

		MyMenuItemStuffListener(View view, String hint) {
			this.hint = hint;
			this.view = view;
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override abstract public void onClick(View v);

		/**
		 * Example: a 100 px wide view at x=900 on a 1080 px screen gives a right offset of
		 * 1080-900-50=130, which centres the toast under the view when its midpoint is above the
		 * visible frame height. Otherwise the toast sits bottom-centre. Returning true consumes
		 * the long press.
		 */
		@Override public boolean onLongClick(View v) {
			final int[] screenPos = new int[2];
			final Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);
			final Context context = view.getContext();
			final int width = view.getWidth();
			final int height = view.getHeight();
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			if (midy < displayFrame.height()) {
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
						screenWidth - screenPos[0] - width / 2, height);
			} else {
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, height);
			}
			cheatSheet.show();
			return true;
		}
	}
	// Posts to the UI thread, so callers on any thread may use it; 0 makes the badge INVISIBLE,
	// which keeps its layout space, and any other value shows the number.
	public void updateHotCount(final int new_hot_number) {
		if (ui_hot == null) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (new_hot_number == 0) ui_hot.setVisibility(View.INVISIBLE);
				else
				{
					ui_hot.setVisibility(View.VISIBLE);
					ui_hot.setText(Integer.toString(new_hot_number));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_Package_Detail:
				Intent intent = new Intent(this, ApoitmentHistoryActivity.class);
				startBaseActivity(intent);
				return true;
			// finish closes the dashboard, so pressing back on the language screen does not return
			// here.
			case R.id.action_language:
				startActivity(new Intent(getApplicationContext(), LanguageChangeActivity.class));
				finish();
				return true;
			
			case R.id.action_profile:
				
				Intent in = new Intent(getApplicationContext(), NewEditProfileActivity.class);
				// statelist and maridList come from getPatientInfo and are null if no profile
				// response has been parsed yet.
				in.putExtra("LIST", statelist);
				in.putStringArrayListExtra("maridList", maridList);
				startActivity(in);
				return true;
			case R.id.menu_chat:
				Constant.callforChat(this);
				return true;
			// Logout blanks all 13 session fields, marks the session logged out and clears the
			// package flag. NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return
			// to the dashboard.
			case R.id.action_settings:
				
				sessionManager.createSession("", "", "", "", "", "", "", "", "", "", "", "", "");
				sessionManager.setLogout();
				sessionManager.setPackage(false);
				Intent logoutIntent = new Intent(getApplicationContext(), PatientInformationActivity2.class);
				logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(logoutIntent);
				finish();
				
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	

	// Dispatches on the request number given to performRequest; the Status flag is not checked, so
	// the screen opens whatever it holds.
	@Override
	public void taskCompleted(int reqNo, boolean Status) {
		switch (reqNo) 
		{
		// Matches the log_list request tagged 11. package_expire travels as the string "true" or
		// "false".
		case 11:
			Intent intent = new Intent(mContext, LogsActivity.class);
			intent.putExtra("user", user_id);
			intent.putExtra("packagestatus", String.valueOf(package_expire));
			startActivity(intent);
			break;
		// Matches the insulin list request tagged 12 from the insulin card.
		case 12:
			Intent intent1 = new Intent(mContext, InsulinNewActivity.class);
			intent1.putExtra("user", user_id);
			startActivity(intent1);
			break;
		// Request 5 starts a follow-up request tagged 4, and its completion (case 4) does nothing.
		case 5:
			
			RequestResponseHandler.getInstance().performRequest(this,
					"https://service.example/Touch/webservice/webservice.php?method=category_list&", (byte) 4,
					"Image");
			break;
		case 4:
			
			break;
		case 14:
			
			Intent i = new Intent(mContext, MyProfileActivity.class);
			startActivity(i);
			
			break;
			case 2:
				// The value returned by getChildren is not used.
				AppointmentListEntityBean.getChildren();
				break;
		}
	}

	// Handles the home icon, which acts as back, and the four floating menu items.
	@Override
	public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_home:
                onBackPressed();
                break;
            case R.id.menu_Appointment:

                Intent intent = new Intent(getApplicationContext(), MdzAppointmentActivity.class);
                startActivity(intent);
                floatingActionMenu.close(true);
                break;
            case R.id.menu_knowledge_center:
                Intent intent1 = new Intent(getApplicationContext(), KnowledgeCenterScreen.class);
                startActivity(intent1);
                floatingActionMenu.close(true);
                break;
            case R.id.menu_my_dite:
                Intent intent2 = new Intent(getApplicationContext(), FaqActivity.class);
                startActivity(intent2);
                floatingActionMenu.close(true);
                break;
            case R.id.menu_my_prescription:
                Intent intent3 = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(intent3);
                floatingActionMenu.close(true);
                break;
        }
	}

	// Each card first checks the network and shows the page-not-found dialog when offline.
	View.OnClickListener cardClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) 
			{
			case R.id.imv_sugar_level:

				if (!NetworkAvailablity.checkNetworkStatus(DashboardSecondActivity.this)) {
					Constant.showAlertDialogForPageNotFound(DashboardSecondActivity.this);

				} else {
					// An expired package gets the expiry dialog instead of GlucoseActivity; the
					// graph card below has no such check.
					if(package_expire){
                        Constant.showAlertDialogForexpire(DashboardSecondActivity.this);

                    }else {
                        Intent intent = new Intent(mContext, GlucoseActivity.class);
                        startActivity(intent);
                    }
				}
				break;
			case R.id.gluseGraph:

				if (!NetworkAvailablity.checkNetworkStatus(DashboardSecondActivity.this)) {
					Constant.showAlertDialogForPageNotFound(DashboardSecondActivity.this);

				} else {
					Intent intent = new Intent(DashboardSecondActivity.this, GlucoseGraphActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.imv_insulin_dosage:

				if (!NetworkAvailablity.checkNetworkStatus(DashboardSecondActivity.this)) {

					Constant.showAlertDialogForPageNotFound(DashboardSecondActivity.this);

				} else {
					// Empties the static list that the insulin screen reads before the request
					// tagged 12; completion then opens InsulinNewActivity in taskCompleted.
					if (InsulinListEntityBean.getInsulinList() != null)
						InsulinListEntityBean.getInsulinList().clear();

					RequestResponseHandler.getInstance().performRequest(mContext,
							"https://service.example/Touch/webservice/webservice.php?method=user_insulin_list&",
							(byte) 12, user_id);
					// This logs the session USERID, while the request above sends user_id from the
					// profile response, and the two may differ.
					Log.v("getUSERID()", sessionManager.getUSERID());
				}
				break;
			case R.id.imv_view_logs:

				if (!NetworkAvailablity.checkNetworkStatus(DashboardSecondActivity.this)) {

					Constant.showAlertDialogForPageNotFound(DashboardSecondActivity.this);

				} else {
					if (LogsEntityBean.getParentList() != null)
						LogsEntityBean.getParentList().clear();

					// Tagged 11, so completion opens LogsActivity; "S" is passed as an extra
					// request argument.
					RequestResponseHandler.getInstance().performRequest(mContext,
							"https://service.example/Touch/webservice/webservice.php?method=log_list&",
							(byte) 11, user_id, "S");
				}
				break;

			default:
				break;
			}
		}
	};
	// Set from patient_basic_info in getPatientInfo; cards tapped before that response send an
	// empty string.
	String user_id = "";

    // Fetches the profile asynchronously with Retrofit, whose Android callbacks run on the main
    // thread, so the views can be updated directly. Only responseCode 1 changes any state. Any
    // other code is ignored without notice, and any parse error or null body ends in a
    // server-error toast.
    public  void getPatientInfo() {

        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).
                getProfileData(sessionManager.getPatientId(), sessionManager.getToken());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    String strResponse = response.body().toString();
                    JSONObject jsonResult = new JSONObject(strResponse);

                    if (jsonResult.getInt("responseCode") == 1) {

                        JSONObject jsonObjectData = jsonResult.getJSONObject("responseData");
                        JSONObject resPatient = jsonObjectData.getJSONObject("patient");
                        // package expiry info
                        JSONObject patient_basic_info = jsonObjectData.getJSONObject("patient_basic_info");

                        String exppackage_eng = patient_basic_info.getString("exp_pckg_eng");
                        String exppackage_hindi = patient_basic_info.getString("exp_pckg_hindi");

                        // The expiry flag turns date_text red or black and blocks the sugar card.
                        package_expire = patient_basic_info.getBoolean("pckg_exp_status");
                        user_id = patient_basic_info.getString("user_id");
                        if(package_expire)
                        {

                            date_text.setTextColor(getResources().getColor(R.color.red));
                        }else
                        {
                            date_text.setTextColor(getResources().getColor(R.color.black));
                        }
                        // English text is used when the language is "en" or empty, and the Hindi
                        // text for any other language.
                        if (sessionManager.getLanguage().equalsIgnoreCase("en")||sessionManager.getLanguage().equalsIgnoreCase(""))
                            date_text.setText(exppackage_eng);
                        else
                            date_text.setText(exppackage_hindi);

                        String fatherName = resPatient.getString("p_father");
                        String marid = resPatient.getString("p_marital_status");
                        String email = resPatient.getString("p_email");
                        String pinCode = resPatient.getString("p_pin_code");
                        String height = resPatient.getString("pd_height");
                        String weight = resPatient.getString("pd_weight");
                        String phoneno = resPatient.getString("p_phone");


                        // Profile details are cached in the session before the lists are parsed,
                        // so they are kept even if a later key is missing.
                        sessionManager.setInfo(fatherName, email, pinCode,height,weight,phoneno);
                        statelist=new ArrayList<Statelistbean>();
                        JSONArray jsonArrayState = jsonObjectData.getJSONArray("state");

                        JSONObject jsonObjectMarital = jsonObjectData.getJSONObject("marital_status");

                        maridList = new ArrayList<String>();
                        // All five keys must be present; a missing one throws, which skips the
                        // state list and marital status below.
                        maridList.add(jsonObjectMarital.getString("1"));
                        maridList.add(jsonObjectMarital.getString("2"));
                        maridList.add(jsonObjectMarital.getString("3"));
                        maridList.add(jsonObjectMarital.getString("4"));
                        maridList.add(jsonObjectMarital.getString("5"));


                        if (jsonArrayState != null) {
                            for (int i = 0; i < jsonArrayState.length(); i++) {

                                JSONObject jsonObjectState = jsonArrayState.getJSONObject(i);
                                Statelistbean statebean = new Statelistbean();
                                statebean.setMs_code(jsonObjectState.getString("ms_code"));
                                statebean.setMs_id(jsonObjectState.getString("ms_id"));
                                statebean.setMs_name(jsonObjectState.getString("ms_name"));
                                statelist.add(statebean);
                            }
                        }





                        // Maps the code to an English label and stores the code too; for example
                        // "2" stores "Married" and "2". An unknown code leaves the earlier stored
                        // status unchanged.
                        if(marid.equalsIgnoreCase("1"))
                        {
                            sessionManager.setMaridStatus("Single");
                            sessionManager.setMARID_VALUE("1");
                        }else
                        if(marid.equalsIgnoreCase("2"))
                        {
                            sessionManager.setMaridStatus("Married");
                            sessionManager.setMARID_VALUE("2");
                        }else
                        if(marid.equalsIgnoreCase("3"))
                        {
                            sessionManager.setMaridStatus("Divorced");
                            sessionManager.setMARID_VALUE("3");
                        }else
                        if(marid.equalsIgnoreCase("4"))
                        {
                            sessionManager.setMaridStatus("Widowed");
                            sessionManager.setMARID_VALUE("4");
                        }else
                        if(marid.equalsIgnoreCase("5"))
                        {
                            sessionManager.setMaridStatus("Separated");
                            sessionManager.setMARID_VALUE("5");
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Constant.showToast(DashboardSecondActivity.this, getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the failure path dismisses the progress dialog.
                dismissProgress();
                Constant.showToast(DashboardSecondActivity.this, getString(R.string.server_error));
            }

        });
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
        // Fetched on every resume, so expiry and profile data reflect edits made on other screens.
        getPatientInfo();
			
	}

	// Sets the JVM default locale and updates the configuration of both the activity and
	// base-context resources, so later getString calls use the new language.
	public void setLocale(String lang) 
	{

		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
	    }

}
