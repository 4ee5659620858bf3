/*
 * Shows a patient's weight and calorie figures for one diet, fetched from the server by the diet
 * id passed in the launching intent, and runs two animations. onCreate finds the views, starts the
 * blink chain and sends the request. The response fills the text views and sets greenSstatus,
 * which each blink tick reads on the main thread to flash one of three target tiles. A separate
 * timer flips a two-faced card every 3000 ms; it is created in onStart and cancelled in onPause
 * and onDestroy, while mIsBackVisible remembers which face is showing between flips.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCalorieActivity extends AppCompatActivity {
    LinearLayout rl_c1, rl_c2, rl_c3;
    RelativeLayout rl_circle_front, rl_circle_back;
    SessionManager sessionManager;
    /**
     * greenSstatus is written by the response handler and read by the blink ticks; it stays null
     * until the response arrives, so no tile blinks before that.
     */
    String diet_id, greenSstatus;
    TextView tv_age, tv_height, tv_width, tv_bmi, tv_bmi_back, tv_ibw, tv_title;
    TextView clinicName, pagetitle, patientName;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    /**
     * False means the front face is showing; each flipCard call reads it to pick direction and
     * then inverts it.
     */
    private boolean mIsBackVisible = false;
    private View mCardFrontLayout;
    private View mCardBackLayout;
    private ImageView ivClinicLogo;
    /**
     * This first Timer is replaced in startCardFlipTimer; a cancelled java.util.Timer cannot be
     * scheduled again, so every restart needs a new instance.
     */
    Timer timer = new Timer();

    Handler handler;

    TextView lbl_c1, lbl_c2, lbl_c3, tv_c1_2, tv_c2_2, tv_c3_2;
    TextView tv_c1, tv_c2, tv_c3;
    TextView tv_patient_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        setContentView(R.layout.activity_my_calorie);

        // Starting blink before the views are looked up is harmless: its first tick runs on the
        // main thread at least 1000 ms later, after onCreate has assigned tv_c1 to tv_c3.
        blink();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rl_c1 = findViewById(R.id.rl_c1);
        rl_c2 = findViewById(R.id.rl_c2);
        rl_c3 = findViewById(R.id.rl_c3);
        lbl_c1 = findViewById(R.id.lbl_c1);
        lbl_c2 = findViewById(R.id.lbl_c2);
        lbl_c3 = findViewById(R.id.lbl_c3);

        tv_c1 = findViewById(R.id.tv_c1);
        tv_c2 = findViewById(R.id.tv_c2);
        tv_c3 = findViewById(R.id.tv_c3);
        tv_c1_2 = findViewById(R.id.tv_c1_2);
        tv_c2_2 = findViewById(R.id.tv_c2_2);
        tv_c3_2 = findViewById(R.id.tv_c3_2);

        tv_age = findViewById(R.id.tv_age);
        tv_height = findViewById(R.id.tv_height);
        tv_width = findViewById(R.id.tv_width);
        tv_bmi = findViewById(R.id.tv_bmi);
        tv_bmi_back = findViewById(R.id.tv_bmi_back);
        tv_ibw = findViewById(R.id.tv_ibw);

        rl_circle_front = findViewById(R.id.rl_circle_front);
        rl_circle_back = findViewById(R.id.rl_circle_back);

        clinicName = findViewById(R.id.clinicName);
        pagetitle = findViewById(R.id.pagetitle);
        patientName = findViewById(R.id.patientName);

        clinicName.setText("Sample Clinic");
        pagetitle.setText(getResources().getString(R.string.my_calorie));

        // The key "Diet_id" must match the extra MyDietAdapter puts; if it is absent the value is
        // null, and the log concatenation prints it as the text "null".
        diet_id = getIntent().getStringExtra("Diet_id");
        Log.v("diet_id111", diet_id + "");

        my_calorie_data(diet_id);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flip timer is built here so that it is recreated each time the screen starts again
        // after the cancel in onPause.
        startCardFlipTimer();
    }

    /**
     * Each call starts a thread that sleeps 1000 ms and then posts one tick to the main thread.
     * The tick calls blink() again, so the chain repeats about once a second until the screen is
     * destroyed.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status is matched ignoring case: "maintain" flashes tv_c1, "loose"
                        // tv_c2, "gain" tv_c3; any other value flashes nothing but the chain still
                        // reschedules.
                        if (greenSstatus != null) {
                            if (greenSstatus.equalsIgnoreCase("maintain")) {
                                // Toggling once per tick gives a two-second on/off cycle;
                                // INVISIBLE keeps the view's space so neighbouring tiles do not
                                // shift, and the colour and background are reapplied each time it
                                // reappears.
                                if (tv_c1.getVisibility() == View.VISIBLE) {
                                    tv_c1.setVisibility(View.INVISIBLE);


                                } else {
                                    tv_c1.setVisibility(View.VISIBLE);
                                    tv_c1.setTextColor(getResources().getColor(R.color.white));
                                    tv_c1.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_tv));

                                }
                            } else if (greenSstatus.equalsIgnoreCase("loose")) {
                                if (tv_c2.getVisibility() == View.VISIBLE) {
                                    tv_c2.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_c2.setVisibility(View.VISIBLE);
                                    tv_c2.setTextColor(getResources().getColor(R.color.white));
                                    tv_c2.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_tv));
                                }

                            } else if (greenSstatus.equalsIgnoreCase("gain")) {
                                if (tv_c3.getVisibility() == View.VISIBLE) {
                                    tv_c3.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_c3.setVisibility(View.VISIBLE);
                                    tv_c3.setTextColor(getResources().getColor(R.color.white));
                                    tv_c3.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_tv));
                                }
                            }
                        }


                        // Stopping here ends the chain once the activity is destroyed; otherwise
                        // each tick would keep scheduling another thread and tick indefinitely.
                        if (!isDestroyed()) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }


    public void startCardFlipTimer() {
        // The Handler is created on the main thread, because onStart runs there, so the runnables
        // it posts may touch views; the Timer's own thread must not.
        handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                                // Each tick looks up both faces again and inflates fresh animator
                                // sets before flipping, so every flip starts from newly loaded
                                // animators.
                                findViews();
                                loadAnimations();
                                changeCameraDistance();
                                flipCard();


                    }
                });
            }
        };
        // An initial delay of 0 makes the first flip happen as soon as the screen starts.
        timer.schedule(doAsynchronousTask, 0, 3000); // flip the card every 3000 ms
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops further ticks, but a runnable the timer already posted to the handler
        // can still run once.
        timer.cancel();
    }

    private void changeCameraDistance() {
        // Camera distance is density times 8000, e.g. 2.0 × 8000 = 16000 pixels; a large distance
        // keeps the rotating face from being distorted by strong perspective during the flip.
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    private void loadAnimations() {
        // The casts require both animator resources to have a set as their root element, or a
        // ClassCastException is thrown.
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
    }

    private void findViews() {
        mCardBackLayout = findViewById(R.id.rl_circle_back);
        mCardFrontLayout = findViewById(R.id.rl_circle_front);

    }

    public void flipCard() {
        // The out animation goes on the face now visible and the in animation on the hidden one,
        // started together so they cross. First call: front out, back in, flag true; the next call
        // reverses the roles.
        if (!mIsBackVisible) {
            mSetRightOut.setTarget(mCardFrontLayout);
            mSetLeftIn.setTarget(mCardBackLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = true;
        } else {
            mSetRightOut.setTarget(mCardBackLayout);
            mSetLeftIn.setTarget(mCardFrontLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = false;
        }
    }


    public void my_calorie_data(String diet_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request carries the diet id and the patient id stored in the session.
        Call<JsonObject> repos = apiInterface.my_calorie_data(diet_id, sessionManager.getPatientId());
        repos.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String age, height, weight, bmi, ibw, maintain_weight, loose_weight, gain_weight, patient_name;
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status; the resulting
                    // exception, like any JSON error, lands in the catch below.
                    String myResponse = response.body().toString();
                    JSONObject obj = new JSONObject(myResponse);
                    Log.v("response", obj.toString() + " KKK");
                    // Every key is read before any view is set, so one missing key throws a
                    // JSONException before any text changes.
                    patient_name = obj.getString("patient_name");
                    age = obj.getString("age");
                    height = obj.getString("height");
                    weight = obj.getString("weight");

                    bmi = obj.getString("bmi");
                    ibw = obj.getString("ibw");
                    maintain_weight = obj.getString("maintain_weight");

                    loose_weight = obj.getString("loose_weight");
                    gain_weight = obj.getString("gain_weight");

                    // Once this is set, the next blink tick begins flashing the matching tile.
                    greenSstatus = obj.getString("green_status");

                    patientName.setText(patient_name);
                    Log.v("patient_name", patient_name + "");
                    tv_age.setText(age);
                    tv_height.setText(height);
                    tv_width.setText(weight);
                    tv_bmi.setText(bmi);
                    tv_bmi_back.setText(bmi);
                    tv_ibw.setText(ibw);
                    // Each target value is written both to the flashing view and to its _2
                    // partner.
                    tv_c1.setText(maintain_weight);
                    tv_c1_2.setText(maintain_weight);
                    tv_c2.setText(loose_weight);
                    tv_c2_2.setText(loose_weight);
                    tv_c3.setText(gain_weight);
                    tv_c3_2.setText(gain_weight);


                    // An empty value or the text "null" hides both BMI views; org.json's getString
                    // returns a JSON null as the text "null".
                    if (bmi.equalsIgnoreCase("") || bmi.equalsIgnoreCase("null")) {

                        tv_bmi.setVisibility(View.GONE);
                        tv_bmi_back.setVisibility(View.GONE);
                    } else {
                        tv_bmi.setText(bmi);
                        tv_bmi_back.setText(bmi);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Only transport failures reach this callback; it shows a short server-error toast
                // and leaves the views as laid out.
                Toast.makeText(MyCalorieActivity.this, "" + getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
