/*
 * Patient sign-in screen. onCreate applies the stored language, clears the "Login" flag in the
 * "loginstatus" preferences and reads the installed version name. The login button checks the file
 * and mobile fields, connectivity and Play services, then posts the credentials through Retrofit
 * along with the device id, push token, device type and version. A success reply either triggers
 * an upgrade popup or stores the patient profile in the session; for package patients it also
 * fills LoginEntityBean, Calculations and the "USER_ID" preferences, then opens
 * PatientInformationActivity2 and finishes. getCurrentVersion and GetLatestVersion form a separate
 * path that compares the installed version with a fixed one and offers a store update.
 */
package com.quarivan.totalhospital.medzing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.entity.LoginEntityBean;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.parser.LoginParser;
import com.quarivan.totalhospital.utils.Calculations;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginScreen extends BaseActivity {

    /**
     * Request code for the Play services resolution dialog shown by isGooglePlayServicesAvailable.
     */
    private static final int PLAY_GMS_REQ_CODE = 2404;

    @BindView(R.id.edt_file_no)
    EditText mFileNo;

    @BindView(R.id.edt_mobile_no)
    EditText mMobileNo;

    /**
     * Set in onCreate; it stays null if the package lookup fails, and is then sent to the server
     * as null.
     */
    String version;

    @BindView(R.id.coordinatorLayout)
    LinearLayout coordinatorLayout;

    SessionManager sessionManager;
    Dialog dialog;

    /**
     * Only user_id is written by the login callback; the callback's own locals named firstName and
     * lastName shadow the other two fields.
     */
    private String user_id, firstName, lastName;
    private String success = "", msg;
    private SharedPreferences sharedpreferences;
    private SharedPreferences userId_sharedpref;
    String currentVersion, latestVersion;
    private SharedPreferences login;
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sessionManager = new SessionManager(this);

        // Runs after setContentView, so the inflated layout keeps the previous locale's text while
        // later getString calls use the new one.
        setLocale(sessionManager.getLanguage());

        login = getSharedPreferences("loginstatus", MODE_PRIVATE);
        // commit writes synchronously, so the flag reads false before any login attempt; it
        // becomes true only after a package login succeeds.
        SharedPreferences.Editor editor = login.edit();
        editor.putBoolean("Login", false);
        editor.commit();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_login)
    public void login(View view) {

        String mFileNumber = mFileNo.getText().toString().trim();
        String mMobileNumber = mMobileNo.getText().toString().trim();

        if (!mFileNumber.isEmpty() && !mMobileNumber.isEmpty()) {
            // Only length is checked: "12345" is rejected, and any entry of ten or more characters
            // passes.
            if (mMobileNumber.length() < 10) {
                Constant.showSnackBar(coordinatorLayout, getString(R.string.check_contact));
            } else {
                if (NetworkAvailablity.isOnline(this)) {
                    // The check may also pop up the Play services resolution dialog alongside this
                    // snackbar.
                    if (isGooglePlayServicesAvailable(this)) {
                        callLoginWS(mFileNumber, mMobileNumber, version);
                    } else {
                        Constant.showSnackBar(coordinatorLayout, getString(R.string.updateplasservice));
                    }

                } else {
                    Constant.showAlertDialogForInternet(this);
                }
            }
        } else {
            Constant.showSnackBar(coordinatorLayout, getString(R.string.enter_all_fields));
        }
    }


    /**
     * Fills currentVersion before starting the background check, because onPostExecute compares
     * against it.
     */
    private void getCurrentVersion() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;

        new GetLatestVersion().execute();
    }

    /**
     * doInBackground runs off the main thread and only sets latestVersion; onPostExecute runs on
     * the main thread and decides whether to show the dialog.
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // The store page is fetched, but the latest version is a fixed value
                Jsoup.connect("https://play.google.com/store/apps/details?id=com.quarivan.totalhospital&hl=en").get();
                // Reached only when the fetch returns without throwing, so a network error leaves
                // latestVersion null and no dialog appears.
                latestVersion = "1.34";

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The empty object is only handed to onPostExecute, which does not read it.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            Log.v("currentVersion", currentVersion);
            Log.v("latestVersion", latestVersion);

            if (latestVersion != null) {
                // This is a case-insensitive text match, not a numeric one: "1.4" against "1.34"
                // prompts, and so does an installed version newer than the fixed one.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    if (!isFinishing()) { // Don't show a dialog on a finishing activity
                        showUpdateDialog();
                    }
                }
            } else {
                super.onPostExecute(jsonObject);
            }
        }
    }

    /**
     * Keeps the shown dialog in the dialog field.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Back and outside taps cannot close it. Both buttons dismiss it; Cancel does so through
        // AlertDialog's default button handling.
        builder.setCancelable(false);

        dialog = builder.show();
    }

    public void callLoginWS(String mFileNumber, String mMobileNumber, String version) {

        showProgress(getString(R.string.please_wait));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);            // Create an instance for interface class

        String uniqueDeviceId = getDeviceID();
        // Stays empty when no push token has been issued yet, and the empty string is sent.
        String fcm_tocken = "";
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            fcm_tocken = FirebaseInstanceId.getInstance().getToken();
        }

        String mDeviceType = "Android";

        // enqueue returns at once. Retrofit on Android delivers the callbacks on the main thread,
        // so they may touch views.
        Call<JsonObject> call = apiInterface.userLogin(mFileNumber, mMobileNumber, uniqueDeviceId, fcm_tocken, mDeviceType, version);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hidden first, so no later outcome, including an exception, leaves the progress
                // dialog on screen.
                dismissProgress();
                try {
                    // A non-success HTTP response has a null body. The resulting exception goes to
                    // the catch below, which shows the server error.
                    String responseData = response.body().toString();

                    JSONObject jsonObject = new JSONObject(responseData);
                    // Code 1 is handled below, 0 shows the server message, and any other code
                    // shows nothing.
                    int responseCode = jsonObject.getInt("responseCode");
                    if (responseCode == 1) {

                        JSONObject responseObect = jsonObject.getJSONObject("responseData");
                        // getJSONObject throws when a key is missing instead of returning null, so
                        // an absent object ends in the catch and the server-error snackbar.
                        JSONObject patientBasicInfo = responseObect.getJSONObject("patient_basic_info");

                        if (patientBasicInfo != null) {

                            // A version object means the server demands an upgrade: the popup is
                            // shown, no session is created and the screen stays open.
                            if (patientBasicInfo.has("version")) {
                                JSONObject versionObeect = patientBasicInfo.getJSONObject("version");
                                Log.v("Test", versionObeect.getString("url"));

                                upgradePopup(versionObeect.getString("msg"), versionObeect.getString("url"));
                            } else {
                                // Each getString or getInt throws if its key is missing, so a
                                // reply lacking any of these fields creates no session.
                                String patientId = patientBasicInfo.getString("patient_id");
                                String token = patientBasicInfo.getString("token");
                                String deviceId = patientBasicInfo.getString("device_id");
                                String fileNo = patientBasicInfo.getString("file_no");
                                String firstName = patientBasicInfo.getString("first_name");
                                String lastName = patientBasicInfo.getString("last_name");
                                String gender = patientBasicInfo.getString("gender");
                                String dob = patientBasicInfo.getString("dob");
                                String contact = patientBasicInfo.getString("contact");
                                String email = patientBasicInfo.getString("email");
                                String address = patientBasicInfo.getString("address");
                                String city = patientBasicInfo.getString("city");
                                String pinCode = patientBasicInfo.getString("pin_code");
                                String image = patientBasicInfo.getString("image");
                                int ispackage = patientBasicInfo.getInt("is_package");
                                String masterUserId = patientBasicInfo.getString("user_id");

                                if (ispackage != 0) {
                                    sessionManager.setPackage(true);
                                } else {
                                    sessionManager.setPackage(false);
                                }

                                // The session is created before app_data is read, so an exception
                                // in the package branch leaves a saved session but no navigation.
                                sessionManager.createSession(patientId, token, fileNo, firstName, lastName, gender, dob, contact, email, address, city, pinCode, image);
                                sessionManager.setFULL_NAME(patientBasicInfo.getString("full_name"));

                                if (ispackage != 0) {
                                    JSONObject successObject = patientBasicInfo.getJSONObject("app_data");
                                    // LoginParser fills the static lists of LoginEntityBean that
                                    // the following lines read.
                                    LoginParser.getInstance().parseResponse(successObject.toString());

                                    // success and msg come from the first entry, but the decision
                                    // below reads the "success" string of app_data directly.
                                    if (LoginEntityBean.getSuccessList() != null && LoginEntityBean.getSuccessList().size() > 0) {
                                        success = LoginEntityBean.getSuccessList().get(0).getSuccess();
                                        msg = LoginEntityBean.getSuccessList().get(0).getSucc_msg();
                                    }
                                    if (successObject.getString("success").equalsIgnoreCase("1")) {

                                        List<LoginEntityBean> mLoginEntityBeanList = LoginEntityBean.getParentList();

                                        // The loop keeps the values of the last bean. With an
                                        // empty list, user_id keeps its previous value and the two
                                        // names keep the profile values read above.
                                        for (LoginEntityBean singleLoginEntityBean : mLoginEntityBeanList) {
                                            user_id = singleLoginEntityBean.getUserId();
                                            firstName = singleLoginEntityBean.getFirstname();
                                            lastName = singleLoginEntityBean.getLastname();

                                        }

                                        // The session stores the top-level user_id from
                                        // patient_basic_info, while Calculations and the
                                        // preferences below get the one from app_data.
                                        sessionManager.setUSERID(masterUserId);

                                        Calculations.setUserId(user_id);
                                        Calculations.setFirstName(firstName);
                                        Calculations.setLastName(lastName);
                                        Calculations.setRid(Calculations.r_id);

                                        // Mode 0 is MODE_PRIVATE.
                                        userId_sharedpref = getSharedPreferences("USER_ID", 0);
                                        SharedPreferences.Editor editor = userId_sharedpref.edit();
                                        editor.putString("User_id", user_id);
                                        editor.putString("First_name", firstName);
                                        editor.putString("Last_name", lastName);
                                        editor.commit();

                                        // Empties the shared success list once its values have
                                        // been used.
                                        LoginEntityBean.getSuccessList().clear();

                                        SharedPreferences.Editor editor_login = login.edit();
                                        editor_login.putBoolean("Login", true);
                                        editor_login.commit();
                                    }
                                }

                                // Runs for every non-upgrade success, package or not, before the
                                // next screen starts.
                                new DatabaseHandler(LoginScreen.this).deleteDocument();
                                Intent intent = new Intent(LoginScreen.this, PatientInformationActivity2.class);
                                startActivity(intent);
                                // Removes the login screen from the back stack, so Back from the
                                // next screen does not return here.
                                finish();

                                Toast.makeText(LoginScreen.this, jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (responseCode == 0) {
                        Toast.makeText(LoginScreen.this, jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showSnackBar(coordinatorLayout, getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                showSnackBar(coordinatorLayout, getString(R.string.server_error));
            }
        });
    }

    public String getDeviceID() {
        // ANDROID_ID can be null; an empty string is sent in that case.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }


    /**
     * Ok opens this app's own store listing; Cancle only dismisses. Back can also close this
     * dialog.
     */
    public void upgradePopup(String message, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                "Cancle",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Returns false for any non-success status, and also shows a resolution dialog when the
        // user can fix the problem.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, PLAY_GMS_REQ_CODE).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Sets the JVM default locale and updates the configuration of both the activity's and the
     * base context's resources, so getString through either returns text in the new language.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        getBaseContext().getResources().updateConfiguration(conf,
                getBaseContext().getResources().getDisplayMetrics());
    }

}
