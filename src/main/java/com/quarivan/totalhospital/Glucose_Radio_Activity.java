/*
 * Lets the user pick when a glucose reading was taken and sends it, with the level, date and
 * optional time read from the "MyPrefs" preferences, to the web service. Choosing a radio option
 * maps its label to a server value and, unless that value is "Other time", asks the server whether
 * that slot was already logged (request 19); "Other time" instead swaps Save for Next, which leads
 * on to Glucose_Time_Activity. A prior entry brings up a confirmation dialog before the create-log
 * request (10) is sent, while Save sends it directly. taskCompleted handles each reply by the byte
 * code passed to performRequest, and after a successful create it fetches the log list (11) and
 * then opens LogsActivity.
 */
package com.quarivan.totalhospital;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.entity.Check_time_Of_Taking;
import com.quarivan.totalhospital.entity.CreateLogsEntityBean;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.Locale;

/**
 * Implements TaskCompleteListener so that replies to the requests started here come back through
 * taskCompleted, keyed by the same byte codes 10, 11 and 19.
 */
public class Glucose_Radio_Activity extends AppCompatActivity implements TaskCompleteListener{
	
	private RadioGroup rg_grp;
	private RadioButton r_button,radio_btn_othertime;
	private Button btn_save_glucose,btn_next_glucose,btn_previous_glucose;
	/**
	 * str_time_taken holds the English value sent to the server and str_time_taken1 the label as
	 * shown on the checked button; the selection listener, Save and the dialog each recompute both
	 * from the current selection.
	 */
	private String str_time_taken,str_time_taken1;
	Context mContext;
	SessionManager sessionManager;
	SharedPreferences sharedpreferences;
	String str_sugar_level;
	String str_date,str_time;
	/**
	 * Last result of the time-of-taking check (request 19), read in taskCompleted case 19.
	 */
	private String success;
	/**
	 * Set true by the selection listener and by Save before any request is sent; the create-log
	 * branches test it together with r_button.
	 */
	private boolean radioButtonSelected = false;
	Locale myLocale;
	
	 /**
	  * Holds the same name the handlers pass as the literal "MyPrefs", so renaming it means
	  * changing those literals too.
	  */
	 public static final String MyPREFERENCES = "MyPrefs" ;
	 
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_glucose_radioactivity);
		mContext = Glucose_Radio_Activity.this;
		sessionManager = new SessionManager(this);
		
		// Runs before the title and toast strings are fetched, so those getString calls resolve in
		// the session's language.
		setLocale(sessionManager.getLanguage());
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.Glucose));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_view, null);
		final TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_action_bar_title);
		mTitleTextView.setText(getResources().getString(R.string.Glucose_of)+sessionManager.getFULL_NAME());
		rg_grp = (RadioGroup) findViewById(R.id.radio_grp_glucose);
		radio_btn_othertime = (RadioButton) findViewById(R.id.radio_btn_othertime);
		btn_save_glucose = (Button) findViewById(R.id.btn_save);
		btn_next_glucose = (Button) findViewById(R.id.btn_next_radio);
		btn_previous_glucose = (Button) findViewById(R.id.btn_previous);
		
		
		// Next is only made visible by the "Other time" branch of the selection listener; finish()
		// keeps this screen off the back stack.
		btn_next_glucose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(Glucose_Radio_Activity.this,Glucose_Time_Activity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();
			}
		});
		
		// Each new selection both maps the label and, for a logged-in user, immediately starts the
		// already-logged check, so the check runs before Save is ever pressed.
		rg_grp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int selectedId = group.getCheckedRadioButtonId();
				// Save is shown on every change; only the "Other time" branch below hides it
				// again.
				btn_save_glucose.setVisibility(View.VISIBLE);
				r_button = (RadioButton) findViewById(selectedId);
				str_time_taken1 = r_button.getText().toString();
				
				// Map the Hindi labels to the English values the server expects
				if(str_time_taken1.equalsIgnoreCase("सुबह खाली पेट")){
					str_time_taken = "Fasting";
				}else if(str_time_taken1.equalsIgnoreCase("नाश्ते के २ घंटे के बाद")){
					str_time_taken = "2hr After Breakfast";
				}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के पहले")){
					str_time_taken = "Before Lunch";
				}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के २ घंटे के बाद")){
					str_time_taken = "2hr After Lunch";
				}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के पहले")){
					str_time_taken = "Before Dinner";
				}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के २ घंटे के बाद")){
					str_time_taken = "2hr After Dinner";
				}else if(str_time_taken1.equalsIgnoreCase("सोते समय")){
					str_time_taken = "Bed Time";
				}else if(str_time_taken1.equalsIgnoreCase("रात के ३ बजे")){
					str_time_taken = "3AM Late Night";
				}else if(str_time_taken1.equalsIgnoreCase("किसी भी समय")){
					str_time_taken = "Other time";
				}else{
					// Labels that match none of the nine mapped ones are sent exactly as
					// displayed, so an English label such as "Before Lunch" reaches the server
					// unchanged.
					str_time_taken = str_time_taken1;
				}
				
				// The level, date and other-time values are reread on every selection, so they
				// reflect whatever is stored at that moment; a missing key yields null.
				SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

				str_sugar_level = prefs.getString("glucoselevel", null);
				str_date = prefs.getString("date", null);
				str_time = prefs.getString("othertime", null);
				
				String user = sessionManager.getUSERID();
				radioButtonSelected = true;
				
					// A user id of "0" sends the user to the patient information screen instead of
					// checking or saving anything.
					if(user.equals("0") || user == null){ 
						 Intent intent = new Intent(Glucose_Radio_Activity.this,PatientInformationActivity2.class);
		              	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		              	 startActivity(intent);
		              	 finish();
					 }else{
						 if(!str_time_taken.equalsIgnoreCase("Other time")){
							 // Request 19 carries the user id, date, mapped time value and "S";
							 // its reply is handled in taskCompleted case 19.
							 RequestResponseHandler.getInstance().performRequest(mContext, "https://health.example/app/webservice/webservice.php?method=check_time_of_taking&", (byte)19, new SessionManager(Glucose_Radio_Activity.this).getUSERID(),str_date,str_time_taken,"S");
						 }else{
							 // "Other time" skips the server check and moves the user on to a
							 // separate time screen through Next instead of Save.
							 btn_save_glucose.setVisibility(View.GONE);
							 btn_next_glucose.setVisibility(View.VISIBLE);
						 }			            
				}
				
			}
		});
		
		// Save repeats the label mapping from the current selection and then sends the create-log
		// request without the already-logged check.
		btn_save_glucose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int selectedId = rg_grp.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked; r_button is then
				// left as it was, which is null if no selection was ever made, and the null test
				// below turns that into the prompt toast.
				if(selectedId != -1){
					r_button = (RadioButton) findViewById(selectedId);
					str_time_taken1 = r_button.getText().toString();
					
					if(str_time_taken1.equalsIgnoreCase("सुबह खाली पेट")){
						str_time_taken = "Fasting";
					}else if(str_time_taken1.equalsIgnoreCase("नाश्ते के २ घंटे के बाद")){
						str_time_taken = "2hr After Breakfast";
					}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के पहले")){
						str_time_taken = "Before Lunch";
					}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के २ घंटे के बाद")){
						str_time_taken = "2hr After Lunch";
					}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के पहले")){
						str_time_taken = "Before Dinner";
					}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के २ घंटे के बाद")){
						str_time_taken = "2hr After Dinner";
					}else if(str_time_taken1.equalsIgnoreCase("सोते समय")){
						str_time_taken = "Bed Time";
					}else if(str_time_taken1.equalsIgnoreCase("रात के ३ बजे")){
						str_time_taken = "3AM Late Night";
					}else if(str_time_taken1.equalsIgnoreCase("किसी भी समय")){
						str_time_taken = "Other time";
					}else{
						str_time_taken = str_time_taken1;
					}
				}
				
				SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

				str_sugar_level = prefs.getString("glucoselevel", null);
				str_date = prefs.getString("date", null);
				str_time = prefs.getString("othertime", null);
				
				String user = Calculations.getUserId();
				radioButtonSelected = true;
				
					if(user.equals("0") || user == null){ 
						 Intent intent = new Intent(Glucose_Radio_Activity.this,PatientInformationActivity2.class);
		              	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		              	 startActivity(intent);
		              	 finish();
					 }else{
						 if(r_button != null){
							 if (radioButtonSelected) { 
					              // The create-log arguments are user id, device id, "S", sugar
					              // level, date, other time, mapped time value, null and "0"; the
					              // reply arrives as code 10.
					              RequestResponseHandler.getInstance().performRequest(mContext, "https://health.example/app/webservice/webservice.php?method=create_user_log&", (byte)10, new SessionManager(Glucose_Radio_Activity.this).getUSERID(), Calculations.getDeviceId(),"S", str_sugar_level,str_date,str_time,str_time_taken,null,"0");
					            }
					              }
						 else{
							 Toast toast = Toast.makeText(mContext, getResources().getString(R.string.please_select_time_of_glucose_check), Toast.LENGTH_SHORT);
								 toast.setGravity(Gravity.CENTER, 0, 0);
								 toast.show();
						 }
						 
					 }
				
			}
		});
		Log.e("Calculations.getPkgId()",Calculations.getPkgId());
		btn_previous_glucose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Glucose_Radio_Activity.this,GlucoseActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();
			}
		});
		
	}
	


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 Intent intent = new Intent(mContext,PatientInformationActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
	}



	@Override
	public void taskCompleted(int requestCode, boolean exeCompleted) {
		// Dispatches on the byte code given to performRequest; codes other than 10, 11 and 19 are
		// ignored.
		switch (requestCode) {			
		case 10:
			// A "1" only shows a toast and then continues to the log list refresh below; "2" means
			// the package has expired.
			if (CreateLogsEntityBean.getInstance().getSuccess().equalsIgnoreCase("1")) {
				Toast.makeText(mContext, getResources().getString(R.string.glucose_value_added_successfully), Toast.LENGTH_SHORT).show();
			}
			if (CreateLogsEntityBean.getInstance().getSuccess().equalsIgnoreCase("2")) {
				Toast.makeText(mContext, getResources().getString(R.string.your_package_has_been_expired_please_call_to_TOTALL_HOSPITAL), Toast.LENGTH_SHORT).show();
				
				
				  // On expiry both the "MyPrefs" and "loginstatus" preferences are cleared before
				  // returning to patient information with the pakage_expire extra; the return
				  // skips the log list request.
				  SharedPreferences pref = getSharedPreferences("MyPrefs", 0); 
				  SharedPreferences.Editor editor = pref.edit(); 
				  editor.clear();
				  editor.commit();
				  
				  SharedPreferences pref1 = mContext.getSharedPreferences("loginstatus", 0); 
		    	  SharedPreferences.Editor editor1 = pref1.edit(); 
		    	  editor1.clear();
		    	  editor1.commit();
		    	  
				  Intent intent = new Intent(mContext, PatientInformationActivity2.class);
				  intent.putExtra("pakage_expire", true);
				  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		          startActivity(intent);
		          finish();
		          
		          return;
			}
			// The shared parent list is emptied before the log list request (11) is sent.
			if(LogsEntityBean.getParentList()!=null){
				LogsEntityBean.getParentList().clear();
			}					           					
			RequestResponseHandler.getInstance().performRequest(mContext,"https://health.example/app/webservice/webservice.php?method=log_list&", (byte)11, sessionManager.getUSERID(),"S");
			
			break;
		case 11:
			// Once the list reply arrives, LogsActivity opens for the session user with
			// packagestatus "false" and this screen finishes.
			Intent intent = new Intent(mContext, LogsActivity.class);
			intent.putExtra("user", new SessionManager(this).getUSERID());
			intent.putExtra("packagestatus", "false");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
			startActivity(intent);
	
			finish();
			break;
		case 19:
			 // A "1" together with a selection other than "Other time" prompts for confirmation;
			 // any other result shows nothing, leaving the user to press Save.
			 success = Check_time_Of_Taking.getInstance().getSuccess();
			  if(success.equals("1") & !radio_btn_othertime.isChecked()){
				  new AlertDialog.Builder(mContext)
					  .setMessage("Are you sure you want to update this entry because today you have already enter it")
					  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) { 
							  // The selection and stored values are read again when the user
							  // confirms, so the request reflects the state at that moment rather
							  // than when the check was sent.
							  int selectedId = rg_grp.getCheckedRadioButtonId();
							  r_button = (RadioButton) findViewById(selectedId);
								str_time_taken1 = r_button.getText().toString();
								
								if(str_time_taken1.equalsIgnoreCase("सुबह खाली पेट")){
									str_time_taken = "Fasting";
								}else if(str_time_taken1.equalsIgnoreCase("नाश्ते के २ घंटे के बाद")){
									str_time_taken = "2hr After Breakfast";
								}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के पहले")){
									str_time_taken = "Before Lunch";
								}else if(str_time_taken1.equalsIgnoreCase("दोपहर के खाने के २ घंटे के बाद")){
									str_time_taken = "2hr After Lunch";
								}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के पहले")){
									str_time_taken = "Before Dinner";
								}else if(str_time_taken1.equalsIgnoreCase("रात के खाने के २ घंटे के बाद")){
									str_time_taken = "2hr After Dinner";
								}else if(str_time_taken1.equalsIgnoreCase("सोते समय")){
									str_time_taken = "Bed Time";
								}else if(str_time_taken1.equalsIgnoreCase("रात के ३ बजे")){
									str_time_taken = "3AM Late Night";
								}else if(str_time_taken1.equalsIgnoreCase("किसी भी समय")){
									str_time_taken = "Other time";
								}else{
									str_time_taken = str_time_taken1;
								}
							  SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
							  str_sugar_level = prefs.getString("glucoselevel", null);
							  str_date = prefs.getString("date", null);
							  str_time = prefs.getString("othertime", null);
							  // These logs print the glucose level, date and mapped time value
							  // read just above.
							  Log.e("sharedglucoselevelcheck", str_sugar_level);
							  Log.e("shareddatecheck", str_date);
							  Log.e("Time taken======", str_time_taken);
								if(r_button != null){
									if (radioButtonSelected) { 
										// If "Other time" is checked at confirmation, the user
										// goes on to the time screen instead of saving.
										if(radio_btn_othertime.isChecked()){
											 Intent intent = new Intent(Glucose_Radio_Activity.this,Glucose_Time_Activity.class);
								             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								             startActivity(intent);
								             finish();
										}else{
											String user = Calculations.getUserId();
							                radioButtonSelected = true;
							                if(user.equals("0") || user == null){ 
												 Intent intent = new Intent(Glucose_Radio_Activity.this,PatientInformationActivity2.class);
								          	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								          	 startActivity(intent);
								          	 finish();
											 }else{							 
												 // Same create-log request as Save, so its reply
												 // follows the code 10 path in taskCompleted.
												 RequestResponseHandler.getInstance().performRequest(mContext, "https://health.example/app/webservice/webservice.php?method=create_user_log&", (byte)10, new SessionManager(Glucose_Radio_Activity.this).getUSERID(), Calculations.getDeviceId(),"S", str_sugar_level,str_date,str_time,str_time_taken,null,"0");
											 }
											}
					         }
						  }
						  }
					  })
					  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						  // No closes the dialog without sending; the selection and the visible
						  // Save button stay as they were.
						  public void onClick(DialogInterface dialog, int which) {
					                    
						  }
						  })
					  .setIcon(android.R.drawable.ic_dialog_alert)
					  .show();
		  }
			 // Logs the size of the list held by Check_time_Of_Taking after each check reply.
			 Log.e("List SIze", ""+Check_time_Of_Taking.getCheckTimeList().size());
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Builds a Locale from the given language code, makes it the JVM default and writes it into
	 * the configuration of both the activity's and the base context's resources, so later
	 * getString calls on either resolve to that language.
	 */
	public void setLocale(String lang) {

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
