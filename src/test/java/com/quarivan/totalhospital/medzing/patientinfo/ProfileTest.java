/*
 * Robolectric tests for editing the patient profile, switching the app language and using the
 * profile screen's menu, each reached from the home screen through the dashboard. setUp logs in
 * and keeps the stub patient's JsonObject, so tests can read what an update wrote to it or replace
 * its token to make the session stale. dashboard() waits for the dashboard's date text before
 * returning, so menus are used only after its profile request has answered. The state, district
 * and tehsil fields are AutoCompleteTextViews whose adapters arrive asynchronously; the helpers
 * wait for them, then drive the dropdown list directly.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.DashboardSecondActivity;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.LoginScreen;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.appoinment.ApoitmentHistoryActivity;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.utils.LanguageSession;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.BackEnd;

/** Editing the profile, changing the language later, logging out from the profile menu. */
@RunWith(Host.Runner.class)
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SessionManager session;
    /**
     * The stub back end's live record for file F-1001; profile updates write into it and
     * assertions read it back.
     */
    private JsonObject patient;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // Logged in as the login screen leaves it.
        session = Harness.logIn("tok-101");
        patient = BackEnd.patient("file_no", "F-1001");
        session.setisAcept("true");
        // English is pinned so the toast and package texts compared below are the English ones.
        session.setLanguage("en");
    }

    private ActivityController<DashboardSecondActivity> dashboard() throws Exception {
        return dashboard(Robolectric.buildActivity(PatientInformationActivity2.class).setup().get());
    }

    /** The dashboard opened from home, once its profile request has answered. */
    private ActivityController<DashboardSecondActivity> dashboard(PatientInformationActivity2 home) throws Exception {
        home.findViewById(R.id.btn_dashboard).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DashboardSecondActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DashboardSecondActivity> controller = Robolectric.buildActivity(DashboardSecondActivity.class, next).setup();
        TextView expiry = controller.get().findViewById(R.id.date_text);
        // The date text is filled only once the profile request has answered, so it serves as the
        // ready signal.
        Harness.waitFor(() -> expiry.getText().length() > 0);
        return controller;
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Consumes the next queued start of from and checks its target before building, so a wrong
        // screen fails with a class-name mismatch.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private NewEditProfileActivity openProfile(DashboardSecondActivity dashboard) {
        // Clicking the dashboard menu item queues the profile editor's start, which follow() then
        // builds.
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        return follow(dashboard, NewEditProfileActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row showing name in the field's suggestion list. */
    private static void tapSuggestion(AutoCompleteTextView field, String name) {
        if (!field.isPopupShowing()) {
            // Opening the dropdown makes the popup's ListView exist for the item click below.
            field.showDropDown();
        }
        // The popup is read by reflection from the field's mPopup, since AutoCompleteTextView does
        // not expose it.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built from the adapter and compared by text; performItemClick then
            // selects it the way a user tap would, running the field's item listener.
            TextView row = (TextView) adapter.getView(i, null, list);
            if (row.getText().toString().equals(name)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Reaching the end means the adapter held no row with that text.
        throw new AssertionError(name + " not suggested");
    }

    /** Types a prefix and waits until the suggestions are just that one name, then taps it. */
    private static void typeAndPick(AutoCompleteTextView field, String prefix, String name) throws Exception {
        Harness.waitFor(() -> field.getAdapter() != null);
        // Focus comes before typing so that setText starts filtering and shows the dropdown.
        field.requestFocus();
        field.setText(prefix);
        // Filtering runs asynchronously, so the wait ends only when the prefix leaves exactly one
        // suggestion.
        Harness.waitFor(() -> field.getAdapter().getCount() == 1);
        tapSuggestion(field, name);
        assertEquals(name, field.getText().toString());
    }

    @Test
    public void anEditedProfileIsStoredAndComesBackOnReopening() throws Exception {
        ActivityController<DashboardSecondActivity> dashboard = dashboard();
        NewEditProfileActivity profile = openProfile(dashboard.get());
        assertEquals("12 Civil Lines", text(profile, R.id.edit_Address));
        // The profile shows the stored address, and the first name cannot be edited.
        assertFalse(profile.findViewById(R.id.edit_first_name).isEnabled());

        AutoCompleteTextView state = profile.findViewById(R.id.spnState);
        state.performClick();
        assertTrue(state.isPopupShowing());
        tapSuggestion(state, "Rajasthan");
        assertEquals("Rajasthan", state.getText().toString());
        typeAndPick(profile.findViewById(R.id.autoDistrict), "Ja", "Jaipur");
        AutoCompleteTextView tehsil = profile.findViewById(R.id.autoTehsil);
        Harness.waitFor(() -> tehsil.getAdapter() != null);
        // Picking Jaipur loads its tehsils: two rows before any filtering.
        assertEquals(2, tehsil.getAdapter().getCount());
        typeAndPick(tehsil, "san", "Sanganer");
        ((EditText) profile.findViewById(R.id.edit_Address)).setText("22 MI Road");
        ((EditText) profile.findViewById(R.id.edit_fathername)).setText("Mohan Verma");
        ((Spinner) profile.findViewById(R.id.marital_status)).setSelection(1);
        // Choosing spinner position 1 stores marital value "2" in the session, which the update
        // then sends.
        Harness.waitFor(() -> "2".equals(session.getMARID_VALUE()));
        profile.findViewById(R.id.btn_update).performClick();
        // Only the success toast shows that the update went through; the stub record then carries
        // the new address, district and marital status.
        Harness.waitFor(() -> "Successfully Update".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22 MI Road", patient.get("address").getAsString());
        assertEquals("Jaipur", patient.get("district").getAsString());
        assertEquals("2", patient.get("marital_status").getAsString());

        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        // Pausing and resuming the dashboard makes it fetch the profile again, and the session's
        // marital status becomes Married.
        dashboard.pause().resume();
        Harness.waitFor(() -> "Married".equals(session.getMaridStatus()));
        NewEditProfileActivity again = openProfile(dashboard.get());
        // The reopened editor shows every saved value, including the picked state, district and
        // tehsil.
        assertEquals("22 MI Road", text(again, R.id.edit_Address));
        assertEquals("Mohan Verma", text(again, R.id.edit_fathername));
        assertEquals("Rajasthan", text(again, R.id.spnState));
        assertEquals("Jaipur", text(again, R.id.autoDistrict));
        assertEquals("Sanganer", text(again, R.id.autoTehsil));
        assertEquals("Married", ((Spinner) again.findViewById(R.id.marital_status)).getSelectedItem());
    }

    /** The first of two filter passes, as when typing fast: its first suggestion once the second has run. */
    private static Object firstOfTwoPasses(AutoCompleteTextView field, String first, String second) {
        // Runs performFiltering twice by reflection on the same filter and returns the first item
        // of the first pass's values, read only after the second pass has run.
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, first));
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, second));
        return ((List<?>) ReflectionHelpers.getField(results, "values")).get(0);
    }

    @Test
    public void aLaterFilterPassLeavesTheSuggestionsAnEarlierOneHandedOut() throws Exception {
        NewEditProfileActivity profile = openProfile(dashboard().get());
        tapSuggestion(profile.findViewById(R.id.spnState), "Rajasthan");
        AutoCompleteTextView district = profile.findViewById(R.id.autoDistrict);
        typeAndPick(district, "Ja", "Jaipur");
        // With "Aj" filtered after "Ja", the first pass's list must still start with Jaipur, so a
        // later pass does not change results already handed out.
        assertEquals("Jaipur", ((DistrictListBean) firstOfTwoPasses(district, "Ja", "Aj")).getMdst_name());
        AutoCompleteTextView tehsil = profile.findViewById(R.id.autoTehsil);
        Harness.waitFor(() -> tehsil.getAdapter() != null);
        // The tehsil filter keeps the same rule, with "Am" run after "San".
        assertEquals("Sanganer", ((TehsilListBean) firstOfTwoPasses(tehsil, "San", "Am")).getMtl_name());
    }

    @Test
    public void emptyRequiredFieldsAndAStaleSessionAreRefusedWithTheServersMessage() throws Exception {
        NewEditProfileActivity profile = openProfile(dashboard().get());
        ((EditText) profile.findViewById(R.id.edit_Address)).setText("");
        profile.findViewById(R.id.btn_update).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("State is required", ShadowToast.getTextOfLatestToast());
        ((TextView) profile.findViewById(R.id.spnState)).setText("Rajasthan");
        ((TextView) profile.findViewById(R.id.autoDistrict)).setText("Ajmer");
        ((TextView) profile.findViewById(R.id.autoTehsil)).setText("Beawar");
        // Resetting the toasts makes the wait below end on a new toast rather than the previous
        // one.
        ShadowToast.reset();
        profile.findViewById(R.id.btn_update).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Address is required", ShadowToast.getTextOfLatestToast());
        // Refused updates leave the stub record and the session's district untouched.
        assertEquals("12 Civil Lines", patient.get("address").getAsString());
        assertFalse(patient.has("district"));
        assertEquals("", session.getDistrict());

        // A different token on the back end makes the session stale, so even a complete form is
        // refused with the session-expired message.
        patient.addProperty("token", "another-device");
        ((EditText) profile.findViewById(R.id.edit_Address)).setText("22 MI Road");
        ShadowToast.reset();
        profile.findViewById(R.id.btn_update).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals("12 Civil Lines", patient.get("address").getAsString());
    }

    @Test
    public void theLanguageChangesToHindiAndBackWithHomeFollowing() throws Exception {
        DashboardSecondActivity dashboard = dashboard().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_language);
        // Choosing language from the dashboard menu finishes the dashboard and opens the chooser
        // with English checked.
        assertTrue(dashboard.isFinishing());
        LanguageChangeActivity chooser = follow(dashboard, LanguageChangeActivity.class);
        assertTrue(((RadioButton) chooser.findViewById(R.id.radioenglish)).isChecked());
        chooser.findViewById(R.id.radiohindi).performClick();
        // Tapping Hindi stores it in both SessionManager and LanguageSession, then starts home
        // with a Hindi locale.
        assertEquals("hi", session.getLanguage());
        assertEquals("hi", new LanguageSession(context).getLang());
        PatientInformationActivity2 home = follow(chooser, PatientInformationActivity2.class);
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The dashboard opened from that home shows its package text from the Hindi resources.
        assertEquals("आपका कोई सक्रिय पैकेज नहीं है", text(dashboard(home).get(), R.id.date_text));

        // Back to English, this time from the profile's menu.
        NewEditProfileActivity profile = openProfile(dashboard(home).get());
        shadowOf(profile).clickMenuItem(R.id.action_language);
        // The profile menu offers the same chooser and finishes the profile screen; Hindi is now
        // the checked option.
        assertTrue(profile.isFinishing());
        chooser = follow(profile, LanguageChangeActivity.class);
        assertTrue(((RadioButton) chooser.findViewById(R.id.radiohindi)).isChecked());
        chooser.findViewById(R.id.radioenglish).performClick();
        assertEquals("en", session.getLanguage());
        assertEquals("en", new LanguageSession(context).getLang());
        home = follow(chooser, PatientInformationActivity2.class);
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("You have no active package", text(dashboard(home).get(), R.id.date_text));
    }

    @Test
    public void theProfileMenuOpensNotificationsAndAppointmentHistory() throws Exception {
        NewEditProfileActivity profile = openProfile(dashboard().get());
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        // The profile screen's toolbar hides its own profile entry and the chat entry.
        assertFalse(toolbar.getMenu().findItem(R.id.action_profile).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.menu_chat).isVisible());
        session.setNotificationCount(3);
        ((View) profile.findViewById(R.id.hotlist_hot).getParent()).performClick();
        assertEquals(0, session.getNotificationCount());
        follow(profile, NotificationScreen.class);
        // The package-detail entry leads to the appointment history screen.
        shadowOf(profile).clickMenuItem(R.id.action_Package_Detail);
        follow(profile, ApoitmentHistoryActivity.class);
    }

    @Test
    public void loggingOutFromTheProfileClearsTheSessionAndHomeAsksToLogIn() throws Exception {
        // The package flag is set first so the logout can be seen clearing it.
        session.setPackage(true);
        NewEditProfileActivity profile = openProfile(dashboard().get());
        shadowOf(profile).clickMenuItem(R.id.action_settings);
        assertTrue(profile.isFinishing());
        // Logging out clears the login flag, the package flag and the token before home is
        // restarted.
        assertFalse(session.isLogin());
        assertFalse(session.getPackage());
        assertEquals("", session.getToken());
        Intent next = shadowOf(profile).getNextStartedActivity();
        // Home is started as a fresh task with exactly these two flags, leaving no earlier screens
        // behind.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class, next).setup().get();
        // With the session cleared, home immediately sends the user to the login screen.
        assertEquals(LoginScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
