/*
 * Robolectric tests that drive the app screen by screen against the BackEnd stub. Most tests log
 * in as the stub patient through LoginScreen, go from home to DashboardSecondActivity, and then
 * exercise glucose entry, the logs list, the graph, treatment history, logout and package expiry.
 * Screens are chained by taking the next started Intent from the current activity and building
 * that activity for real. Asynchronous back-end replies are awaited with Harness.waitFor, and
 * after every test the MIS log is checked so that no form request went over plain http.
 */
package com.quarivan.totalhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.medzing.LoginScreen;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.BackEnd;

/** Glucose readings, logs, graph, treatment, and logging out from the dashboard. */
@RunWith(Host.Runner.class)
public class GlucoseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test instance takes today's date, so readings are always entered for the current day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Matches the app's d-m-yyyy form with no zero padding: day 5 of month 3 becomes "5-3-"
     * followed by the year.
     */
    private final String day = today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear();
    /**
     * The stub's record for file number F-1001, the number dashboard() logs in with. grantPackage
     * edits it in place, so a change shows on the next request that reads it.
     */
    private JsonObject asha;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        asha = BackEnd.patient("file_no", "F-1001");
    }

    /** The form requests (each logged by the handler as "RESPONSE URL ...") went over https. */
    @After
    public void formRequestsWentOverTls() {
        // The failing log line itself is the assertion message, so a failure shows which request
        // used http.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MIS")) {
            assertFalse(item.msg, item.msg.startsWith("RESPONSE URL http:"));
        }
    }

    /** A package is a paid subscription: only test code grants one. */
    private void grantPackage(LocalDate until) {
        // LocalDate.toString gives yyyy-MM-dd, the form written into the stub record.
        asha.addProperty("is_package", 1);
        asha.addProperty("pkg_to", until.toString());
    }

    /**
     * getNextStartedActivity consumes the Intent it returns. Following the same start twice
     * therefore fails, because the second call gets null.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built with the real Intent, so extras set by the previous screen reach
        // it. setup() runs it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in as Asha, then home's dashboard button, once the profile has answered. */
    private DashboardSecondActivity dashboard() throws Exception {
        // Logs in with the file number of the record created in setUp and a mobile number typed
        // into the form.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_file_no)).setText("F-1001");
        ((EditText) login.findViewById(R.id.edt_mobile_no)).setText("9876543210");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply is asynchronous; LoginScreen finishing marks that it has started home.
        Harness.waitFor(login::isFinishing);
        PatientInformationActivity2 home = follow(login, PatientInformationActivity2.class);
        home.findViewById(R.id.btn_dashboard).performClick();
        DashboardSecondActivity dashboard = follow(home, DashboardSecondActivity.class);
        // date_text is filled only when the profile reply arrives, and the tests read it straight
        // after this method returns.
        Harness.waitFor(() -> text(dashboard, R.id.date_text).length() > 0);
        return dashboard;
    }

    /** Taps a dialog's button; the dialog hands the tap on through the main looper. */
    private static void tap(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper delivers the click's handler message before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForRequest() throws Exception {
        // Waits for the latest dialog, the progress shown while a request runs, to close.
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first screen of a reading: today's date picked and the value typed, then Next. */
    private Glucose_Radio_Activity enterReading(DashboardSecondActivity dashboard, String value) {
        // Sugar-level entry from the dashboard, which leads to the date-and-value screen.
        dashboard.findViewById(R.id.imv_sugar_level).performClick();
        GlucoseActivity glucose = follow(dashboard, GlucoseActivity.class);
        glucose.findViewById(R.id.tv_glucose_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Minus 1 because DatePickerDialog months count from 0 while LocalDate's count from 1.
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        tap(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(day, text(glucose, R.id.tv_glucose_date));
        ((EditText) glucose.findViewById(R.id.etglucose)).setText(value);
        glucose.findViewById(R.id.btnnext).performClick();
        // Next closes the value screen as it opens the slot screen.
        assertTrue(glucose.isFinishing());
        return follow(glucose, Glucose_Radio_Activity.class);
    }

    /**
     * Returns the stub's stored glucose logs in the stub array's order, so index 0 is the first
     * saved.
     */
    private List<JsonObject> logs() {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement log : BackEnd.array("glucose_logs")) {
            logs.add(log.getAsJsonObject());
        }
        return logs;
    }

    private static String row(ListView list, int position) {
        // Builds a row view straight from the adapter without laying out the list. Dosage, taken
        // and date are joined with single spaces.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_logs_list_dosage)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_logs_list__taken)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_logs_list_date)).getText();
    }

    @Test
    public void theDashboardShowsTheNameAndThePackageExpiry() throws Exception {
        // A package valid for 40 more days keeps every step of the test inside the valid period.
        grantPackage(today.plusDays(40));
        DashboardSecondActivity dashboard = dashboard();
        assertEquals("Asha Verma", text(dashboard, R.id.title));
        // The expiry is expected zero-padded as dd-MM-yyyy, unlike the unpadded day field.
        String until = String.format("%02d-%02d-%d", today.plusDays(40).getDayOfMonth(),
                today.plusDays(40).getMonthValue(), today.plusDays(40).getYear());
        assertEquals("Your package is valid till " + until, text(dashboard, R.id.date_text));
        assertEquals(context.getColor(R.color.black), ((TextView) dashboard.findViewById(R.id.date_text)).getCurrentTextColor());
    }

    @Test
    public void aProfileReplyLackingAFieldShowsTheServerError() throws Exception {
        // Removing one field from the profile reply makes the dashboard's parse fail, which must
        // surface as the server-error toast.
        BackEnd.data.remove("marital_status");
        dashboard();
        assertEquals(context.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlotReadingIsSavedAndListedInTheLogs() throws Exception {
        grantPackage(today.plusDays(40));
        Glucose_Radio_Activity radio = enterReading(dashboard(), "145");
        // Picking a slot sends a request to check for an existing entry for today, so the test
        // waits before saving.
        radio.findViewById(R.id.radio_btn_fasting).performClick();
        waitForRequest();
        radio.findViewById(R.id.btn_save).performClick();
        Harness.waitFor(radio::isFinishing);
        assertEquals(context.getString(R.string.glucose_value_added_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject saved = logs().get(0);
        // 501 is the package user id that the save sends, distinct from the patient id used
        // elsewhere.
        assertEquals("501", saved.get("user_id").getAsString());
        assertEquals(day, saved.get("date").getAsString());
        assertEquals("Fasting", saved.get("time_of_taking").getAsString());
        // The reading's time is now sent with it (it was never written before).
        assertTrue(saved.get("time").getAsString().matches("\\d{1,2}:\\d{1,2} [AP]M"));

        LogsActivity logs = follow(radio, LogsActivity.class);
        ListView list = logs.findViewById(R.id.list_logs);
        assertEquals(1, list.getAdapter().getCount());
        // Row format: value with mg/dl, then the slot name, then the date.
        assertEquals("145 mg/dl Fasting " + day, row(list, 0));
        // Tapping the first row opens its detail dialog, checked through the latest dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        android.app.AlertDialog details = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sugar Log Details", shadowOf(details).getTitle().toString());
        assertTrue(shadowOf(details).getMessage().toString().startsWith("Value(mg/dl)- 145\n\nDate- " + day));
        WebView chart = logs.findViewById(R.id.webviewGlucose);
        assertEquals("https://portal.clinic.example/app/index.php/webservice/diet/glucose_chart?user_id=501&lang=eng",
                shadowOf(chart).getLastLoadedUrl());
        // Add works after a save (it crashed without the package status).
        logs.findViewById(R.id.btn_add_logs).performClick();
        assertTrue(logs.isFinishing());
        // Add finishes the logs screen and starts the value screen again.
        follow(logs, GlucoseActivity.class);
    }

    @Test
    public void anOtherTimeReadingTakesThePickedTime() throws Exception {
        grantPackage(today.plusDays(40));
        Glucose_Radio_Activity radio = enterReading(dashboard(), "190");
        // Choosing Other Time hides Save, so the flow must go through the time screen.
        radio.findViewById(R.id.radio_btn_othertime).performClick();
        assertFalse(radio.findViewById(R.id.btn_save).isShown());
        radio.findViewById(R.id.btn_next_radio).performClick();
        Glucose_Time_Activity time = follow(radio, Glucose_Time_Activity.class);
        time.findViewById(R.id.btn_time_save).performClick();
        // Saving before a time is picked only shows a toast and does not finish the screen.
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        time.findViewById(R.id.tv_glucose_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 20:05, which the app stores as "8:5 PM": 20 minus 12 gives 8, and
        // the minute is unpadded.
        picker.updateTime(20, 5);
        tap(picker, DialogInterface.BUTTON_POSITIVE);
        time.findViewById(R.id.btn_time_save).performClick();
        Harness.waitFor(time::isFinishing);
        JsonObject saved = logs().get(0);
        assertEquals("Other Time", saved.get("time_of_taking").getAsString());
        assertEquals("8:5 PM", saved.get("time").getAsString());

        LogsActivity logs = follow(time, LogsActivity.class);
        // For Other Time the row's middle part is the picked time, not a slot name.
        assertEquals("190 mg/dl 8:5 PM " + day, row(logs.findViewById(R.id.list_logs), 0));
        assertTrue(shadowOf((WebView) logs.findViewById(R.id.webviewGlucose)).getLastLoadedUrl().contains("user_id=501&"));
        shadowOf(logs).clickMenuItem(R.id.plusButton);
        follow(logs, GlucoseActivity.class);
    }

    @Test
    public void aSlotAlreadyLoggedAsksBeforeUpdatingIt() throws Exception {
        grantPackage(today.plusDays(40));
        // Seeds a Fasting reading of 150 for today with id 1, so picking Fasting later hits an
        // already used slot.
        JsonObject earlier = new JsonObject();
        for (String[] field : new String[][]{{"id", "1"}, {"user_id", "501"}, {"log_type", "S"}, {"value", "150"},
                {"date", day}, {"time", "7:30 AM"}, {"time_of_taking", "Fasting"}, {"note", ""}}) {
            earlier.addProperty(field[0], field[1]);
        }
        BackEnd.array("glucose_logs").add(earlier);
        Glucose_Radio_Activity radio = enterReading(dashboard(), "120");
        // A free slot first: only the progress dialog appears and no question follows.
        radio.findViewById(R.id.radio_btn_before_lunch).performClick();
        waitForRequest();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        radio.findViewById(R.id.radio_btn_fasting).performClick();
        // Waits for the progress to close so that the latest dialog is the update question.
        Harness.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to update this entry because today you have already enter it",
                shadowOf(ask).getMessage().toString());
        tap(ask, DialogInterface.BUTTON_POSITIVE);
        Harness.waitFor(radio::isFinishing);
        // Still one log, now holding 120 instead of 150, so the save updated the earlier reading
        // rather than adding one.
        assertEquals(1, logs().size());
        assertEquals("120", logs().get(0).get("value").getAsString());
        ListView list = follow(radio, LogsActivity.class).findViewById(R.id.list_logs);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theGraphLoadsThePickedDays() throws Exception {
        grantPackage(today.plusDays(40));
        DashboardSecondActivity dashboard = dashboard();
        dashboard.findViewById(R.id.gluseGraph).performClick();
        GlucoseGraphActivity graph = follow(dashboard, GlucoseGraphActivity.class);
        WebView page = graph.findViewById(R.id.webviewglucose);
        // The expected URL carries the patient id, the session token and log type S; the day
        // parameter is appended below.
        String base = "https://clinic.example/mdz/index.php/webservice/diet/glucose_graph?patient_id=101&token="
                + new SessionManager(context).getToken() + "&log_type=S";
        // On opening, the page loads with a 15-day range.
        Harness.waitFor(() -> shadowOf(page).getLastLoadedUrl().endsWith("&day=15"));
        assertEquals(base + "&day=15", shadowOf(page).getLastLoadedUrl());
        Spinner spinner = graph.findViewById(R.id.spinner);
        // Spinner position 3 adds day=7, and position 0 leaves the day parameter out entirely.
        spinner.setSelection(3);
        Harness.waitFor(() -> shadowOf(page).getLastLoadedUrl().endsWith("&day=7"));
        spinner.setSelection(0);
        Harness.waitFor(() -> shadowOf(page).getLastLoadedUrl().equals(base));
    }

    @Test
    public void myTreatmentAndItsHistoryShowTheAdvice() throws Exception {
        grantPackage(today.plusDays(40));
        DashboardSecondActivity dashboard = dashboard();
        dashboard.findViewById(R.id.imv_insulin_dosage).performClick();
        // The treatment screen starts only after a request answers, so the test waits for the
        // start.
        Harness.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        InsulinNewActivity treatment = follow(dashboard, InsulinNewActivity.class);
        assertEquals("https://portal.clinic.example/Clinic_Touch/index.php/admin/sugesion_history_mobile/latest_sugesion_history?user_id=501",
                shadowOf((WebView) treatment.findViewById(R.id.webView_insulinhtml)).getLastLoadedUrl());
        shadowOf(treatment).clickMenuItem(R.id.action_history);
        Harness.waitFor(() -> shadowOf(treatment).peekNextStartedActivity() != null);
        History history = follow(treatment, History.class);
        ExpandableListView list = history.findViewById(R.id.lv_history);
        // The stub's history holds two groups; the first group and its first child are checked.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        android.view.View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("14 Feb, 2026", ((TextView) group.findViewById(R.id.tv_insulinhistory_list_date1)).getText().toString());
        android.view.View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("Insulin Glargine 12mg/dl 9:00PM Bed Time",
                ((TextView) child.findViewById(R.id.tv_insulinhistory_list_namenew)).getText().toString());
        assertEquals("Readings are better; raise the dose a little.",
                ((TextView) child.findViewById(R.id.tv_insulinhistory_list_commentnew)).getText().toString());
    }

    @Test
    public void logOutFromTheDashboardMenuReturnsHomeLoggedOut() throws Exception {
        grantPackage(today.plusDays(40));
        DashboardSecondActivity dashboard = dashboard();
        // action_settings is the logout item in the dashboard menu.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        assertTrue(dashboard.isFinishing());
        SessionManager session = new SessionManager(context);
        assertFalse(session.isLogin());
        assertFalse(session.getPackage());
        Intent next = shadowOf(dashboard).peekNextStartedActivity();
        // NEW_TASK together with CLEAR_TASK leaves home as the only screen. Home then finds no
        // login and hands over to LoginScreen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        PatientInformationActivity2 home = follow(dashboard, PatientInformationActivity2.class);
        assertTrue(home.isFinishing());
        assertEquals(LoginScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredPackageBlocksLoggingAndSendsHome() throws Exception {
        // A package that ended yesterday.
        grantPackage(today.minusDays(1));
        DashboardSecondActivity dashboard = dashboard();
        assertEquals("Your package expired on " + String.format("%02d-%02d-%d", today.minusDays(1).getDayOfMonth(),
                today.minusDays(1).getMonthValue(), today.minusDays(1).getYear()), text(dashboard, R.id.date_text));
        assertEquals(context.getColor(R.color.red), ((TextView) dashboard.findViewById(R.id.date_text)).getCurrentTextColor());
        dashboard.findViewById(R.id.imv_sugar_level).performClick();
        // Sugar entry is blocked while the package is expired: no screen starts and the expiry
        // dialog is shown instead.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("Your package has expired, for renewal contact at 0123 4567890",
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.dismiss();
        // Viewing logs still works while expired, but Add on the logs screen stays put and shows a
        // dialog.
        dashboard.findViewById(R.id.imv_view_logs).performClick();
        Harness.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        LogsActivity logs = follow(dashboard, LogsActivity.class);
        logs.findViewById(R.id.btn_add_logs).performClick();
        assertFalse(logs.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The package runs out after the dashboard opened: the back end refuses the save.
        grantPackage(today.plusDays(40));
        // A fresh login is needed so that the dashboard sees a valid package again.
        DashboardSecondActivity current = dashboard();
        Glucose_Radio_Activity radio = enterReading(current, "130");
        // The package expires after the value was entered but before the slot request, so only the
        // back end can refuse the save.
        grantPackage(today.minusDays(1));
        radio.findViewById(R.id.radio_btn_bed_time).performClick();
        waitForRequest();
        radio.findViewById(R.id.btn_save).performClick();
        Harness.waitFor(radio::isFinishing);
        assertEquals(context.getString(R.string.your_package_has_been_expired_please_call_to_TOTALL_HOSPITAL),
                ShadowToast.getTextOfLatestToast());
        assertTrue(logs().isEmpty());
        // After the refusal the MyPrefs preferences are left empty.
        assertTrue(context.getSharedPreferences("MyPrefs", 0).getAll().isEmpty());
        Intent home = shadowOf(radio).getNextStartedActivity();
        assertEquals(PatientInformationActivity2.class.getName(), home.getComponent().getClassName());
        // Home receives this flag and shows the package-expiry alert from
        // PatientInformationActivity2.
        assertTrue(home.getBooleanExtra("pakage_expire", false));
    }

    @Test
    public void theReadingFormAndTheCardsCheckTheirInput() throws Exception {
        grantPackage(today.plusDays(40));
        DashboardSecondActivity dashboard = dashboard();
        dashboard.findViewById(R.id.imv_sugar_level).performClick();
        GlucoseActivity glucose = follow(dashboard, GlucoseActivity.class);
        // With nothing filled in, the value is checked first; once a value is set, the missing
        // date is reported next.
        glucose.findViewById(R.id.btnnext).performClick();
        assertEquals(context.getString(R.string.please_enter_glucose_value), ShadowToast.getTextOfLatestToast());
        ((EditText) glucose.findViewById(R.id.etglucose)).setText("110");
        glucose.findViewById(R.id.btnnext).performClick();
        assertEquals(context.getString(R.string.please_select_date), ShadowToast.getTextOfLatestToast());
        assertFalse(glucose.isFinishing());
        assertNull(shadowOf(glucose).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing every network and the active network info makes the app's online check fail.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.imv_view_logs).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Offline, viewing logs shows a dialog and starts no screen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
