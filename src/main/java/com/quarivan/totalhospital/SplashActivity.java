/*
 * Plays the splash sequence and then chooses the first real screen. The logo animates first, and
 * one shared listener then zooms in each of the six word images in turn, using currentIndex as a
 * cursor into imv. After the last image, stored flags pick the next screen. On a first run with a
 * network, it opens the terms screen. On later runs, it opens the terms screen if they were not
 * yet accepted, the language picker if no language is stored, and otherwise the patient
 * information screen.
 */
package com.quarivan.totalhospital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SplashScreen of Application
 *
 */
public class SplashActivity extends AppCompatActivity {

    ImageView imv_logo, imv_treat, imv_to, imv_target, imv_and, imv_live, imv_longer;
    ImageView[] imv;
    int currentIndex = 0;
    Context mContext;
    String r_id = null, password = null;
    private SharedPreferences userId_sharedpref, deviceID;
    private String user_id,  firstName, lastName;
    SharedPreferences prefs = null;
    /**
     * This field is public and static, so code elsewhere can read the MyPrefs store once routing
     * has begun; it is null until then.
     */
    public static SharedPreferences sharedpreferences;
    public static List<String> notificationList = new ArrayList<String>();
    private static final int REQUEST_READ_PHONE_STATE_PERMISSION = 225;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_splash);

        // This is a private store named after the package, and only its firstrun flag is used
        // here.
        prefs = getSharedPreferences("com.quarivan.totalhospital", MODE_PRIVATE);

        // The array has seven slots in display order: index 0 is the logo, and indexes 1 to 6 are
        // the words the listener walks through.
        imv = new ImageView[7];

        imv_logo = (ImageView) findViewById(R.id.imv_logo);
        imv_treat = (ImageView) findViewById(R.id.imv_treat);
        imv_to = (ImageView) findViewById(R.id.imv_to);
        imv_target = (ImageView) findViewById(R.id.imv_target);
        imv_and = (ImageView) findViewById(R.id.imv_and);
        imv_live = (ImageView) findViewById(R.id.imv_live);
        imv_longer = (ImageView) findViewById(R.id.imv_longer);

        imv[0] = imv_logo;
        imv[1] = imv_treat;
        imv[2] = imv_to;
        imv[3] = imv_target;
        imv[4] = imv_and;
        imv[5] = imv_live;
        imv[6] = imv_longer;

        Animation myanim = null;
        myanim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.animate_logo);
        imv_logo.startAnimation(myanim);

        // The same listener instance is reused for every image, so currentIndex carries the
        // progress across all seven animations.
        myanim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Each animation reveals its own view as it starts and moves the cursor on, so
                // after the logo starts currentIndex is 1, and after the last word it is 7.
                imv[currentIndex].setVisibility(View.VISIBLE);
                currentIndex++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                // The start callback has already advanced the cursor, so currentIndex here names
                // the next image to play, not the one that just ended.
                if (currentIndex <= 6) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.zoom_in);
                    anim.setAnimationListener(this);
                    imv[currentIndex].startAnimation(anim);
                }

                // This branch is reached once, when imv[6] ends with currentIndex at 7.
                if (currentIndex > 6) {
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // firstrun defaults to true, so a fresh install lands here; the flag is
                    // cleared only when the terms screen is actually opened.
                    if (prefs.getBoolean("firstrun", true)) {
                        if (!NetworkAvailablity.checkNetworkStatus(SplashActivity.this)) {
                            // Without a network, only the dialog is shown, so firstrun stays true
                            // and the next launch tries again.
                            Constant.showAlertDialogForInternet(SplashActivity.this);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, TermAndCondition.class);
                            startActivity(intent);
                            prefs.edit().putBoolean("firstrun", false).commit();
                            finish();
                        }
                    } else {
                        // The checks run in order: an empty acceptance sends the user back to
                        // terms, and an empty language leads to the language picker.
                        if (new SessionManager(SplashActivity.this).getisAcept().equalsIgnoreCase("")) {
                            Intent intent = new Intent(SplashActivity.this, TermAndCondition.class);
                            startActivity(intent);
                            finish();
                        } else if (new SessionManager(SplashActivity.this).getLanguage().equalsIgnoreCase("")) {
                            Intent intent = new Intent(SplashActivity.this, PreferdLanguageActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (new SessionManager(SplashActivity.this).isLogin()) {


                            // Whether logged in or not, the patient information screen opens next.
                            Intent intent = new Intent(mContext, PatientInformationActivity2.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(mContext, PatientInformationActivity2.class);
                            startActivity(intent);
                            finish();
                        }
                    }



                }
            }
        });

    }
}
