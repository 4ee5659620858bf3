/*
 * Shows a patient's diet plan in three tabs: a diet chart page and a diet pattern page, both
 * rendered in one WebView, plus a calorie card with body measures and three calorie targets. When
 * online, getDietList fetches the diet list, queues file downloads that are recorded in the local
 * database, loads the page for the selected tab, and then my_calorie_data fills the calorie card.
 * The fetched HTML and calorie values are stored through SessionManager, so the offline branches
 * of startWebView and setOfflineCalorieData can show them again. The isDietSelected and
 * isGraphSelected flags, set by the tab listeners, choose which URL and which stored copy are
 * used. A timer started in onStart flips the calorie card every three seconds, and blink toggles
 * the highlighted calorie target once a second.
 */
package com.quarivan.totalhospital.mydietscreen;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.loopj.android.http.HttpGet;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.entity.CalorieData;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.patientinfo.MasterDataBean;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.FileDownloader;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DietChartActivity extends BaseActivity {
    WebView pdf_webview, pdf_webview_diet;
    Context context;
    SessionManager sessionManager;
    TextView pagetitle, title, patientName, tv_c1, tv_c2, tv_c3;
    TextView tv_c1_2, tv_c2_2, tv_c3_2;
    TextView clinicName, tv_age, tv_height, tv_width, tv_bmi, tv_bmi_back, tv_ibw, lbl_c1, lbl_c2, lbl_c3, tv_title, tv_pattren;
    /**
     * Set by my_calorie_data or setOfflineCalorieData; blink reads it on each tick to pick which
     * target view flashes, so while it is null the blink loop runs but changes nothing.
     */
    String greenSstatus;
    Handler handler;
    TextView mCVDietChart, mCVCalorie;
    private View mCardBackLayout;
    private View mCardFrontLayout;
    /**
     * Which face of the flip card is showing; flipCard inverts it on every tick so the next flip
     * runs the opposite way.
     */
    private boolean mIsBackVisible = false;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    MasterDataBean bean = new MasterDataBean();
    LinearLayout rl_c1, rl_c2, rl_c3, rl_Calorie;
    RelativeLayout rl_circle_front, rl_circle_back;
    ArrayList<MasterDataBean> masterDataBeanList;
    ProgressDialog progressDialog;
    String language;
    /**
     * Starting with the diet flag true makes the first load show the diet chart. The calorie tab
     * leaves both flags untouched, so they keep naming the web tab that was last chosen.
     */
    boolean isDietSelected = true;
    boolean isGraphSelected = false;
    /**
     * Guards blink so that tapping the calorie tab again does not start a second self-rescheduling
     * loop; it is set to true when the loop starts and nothing shown resets it.
     */
    boolean isBlinking = false;
    /**
     * Replaced by startCardFlipTimer on each onStart, because onPause cancels it and a cancelled
     * Timer cannot schedule new tasks.
     */
    Timer timer = new Timer();
    Locale myLocale;
    ImageView iv_meal_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_chart);
        try {
            sessionManager = new SessionManager(this);
            // Runs before InitializeView so that strings looked up there, such as the MY_DIET
            // title, resolve in the language stored in the session.
            setLocale(sessionManager.getLanguage());
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
            iv_meal_type = findViewById(R.id.iv_meal_type);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();

                }
            });
            // Must run before the WebView settings below, since pdf_webview stays null until it is
            // bound, and after sessionManager exists, because it reads the stored diet date.
            InitializeView();
            pdf_webview.getSettings().setJavaScriptEnabled(true);
            pdf_webview.getSettings().setBuiltInZoomControls(true);
            pdf_webview.getSettings().setDomStorageEnabled(true);
            // 1024*1024*8 is 8,388,608 bytes of application cache kept under the package's cache
            // directory; LOAD_DEFAULT lets the WebView follow normal HTTP caching rules.
            pdf_webview.getSettings().setAppCacheMaxSize( 1024*1024*8 ); // 8MB
            pdf_webview.getSettings().setAppCachePath( "/data/data/"+ getPackageName() +"/cache" );
            pdf_webview.getSettings().setAllowFileAccess( true );
            pdf_webview.getSettings().setAppCacheEnabled( true );
            pdf_webview.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
            // With no network, the cache mode switches so the WebView serves cached copies even
            // when they are stale, and goes to the network only for pages it has not cached.
            if (!NetworkAvailablity.checkNetworkStatus(DietChartActivity.this)) {
                // loading offline
                pdf_webview.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );

            }

            // Online, getDietList loads the page asynchronously once the list arrives. Offline,
            // startWebView ignores its argument and picks the stored content from the tab flags,
            // so the two identical calls here load the same stored chart.
            if (NetworkAvailablity.isOnline(DietChartActivity.this)) {
                getDietList();
            } else if (!isGraphSelected) {
                if (isDietSelected) {
                    startWebView(sessionManager.getdietChart());
                } else {
                    startWebView(sessionManager.getdietChart());
                }
            }
            // Diet chart tab: highlights itself, hides the calorie layout and sets the flags
            // before loading, because getDietList and startWebView read those flags to choose the
            // URL or the stored copy.
            mCVDietChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCVDietChart.setBackgroundResource(R.drawable.selected_tab_bg);
                    tv_pattren.setBackgroundResource(R.drawable.bg_tab_gray);
                    mCVCalorie.setBackgroundResource(R.drawable.bg_tab_gray);
                    tv_pattren.setTypeface(null, Typeface.NORMAL);
                    mCVDietChart.setTypeface(null, Typeface.BOLD);
                    mCVCalorie.setTypeface(null, Typeface.NORMAL);
                    rl_Calorie.setVisibility(View.GONE);
                    pdf_webview.setVisibility(View.VISIBLE);
                    isDietSelected = true;
                    isGraphSelected = false;
                    if (NetworkAvailablity.isOnline(DietChartActivity.this)) {
                        getDietList();
                    } else {
                        // The empty URL is not used offline; startWebView loads the stored content
                        // for the tab that was just selected.
                        startWebView("");
                    }
                }
            });
            // Pattern tab: like the diet tab, except that it sets isGraphSelected. getDietList
            // then builds the graph URL from plan, calories and language, and offline startWebView
            // loads the saved dietchart.html.
            tv_pattren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCVDietChart.setBackgroundResource(R.drawable.bg_tab_gray);
                    tv_pattren.setBackgroundResource(R.drawable.selected_tab_bg);
                    mCVCalorie.setBackgroundResource(R.drawable.bg_tab_gray);
                    tv_pattren.setTypeface(null, Typeface.BOLD);
                    mCVDietChart.setTypeface(null, Typeface.NORMAL);
                    mCVCalorie.setTypeface(null, Typeface.NORMAL);
                    rl_Calorie.setVisibility(View.GONE);
                    pdf_webview.setVisibility(View.VISIBLE);
                    isGraphSelected = true;
                    isDietSelected = false;
                    if (NetworkAvailablity.isOnline(DietChartActivity.this)) {
                        getDietList();
                    } else {
                        startWebView("");
                    }
                }
            });
            // Calorie tab: swaps the WebView for the calorie layout without touching the tab
            // flags. Offline it fills the card from stored data; online it relies on the values
            // my_calorie_data set after getDietList.
            mCVCalorie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCVDietChart.setBackgroundResource(R.drawable.bg_tab_gray);
                    tv_pattren.setBackgroundResource(R.drawable.bg_tab_gray);
                    mCVCalorie.setBackgroundResource(R.drawable.selected_tab_bg);
                    tv_pattren.setTypeface(null, Typeface.NORMAL);
                    mCVDietChart.setTypeface(null, Typeface.NORMAL);
                    mCVCalorie.setTypeface(null, Typeface.BOLD);
                    rl_Calorie.setVisibility(View.VISIBLE);
                    pdf_webview.setVisibility(View.GONE);
                    // Starts the blink loop only the first time; later taps find isBlinking
                    // already true.
                    if (!isBlinking) {
                        blink();
                    }

                    if (!NetworkAvailablity.isOnline(DietChartActivity.this)) {
                        setOfflineCalorieData();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception during setup is logged and the activity stays open with whatever views
            // and listeners were set before the failure.
            Log.e("error", e.toString());

        }

    }

    /**
     * Binds every view field and sets the titles. The diet plan title uses the date stored in the
     * session until getDietList replaces it with the fetched date.
     */
    public void InitializeView() {
        mCVDietChart = (TextView) findViewById(R.id.mCVDietChart);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_pattren = (TextView) findViewById(R.id.tv_pattren);
        mCVCalorie = (TextView) findViewById(R.id.mCVCalorie);
        title = (TextView) findViewById(R.id.title);
        pdf_webview = (WebView) findViewById(R.id.pdf_webview);
        pdf_webview_diet = (WebView) findViewById(R.id.pdf_webview_diet);
        title.setText(getResources().getString(R.string.MY_DIET));
        rl_Calorie = (LinearLayout) findViewById(R.id.rl_Calorie);
        rl_c1 = (LinearLayout) findViewById(R.id.rl_c1);
        rl_c2 = (LinearLayout) findViewById(R.id.rl_c2);
        rl_c3 = (LinearLayout) findViewById(R.id.rl_c3);
        lbl_c1 = (TextView) findViewById(R.id.lbl_c1);
        lbl_c2 = (TextView) findViewById(R.id.lbl_c2);
        lbl_c3 = (TextView) findViewById(R.id.lbl_c3);
        tv_c1 = (TextView) findViewById(R.id.tv_c1);
        tv_c2 = (TextView) findViewById(R.id.tv_c2);
        tv_c3 = (TextView) findViewById(R.id.tv_c3);
        tv_c1_2 = (TextView) findViewById(R.id.tv_c1_2);
        tv_c2_2 = (TextView) findViewById(R.id.tv_c2_2);
        tv_c3_2 = (TextView) findViewById(R.id.tv_c3_2);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_width = (TextView) findViewById(R.id.tv_width);
        tv_bmi = (TextView) findViewById(R.id.tv_bmi);
        tv_bmi_back = (TextView) findViewById(R.id.tv_bmi_back);
        tv_ibw = (TextView) findViewById(R.id.tv_ibw);
        rl_circle_front = (RelativeLayout) findViewById(R.id.rl_circle_front);
        rl_circle_back = (RelativeLayout) findViewById(R.id.rl_circle_back);
        tv_title.setText("Diet plan: " + sessionManager.getDietDate());


    }

    /**
     * Requests the general list for the patient and token with type "4". On responseCode 1 it
     * walks diet_list and, for each entry, sets the meal indicator, stores the diet id and date,
     * queues a file download, and loads the page for the selected tab. With several entries, each
     * one overwrites the stored id, date and indicator and starts its own load, so the last
     * entry's values remain. responseCode 0 shows the server message, and any other code does
     * nothing.
     */
    public void getDietList() {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getGeneralList(sessionManager.getPatientId(), sessionManager.getToken(), "4");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body or a missing key throws here or below and is caught at the end,
                    // leaving the screen unchanged.
                    String strResponse = response.body().toString();
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(strResponse);
                    int responseCode = jsonObj.getInt("responseCode");
                    if (responseCode == 1) {
                        Log.v("response", jsonObj.toString());
                        JSONObject Jobject = jsonObj.getJSONObject("responseData");
                        masterDataBeanList = new ArrayList<>();
                        JSONArray Jarray = Jobject.getJSONArray("diet_list");
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject object = Jarray.getJSONObject(i);
                            String date = object.getString("date");
                            // A meal_type of "non-veg-s", in any letter case, shows the red
                            // circle; every other value shows the green one.
                            if(object.getString("meal_type").equalsIgnoreCase("non-veg-s")){
                                iv_meal_type.setImageDrawable(getResources().getDrawable(R.drawable.cricle_red));
                            }else {
                                iv_meal_type.setImageDrawable(getResources().getDrawable(R.drawable.cricle_green));
                            }
                            String diet_id = object.getString("diet_id");
                            String file = object.getString("file");
                            String total_calorie = object.getString("total_calorie");
                            String diet_plan = object.getString("diet_plan");
                            JSONArray graph;
                            Log.v("diet_id2223", "" + diet_id);
                            sessionManager.setDietId(diet_id);
                            // A missing graph key gives null, and so does a graph value that is
                            // not an array, because optJSONArray returns null in that case; both
                            // are passed on as an empty array, so the database receives "[]".
                            if (object.has("graph")) {
                                graph = object.optJSONArray("graph");
                            } else {
                                graph = null;
                            }
                            Log.v("file6666", file);
                            // The stored file name is the last path segment, for example
                            // "docs/diet/plan.pdf" gives "plan.pdf"; a value with no slash is used
                            // whole.
                            String pathParts[] = file.split("/");
                            if (graph == null) {
                                // The final "0" is the isCalories flag that DownloadFile saves
                                // with the row.
                                download(pathParts[pathParts.length - 1], date, file, new JSONArray(), diet_id, "0");
                            } else {
                                download(pathParts[pathParts.length - 1], date, file, graph, diet_id, "0");
                            }
                            sessionManager.setDietDate(date);
                            tv_title.setText("Diet plan: " + date);
                            // For the diet tab, the page is shown and its HTML is also fetched in
                            // the background for offline use; onPageFinished in startWebView
                            // starts one more fetch of the same URL once the page has loaded.
                            if (isDietSelected) {
                                String urlDiet = "https://diet-portal.example/app/index.php/webservice/education/diet?diet_id=" + diet_id;
                                Log.v("Urlchart", urlDiet);
                                startWebView(urlDiet);
                                image_url = urlDiet;
                                new DownloadImageFile().execute("");
                            } else if (isGraphSelected) {
                                // The portal's language code is "2" for a session language of "hi"
                                // in any letter case, and "1" for anything else.
                                if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {
                                    language = "2";
                                } else {
                                    language = "1";
                                }
                                String urlpattern = "https://diet-portal.example/app/index.php/webservice/education/getgraph?diet_plan=" + diet_plan + "&calories=" + total_calorie + "&lang=" + language;
                                Log.v("UrlGraph", urlpattern + "");

                                startWebView(urlpattern);
                            } else {
                                String urldiet = "https://diet-portal.example/app/index.php/webservice/education/diet?diet_id=" + diet_id;
                                startWebView(urldiet);
                            }
                        }
                        // Runs after the loop with the diet id that the last entry stored; with an
                        // empty list, it uses whatever id the session held before.
                        my_calorie_data(sessionManager.getDietId());
                    } else if (jsonObj.getInt("responseCode") == 0) {
                        Toast.makeText(getApplicationContext(), jsonObj.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Covers network failures and response conversion errors alike, shows the generic
                // server error and does not retry.
                Constant.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        });

    }

    /**
     * Packs its arguments into the string array in the order DownloadFile reads them: url, name,
     * date, graph JSON text, diet id, isCalories. A new task is created for each call because an
     * AsyncTask can be executed only once.
     */
    public void download(String fileName, String date, String fileUrl, JSONArray graph, String diet_id, String isCalories) {
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.execute(fileUrl, fileName, date, graph.toString(), diet_id, isCalories);
    }

    /**
     * Fetches the calorie profile for a diet id and the patient, saves it as CalorieData in the
     * session, and fills both faces of the flip card. Every key is read with getString, so a
     * missing key throws before anything is saved or shown, and the catch leaves the card as it
     * was.
     */
    public void my_calorie_data(String diet_id) {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).my_calorie_data(diet_id, sessionManager.getPatientId());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    String strResponse = response.body().toString();
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(strResponse);
                    Log.v("responsecalorie", jsonObj.toString() + " KKK");
                    String patient_name = jsonObj.getString("patient_name");
                    String age = jsonObj.getString("age");
                    String height = jsonObj.getString("height");
                    String weight = jsonObj.getString("weight");
                    String bmi = jsonObj.getString("bmi");
                    String ibw = jsonObj.getString("ibw");
                    String maintain_weight = jsonObj.getString("maintain_weight");
                    String loose_weight = jsonObj.getString("loose_weight");
                    String gain_weight = jsonObj.getString("gain_weight");
                    // The running blink loop picks up this status on its next tick.
                    greenSstatus = jsonObj.getString("green_status");
                    CalorieData calorieData = new CalorieData(patient_name, age, height, weight, bmi, ibw, maintain_weight, loose_weight, gain_weight, greenSstatus);
                    // Saved before the views are updated so that setOfflineCalorieData can rebuild
                    // the card later without a network.
                    sessionManager.savecaloriedata(calorieData, DietChartActivity.this);
                    Log.e("value of diet", calorieData.toString());
                    tv_age.setText(age);
                    tv_height.setText(height.toString());
                    tv_width.setText(weight);
                    tv_bmi.setText(bmi);
                    tv_bmi_back.setText(bmi);
                    tv_ibw.setText(ibw);
                    tv_c1.setText(maintain_weight);
                    tv_c1_2.setText(maintain_weight);
                    tv_c2.setText(loose_weight);
                    tv_c2_2.setText(loose_weight);
                    tv_c3.setText(gain_weight);
                    tv_c3_2.setText(gain_weight);
                    // getString returns the text "null" for a JSON null, so both "" and "null"
                    // hide the two BMI views. Nothing here makes them visible again, so they stay
                    // hidden for this activity instance.
                    if (!bmi.equalsIgnoreCase("") && !bmi.equalsIgnoreCase("null")) {
                        tv_bmi.setText(bmi);
                        tv_bmi_back.setText(bmi);
                    } else {
                        tv_bmi.setVisibility(View.GONE);
                        tv_bmi_back.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(DietChartActivity.this, "" + getString(R.string.server_error), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarted on each start because onPause cancels the timer.
        startCardFlipTimer();
    }

    /**
     * The URL that the next DownloadImageFile captures; it is assigned right before each execute
     * call.
     */
    String image_url = "";

    /**
     * Fetches the page HTML with a plain GET in the background and stores it according to the
     * captured tab flags: the pattern tab goes to the session and to dietchart.html, and the
     * others go to the stored diet chart. A failure is only logged, and the stored copies stay as
     * they were.
     */
    private class DownloadImageFile extends AsyncTask<String, Void, Void> {
        // The page and its tab as they were when the download was asked for, so a tab tapped
        // meanwhile does not keep the page under the other tab.
        final String url = image_url;
        final boolean graphSelected = isGraphSelected, dietSelected = isDietSelected;

        @Override
        protected Void doInBackground(String... params) {
            try {
                String line = "";
                String result = "";
                HttpClient client = new DefaultHttpClient();
                BasicHttpContext localContext = new BasicHttpContext();

                HttpGet httpget = new HttpGet(url);
                HttpResponse response = client.execute(httpget, localContext);

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                // readLine strips line endings, so a "\n" is appended after each line to keep the
                // line structure; CRLF endings come back as LF.
                while ((line = rd.readLine()) != null) {
                    result += line + "\n";

                }
                // The pattern page is also written to a file because the offline branch of
                // startWebView loads it from that file, not from the session string.
                if (graphSelected) {
                    sessionManager.setdietpattern(result);
                    saveHtmlFile(result);
                } else if (dietSelected) {
                    sessionManager.setdietChart(result);
                } else {
                    sessionManager.setdietChart(result);
                }


            } catch (Exception e) {
                Log.e("error@find", e.toString());

            }

            return null;
        }
    }

    /**
     * Each call sleeps one second on a new thread, then posts to the Handler made on the calling
     * thread, which toggles the target view and calls blink again. Calls come from the click
     * listener and from that posted runnable, both on the main thread, so the view changes happen
     * there and the loop repeats once a second.
     */
    private void blink() {
        isBlinking = true;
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

                        // "maintain" flashes tv_c1, "loose" tv_c2 and "gain" tv_c3, in any letter
                        // case; other values toggle nothing. Ticks alternate between hidden and
                        // shown with white text on the rectangle background, so one full blink
                        // takes two seconds.
                        if (greenSstatus != null) {
                            if (greenSstatus.equalsIgnoreCase("maintain")) {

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
                        // Stops the loop once the activity is destroyed; a sleep already in
                        // progress still ends and posts once, and that post does not schedule
                        // another.
                        if (!isDestroyed()) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Creates a diet_app_data folder under the external storage root, creates the target file, and
     * downloads into it. The local database row with name, date, folder path, graph JSON, diet id
     * and isCalories is written only when FileDownloader reports success, so a failed download
     * leaves an empty file and no row.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String fileUrl = params[0];
            String fileName = params[1];
            String dateDiet = params[2];
            String graphArray = params[3];
            String diet_id = params[4];
            String isCalories = params[5];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "diet_app_data");
            // The result is ignored; an existing folder makes mkdir return false, which is fine
            // here.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);

            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (FileDownloader.downloadFile(fileUrl, pdfFile)) {
                new DatabaseHandler(DietChartActivity.this).saveDietData(fileName, dateDiet, extStorageDirectory + "/diet_app_data",
                        graphArray,diet_id,isCalories);
            }

            return null;
        }


    }

    /**
     * Each call makes a new Handler and Timer. The task runs on the timer thread at once and then
     * every 3000 ms, and posts its work to the main thread, where it looks up the card views,
     * reloads both animators, sets the camera distance, and flips. findViews must come first
     * because the next two steps use the views it finds.
     */
    public void startCardFlipTimer() {
        handler = new Handler();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        findViews();
                        loadAnimations();
                        changeCameraDistance();
                        flipCard();

                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Timer cancelled earlier in onPause is cancelled again here, which has no effect.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the flipping while the screen is not in the foreground; onStart builds a new
        // timer.
        timer.cancel();
    }


    /**
     * The distance is 8000 times the screen density, for example 16000 at density 2.0. A larger
     * camera distance flattens the perspective of the rotation so the card does not appear to
     * swell toward the viewer mid-flip.
     */
    private void changeCameraDistance() {
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    /**
     * Both animator sets are inflated anew on every tick, so each flip starts from fresh animator
     * objects.
     */
    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);

    }


    private void findViews() {
        mCardBackLayout = (View) findViewById(R.id.rl_circle_back);
        mCardFrontLayout = (View) findViewById(R.id.rl_circle_front);

    }

    /**
     * When the front is showing, the out animation runs on the front and the in animation on the
     * back; otherwise the roles swap. Flipping mIsBackVisible makes consecutive ticks alternate.
     */
    public void flipCard() {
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

    /**
     * Builds a Locale from the stored language code, makes it the JVM default, and pushes it into
     * the resource configuration of both the activity and its base context, so later string
     * lookups through either one use that language.
     */
    public void setLocale(String s) {
        myLocale = new Locale(s);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Reuses one progress dialog, installs a client that keeps link navigation inside the view and
     * dismisses the dialog when a page finishes, and then loads the content. Online it loads
     * strurl; offline it ignores strurl and loads the saved pattern file for the graph tab or the
     * stored diet chart HTML for the others.
     */
    @SuppressLint("JavascriptInterface")
    private void startWebView(final String strurl) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(DietChartActivity.this);
            }
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            pdf_webview.getSettings().setJavaScriptEnabled(true);
            pdf_webview.setWebViewClient(new WebViewClient() {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return true;
                }

                // This runs for every finished page, including followed links, but the saved copy
                // is fetched from strurl, the page that was asked for.
                public void onPageFinished(WebView view, String url) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (NetworkAvailablity.isOnline(DietChartActivity.this)) {
                        image_url = strurl;
                        new DownloadImageFile().execute("");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(DietChartActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                }
            });

            if (NetworkAvailablity.isOnline(DietChartActivity.this)) {
                pdf_webview.loadUrl(strurl);
            } else {
                if (isGraphSelected) {
                    sessionManager.getdietpattern();
                    // The same internal-storage path that saveHtmlFile writes to.
                    String filePath = "file://" + getFilesDir().getPath() + "/diet_app_data/dietchart.html";
                    pdf_webview.loadUrl(filePath);
                } else if (isDietSelected) {
                    String patternData = sessionManager.getdietChart();
                    // Loads the stored HTML string directly, with no base URL.
                    pdf_webview.loadData(patternData, "text/html", "UTF-8");
                } else {
                    String patternData = sessionManager.getdietChart();
                    pdf_webview.loadData(patternData, "text/html", "UTF-8");
                }
            }

        } catch (Exception e) {
            Log.e("webview@error", e.toString());
        }
    }

    /**
     * Fills the calorie card from the CalorieData saved by my_calorie_data and also sets
     * greenSstatus, so blink can highlight a target offline. With nothing saved it changes
     * nothing; the BMI rule matches the online path.
     */
    public void setOfflineCalorieData() {
        CalorieData calorieData = sessionManager.getcaloriedata(DietChartActivity.this);
        if (calorieData != null) {
            String patient_name = calorieData.getPatient_name();
            String age = calorieData.getAge();
            String height = calorieData.getHeight();
            String weight = calorieData.getWeight();
            String bmi = calorieData.getBmi();
            String ibw = calorieData.getIbw();
            String maintain_weight = calorieData.getMaintain_weight();
            String loose_weight = calorieData.getLoose_weight();
            String gain_weight = calorieData.getGain_weight();
            greenSstatus = calorieData.getGreen_status();

            tv_age.setText(age);
            tv_height.setText(height.toString());
            tv_width.setText(weight);
            tv_bmi.setText(bmi);
            tv_bmi_back.setText(bmi);
            tv_ibw.setText(ibw);
            tv_c1.setText(maintain_weight);
            tv_c1_2.setText(maintain_weight);
            tv_c2.setText(loose_weight);
            tv_c2_2.setText(loose_weight);
            tv_c3.setText(gain_weight);
            tv_c3_2.setText(gain_weight);
            if (!bmi.equalsIgnoreCase("") && !bmi.equalsIgnoreCase("null")) {
                tv_bmi.setText(bmi);
                tv_bmi_back.setText(bmi);
            } else {
                tv_bmi.setVisibility(View.GONE);
                tv_bmi_back.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Writes the HTML to diet_app_data/dietchart.html under the app's internal files directory.
     * createNewFile does nothing when the file already exists, and FileOutputStream truncates it,
     * so each save replaces the previous page. getBytes uses the platform default charset. Errors
     * are only logged.
     */
    private void saveHtmlFile(String html) {

        String path = getFilesDir().getPath();
        File file = new File(path, "diet_app_data");
        file.mkdir();
        File htmlPageFile = new File(file, "dietchart.html");
        try {
            htmlPageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(htmlPageFile);

            fos.write(html.getBytes());
            fos.close();
            Log.e("FILE SAVED", "File Save : " + htmlPageFile.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
