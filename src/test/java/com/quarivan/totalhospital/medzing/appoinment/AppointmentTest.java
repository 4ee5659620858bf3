/*
 * Exercises the appointment screen against BackEnd, whose appointments array the tests seed and
 * read directly. open builds MdzAppointmentActivity and waits for the time spinner to get its
 * slots; helpers then fill the form, pick a date and a slot, and submit. The track tab is found
 * through the ViewPager's child fragments, and status changes go through the alert that opens when
 * a row's status is tapped. Replies arrive asynchronously, so tests wait on toasts, dialogs or
 * list contents, and restoreZone puts back the default time zone that one test changes.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.NewAppointmentDialog;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.TrackAppointmentFragment;
import com.quarivan.totalhospital.entity.TrackAppointmentDetailsEntityBean;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import stubs.BackEnd;

/** Booking an appointment, tracking it (cancel, new time) and the history. */
@RunWith(Host.Runner.class)
public class AppointmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved so that restoreZone can undo the zone set by the new-time test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MdzAppointmentActivity screen;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        Harness.logIn("tok-1");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static JsonArray appointments() {
        return BackEnd.array("appointments");
    }

    /** An appointment of patient 101 already on the back end. */
    private static void seed(String status) {
        // Every seeded row is appointment 7 of patient 101 at a 10:00 AM slot; only the status
        // differs between tests.
        JsonObject row = new JsonObject();
        for (String[] field : new String[][]{{"id", "7"}, {"patient_id", "101"}, {"first_name", "Asha"},
                {"last_name", "Verma"}, {"email", ""}, {"contact", "9876543210"}, {"date", "2030-05-04"},
                {"time", "10:00 AM"}, {"status", status}}) {
            row.addProperty(field[0], field[1]);
        }
        appointments().add(row);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(MdzAppointmentActivity.class).setup().get();
        Spinner time = screen.findViewById(R.id.spn_time);
        // The slots come from the back end. More than one item means they have arrived beside the
        // Select Time prompt the spinner starts with.
        Harness.waitFor(() -> time.getAdapter() != null && time.getAdapter().getCount() > 1);
    }

    /**
     * Idling before and after the click lets pending layout and listener work, and any dialog the
     * click opens, settle.
     */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks today in the form's date picker. */
    private void pickToday() {
        pick(LocalDate.now());
    }

    private void pick(LocalDate day) {
        click(R.id.edt_date);
        // The date field opens a DatePickerDialog whose months count from zero, hence the minus
        // one.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickSlot(int position) {
        Spinner time = screen.findViewById(R.id.spn_time);
        time.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The snackbar's text once it shows, after waiting until it has gone again: a snackbar asked
     * for while another shows is held only weakly until then, and may be lost to the collector.
     */
    private String snackbar() {
        String shown = null;
        for (int step = 0; step < 60; step++) {
            // Polls in 100 ms steps for at most 60 steps, which is six seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
            if (shown == null && text != null) {
                shown = text.getText().toString();
            } else if (shown != null && text == null) {
                break;
            }
        }
        return shown;
    }

    /** The track tab's list, or null while it shows no rows. */
    private ListView shownTrackList() {
        // The tabs live in a fragment inside container, and their pages are its child fragments.
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // A page counts only once its view exists and its adapter has at least one row.
            if (page instanceof TrackAppointmentFragment && page.getView() != null
                    && ((TrackAppointmentFragment) page).getListAdapter() != null
                    && ((TrackAppointmentFragment) page).getListAdapter().getCount() > 0) {
                return ((TrackAppointmentFragment) page).getListView();
            }
        }
        return null;
    }

    private ListView trackList() throws Exception {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        Harness.waitFor(() -> shownTrackList() != null);
        return shownTrackList();
    }

    private String trackStatus() {
        ListView list = shownTrackList();
        return list == null ? null : text(row(list), R.id.tv_appointment_status_list);
    }

    private static View row(ListView list) {
        // Builds row 0 straight from the adapter, which reads what the list would show without
        // laying it out.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The newest alert that is not RequestResponseHandler's progress dialog. */
    private static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself a subclass of AlertDialog, so it has to be excluded explicitly.
        assertTrue(dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void aBookedAppointmentShowsInTheTrackTabAndTheHistory() throws Exception {
        open();
        assertEquals("Asha", ((EditText) screen.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("Select Time", ((Spinner) screen.findViewById(R.id.spn_time)).getSelectedItem().toString());
        type(R.id.edt_name, "Asha");
        type(R.id.edt_last_name, "Verma");
        type(R.id.edt_contact, "9876543210");
        pickToday();
        // Position 3 is the 11:00 AM slot, as the saved row confirms.
        pickSlot(3);
        click(R.id.btn_submit);
        Harness.waitFor(() -> "Your appointment request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = appointments().get(0).getAsJsonObject();
        assertEquals(LocalDate.now().toString(), saved.get("date").getAsString());
        assertEquals("11:00 AM", saved.get("time").getAsString());
        // A successful booking clears the form.
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_name)).getText().toString());

        ListView list = trackList();
        View row = row(list);
        assertEquals("Asha Verma", text(row, R.id.tv_appointment_name_list));
        assertEquals(LocalDate.now().toString(), text(row, R.id.tv_appointment_date_list));
        assertEquals("11:00 AM", text(row, R.id.tv_appointment_time_list));
        assertEquals("pending", text(row, R.id.tv_appointment_status_list));

        ApoitmentHistoryActivity history = Robolectric.buildActivity(ApoitmentHistoryActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.listView);
        Harness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Asha Verma\n9876543210", text(first, R.id.tv_name));
        assertEquals(LocalDate.now() + "\n11:00 AM", text(first, R.id.tv_date));
        assertEquals("pending", text(first, R.id.tv_status));
        assertEquals("asha.verma@mail.example", new SessionManager(context).getEmail());
    }

    @Test
    public void cancellingFromTheTrackTabChangesItsStatus() throws Exception {
        seed("pending");
        open();
        // Tapping a row's status opens the alert; its negative button cancels the appointment.
        View row = row(trackList());
        row.findViewById(R.id.tv_appointment_status_list).performClick();
        AlertDialog dialog = alert();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.waitFor(() -> "cancelled".equals(trackStatus()));
        JsonObject stored = appointments().get(0).getAsJsonObject();
        assertEquals("cancelled", stored.get("status").getAsString());
        // Cancelling changes only the status; the seeded date and time must stay as they were.
        assertEquals("2030-05-04", stored.get("date").getAsString());
        assertEquals("10:00 AM", stored.get("time").getAsString());
    }

    @Test
    public void eachUpdateKeepsOnlyItsOwnAnswerWithTheAppointmentsDetails() throws Exception {
        seed("alternate");
        open();
        row(trackList()).findViewById(R.id.tv_appointment_status_list).performClick();
        // On an alternate appointment, the positive button confirms it. The second tap then
        // cancels it.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> "confirm".equals(trackStatus()));
        row(shownTrackList()).findViewById(R.id.tv_appointment_status_list).performClick();
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.waitFor(() -> "cancelled".equals(trackStatus()));
        // The answer's status bean and its one row, with the row's values.
        assertEquals(2, TrackAppointmentDetailsEntityBean.getChildren().size());
        // Index 1 is the row, carrying the appointment's id, its new status and its unchanged
        // date.
        TrackAppointmentDetailsEntityBean last = TrackAppointmentDetailsEntityBean.getChildren().get(1);
        assertEquals("7", last.getAptId());
        assertEquals("cancelled", last.getStatus());
        assertEquals("2030-05-04", last.getAptDate());
    }

    @Test
    public void aNewTimeIsAskedThroughTheDialogWithNoonAsPm() throws Exception {
        // Run at 9 in the evening: on a later day the dialog still takes noon.
        int offset = Math.floorMod(21 - ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        seed("cancelled");
        open();
        row(trackList()).findViewById(R.id.tv_appointment_status_list).performClick();
        // The neutral button asks for a new time and starts NewAppointmentDialog with the
        // appointment's id.
        alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewAppointmentDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("apt_id"));
        // Nothing is sent before a new time is chosen: backing out there leaves it cancelled.
        Harness.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("cancelled", appointments().get(0).getAsJsonObject().get("status").getAsString());

        NewAppointmentDialog ask = Robolectric.buildActivity(NewAppointmentDialog.class, intent).setup().get();
        Spinner time = ask.findViewById(R.id.tv_time_from_appointment_dialog);
        // Position 9 of the dialog's time spinner is noon, which must be labelled PM.
        assertEquals("12:00 PM", time.getItemAtPosition(9));
        time.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        ask.findViewById(R.id.btn_new_appointment_submit).performClick();
        // Submitting before a date is chosen is refused with a toast.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.tv_new_date_appointment).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 5 is the sixth month; the stored date shows it in the day,
        // month name, year form the assertion checks.
        picker.updateDate(2030, 5, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ask.findViewById(R.id.btn_new_appointment_submit).performClick();
        // The result alert, not the progress dialog, shows once the reply is in.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        JsonObject stored = appointments().get(0).getAsJsonObject();
        // Asking for a new time sets the status back to pending.
        assertEquals("pending", stored.get("status").getAsString());
        assertEquals("9-June-2030", stored.get("date").getAsString());
        assertEquals("12:00 PM", stored.get("time").getAsString());
        // Confirming the result alert returns to home and finishes the dialog activity.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PatientInformationActivity2.class.getName(),
                shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }

    @Test
    public void theFormRefusesEachGapWithItsSnackbarAndSendsNothing() throws Exception {
        open();
        // Each gap is filled in turn, so each submit hits the next check: first name, contact
        // length, date, time, then email format.
        type(R.id.edt_name, "");
        click(R.id.btn_submit);
        assertEquals("Please enter first name", snackbar());
        type(R.id.edt_name, "Asha");
        type(R.id.edt_contact, "98765");
        click(R.id.btn_submit);
        assertEquals("Please enter your valid 10 digit mobile number", snackbar());
        type(R.id.edt_contact, "9876543210");
        click(R.id.btn_submit);
        assertEquals("Please select appointment date", snackbar());
        pickToday();
        click(R.id.btn_submit);
        assertEquals("Please select time", snackbar());
        pickSlot(1);
        type(R.id.edt_email, "asha@");
        click(R.id.btn_submit);
        assertEquals("Please enter valid email Id", snackbar());
        // None of the refused submits reached the back end.
        assertEquals(0, appointments().size());
    }

    @Test
    public void theDateTakesAnyDayFromTodayIntoNextYearAndRefusesYesterday() throws Exception {
        open();
        EditText date = screen.findViewById(R.id.edt_date);
        // The first day of next year shows that the picker's range reaches past the current year.
        LocalDate nextYear = LocalDate.of(LocalDate.now().getYear() + 1, 1, 1);
        pick(nextYear);
        assertEquals(nextYear.toString(), date.getText().toString());
        // Yesterday is refused with a toast, and the date picked before it stays in the field.
        pick(LocalDate.now().minusDays(1));
        assertEquals(context.getString(R.string.please_select_today_date_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(nextYear.toString(), date.getText().toString());
    }

    @Test
    public void theServersRefusalIsShownAndNothingIsKept() throws Exception {
        open();
        // Logged in on another phone since: the back end no longer knows this session's token.
        BackEnd.patient("file_no", "F-1001").addProperty("token", "tok-2");
        pickToday();
        pickSlot(2);
        click(R.id.btn_submit);
        Harness.waitFor(() -> "Session expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, appointments().size());
        // A refused booking leaves the form filled in.
        assertEquals("Asha", ((EditText) screen.findViewById(R.id.edt_name)).getText().toString());
    }

    @Test
    public void leavingBeforeTheSlotsArriveIsQuiet() throws Exception {
        // The back end answers only once the screen is gone.
        synchronized (BackEnd.class) {
            Robolectric.buildActivity(MdzAppointmentActivity.class).setup().pause().stop().destroy();
        }
        // The client's call factory is the OkHttpClient, whose dispatcher tracks the slot request
        // still in flight.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Once no call is running, idling the main looper delivers the late reply to the destroyed
        // screen; the test passes as long as nothing throws.
        Harness.waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
