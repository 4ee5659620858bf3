/*
 * Checks the diet chart screen reached through home's diet chart button. It covers the chosen
 * plan's page in the WebView, the title and meal-type icon, and what is kept for offline use: the
 * chart HTML and pattern in the session, one DatabaseHandler row per plan, each plan's PDF on
 * external storage and the pattern page under the files directory. It also covers the calorie
 * tab's figures and blinking, and the offline fallback. Each test logs in with tok-1 and records
 * the threads that are alive so the After method can find timers started later. Background work is
 * awaited through conditions on what it leaves behind, not through fixed delays, except in the
 * blink test.
 */
package com.quarivan.totalhospital.mydietscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import stubs.BackEnd;

/** The diet chart opened from home, its three tabs, and what it keeps for offline use. */
@RunWith(Host.Runner.class)
public class DietChartTest {

    /**
     * Base of every page URL the WebView is expected to load; the plan page adds "diet?diet_id=32"
     * and the pattern graph adds "getgraph?...".
     */
    private static final String PAGES = "https://diet-portal.example/app/index.php/webservice/education/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The session from Harness.logIn; tests read the stored diet id, chart, pattern and calorie
     * data from it.
     */
    private SessionManager session;
    private Set<Thread> threads;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        threads = Thread.getAllStackTraces().keySet();
        session = Harness.logIn("tok-1");
    }

    /** The screen's card-flip Timer would go on posting into later tests. */
    @After
    public void stopTimers() {
        Harness.stopTimersSince(threads);
    }

    private ActivityController<DietChartActivity> controllerFromHome() {
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        home.findViewById(R.id.btn_diet_chart).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DietChartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DietChartActivity.class, next).setup();
    }

    private DietChartActivity openFromHome() {
        return controllerFromHome().get();
    }

    private static String text(DietChartActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int kcal(DietChartActivity screen, int id) {
        // Strips the " kcal" suffix and parses the rest, so "1600 kcal" gives 1600; an empty or
        // differently shaped label throws NumberFormatException.
        return Integer.parseInt(text(screen, id).replace(" kcal", ""));
    }

    @Test
    public void homeOpensThePlansAndTheChosenPlansCalories() throws Exception {
        DietChartActivity diet = openFromHome();
        WebView page = diet.findViewById(R.id.pdf_webview);
        // Once the page for diet_id 32 is loaded, plan 32 is the chosen one and the session holds
        // "32" as its diet id.
        Harness.waitFor(() -> PAGES.concat("diet?diet_id=32").equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("Diet plan: 2025-12-01", text(diet, R.id.tv_title));
        ImageView mealType = diet.findViewById(R.id.iv_meal_type);
        assertEquals(R.drawable.cricle_red, shadowOf(mealType.getDrawable()).getCreatedFromResId());
        assertEquals("32", session.getDietId());
        // The page and each plan's file are kept for offline use.
        Harness.waitFor(() -> session.getdietChart().contains("Grilled fish and sauteed vegetables"));
        // One row per plan, so two rows mean both plans' files were fetched and stored.
        Harness.waitFor(() -> new DatabaseHandler(context).getDietData().size() == 2);
        File file = new File(Environment.getExternalStorageDirectory(), "diet_app_data/diet_31.pdf");
        Harness.waitFor(() -> file.length() > 0);
        // ISO_8859_1 maps every byte to one char, so the binary PDF can be searched for its header
        // and text without decoding errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Vegetable khichdi, 350 kcal"));
        // The calories are asked once the chosen plan is known, on the first visit.
        Harness.waitFor(() -> !text(diet, R.id.tv_c1).isEmpty());
        diet.findViewById(R.id.mCVCalorie).performClick();
        assertEquals("158 cm", text(diet, R.id.tv_height));
        assertEquals("72 kg", text(diet, R.id.tv_width));
        // Matches 72 / 1.58² ≈ 28.84, shown to one decimal.
        assertEquals("28.8", text(diet, R.id.tv_bmi));
        assertEquals("58 kg", text(diet, R.id.tv_ibw));
        // The other two figures sit 500 kcal either side of tv_c1: if tv_c1 read 1600 kcal, tv_c2
        // must read 1100 and tv_c3 2100.
        assertEquals(kcal(diet, R.id.tv_c1) - 500, kcal(diet, R.id.tv_c2));
        assertEquals(kcal(diet, R.id.tv_c1) + 500, kcal(diet, R.id.tv_c3));
        // The 1100 kcal plan is nearest the calories to lose weight.
        assertEquals("loose", session.getcaloriedata(context).getGreen_status());
    }

    @Test
    public void thePlansLoadingDialogClosesOnceThePageHasLoaded() throws Exception {
        WebView page = openFromHome().findViewById(R.id.pdf_webview);
        Harness.waitFor(() -> PAGES.concat("diet?diet_id=32").equals(shadowOf(page).getLastLoadedUrl()));
        // The test calls the client's onPageFinished itself; afterwards no ProgressDialog among
        // those shown may still be showing.
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGES + "diet?diet_id=32");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void theCalorieTabBlinksTheChosenFigureOnceASecondUntilTheScreenGoes() throws Exception {
        ActivityController<DietChartActivity> controller = controllerFromHome();
        DietChartActivity diet = controller.get();
        Harness.waitFor(() -> !text(diet, R.id.tv_c1).isEmpty());
        diet.findViewById(R.id.mCVCalorie).performClick();
        // The second tap must not start a second blinker, which would change the rhythm checked
        // below.
        diet.findViewById(R.id.mCVCalorie).performClick();
        View maintain = diet.findViewById(R.id.tv_c1);
        View lose = diet.findViewById(R.id.tv_c2);
        // The sleep lets the timer thread run in real time, and idle then runs on the main looper
        // whatever it posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The status is "loose": only its figure blinks, once a second however often the tab is tapped.
        assertEquals(View.VISIBLE, maintain.getVisibility());
        assertEquals(View.INVISIBLE, lose.getVisibility());
        // After destroy, two readings taken 1.5 s apart must match; a blink that was still running
        // would change the visibility between them.
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        int last = lose.getVisibility();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, lose.getVisibility());
    }

    @Test
    public void aPlanWhoseFileIsNotServedIsNotKept() throws Exception {
        // Renames the first plan's file to one the server does not serve, so only plan 32 ends
        // with a stored row.
        BackEnd.array("diet_plans").get(0).getAsJsonObject().addProperty("file", "diet_31_gone.pdf");
        openFromHome();
        // The plans' files are fetched one after the other, the first plan's before the second's.
        Harness.waitFor(() -> new DatabaseHandler(context).getDietData().stream()
                .anyMatch(plan -> "diet_32.pdf".equals(plan.getFile())));
        // The wait above already saw plan 32's row, and the plans are fetched in order, so plan
        // 31's failed fetch is over by now.
        assertEquals(1, new DatabaseHandler(context).getDietData().size());
    }

    @Test
    public void offlineItShowsThePagesAndCaloriesKeptOnline() throws Exception {
        openFromHome();
        Harness.waitFor(() -> session.getdietChart().contains("Grilled fish"));
        DietChartActivity online = openFromHome();
        Harness.waitFor(() -> session.getcaloriedata(context) != null);
        online.findViewById(R.id.tv_pattren).performClick();
        WebView page = online.findViewById(R.id.pdf_webview);
        // The graph URL carries the chosen plan DM-1100, its 1100 calories and lang=1.
        String graph = PAGES + "getgraph?diet_plan=DM-1100&calories=1100&lang=1";
        Harness.waitFor(() -> graph.equals(shadowOf(page).getLastLoadedUrl()));
        // Finishing the graph page stores it as dietchart.html and its pattern in the session,
        // which the next wait checks.
        shadowOf(page).getWebViewClient().onPageFinished(page, graph);
        File kept = new File(context.getFilesDir(), "diet_app_data/dietchart.html");
        Harness.waitFor(() -> kept.exists() && session.getdietpattern().contains("Diet pattern: DM-1100"));
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("Lunch 380 kcal"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no networks and no active network info, the app's connectivity checks see the
        // device as offline.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        DietChartActivity offline = openFromHome();
        WebView offlinePage = offline.findViewById(R.id.pdf_webview);
        // Offline, the chart is loaded as data from the HTML kept in the session rather than from
        // a URL.
        assertTrue(shadowOf(offlinePage).getLastLoadData().data.contains("Grilled fish and sauteed vegetables"));
        offline.findViewById(R.id.tv_pattren).performClick();
        assertEquals("file://" + kept.getPath(), shadowOf(offlinePage).getLastLoadedUrl());
        offline.findViewById(R.id.mCVCalorie).performClick();
        assertEquals(text(online, R.id.tv_c1), text(offline, R.id.tv_c1));
        assertEquals("28.8", text(offline, R.id.tv_bmi));
    }
}
