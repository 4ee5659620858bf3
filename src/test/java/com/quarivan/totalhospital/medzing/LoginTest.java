/*
 * Checks the login screen against BackEnd. Each test builds LoginScreen fresh, fills in the file
 * and mobile numbers through submit, and clicks login. A successful login shows as the screen
 * finishing and SessionManager reporting a login. A refusal shows as a toast, a snackbar or a
 * dialog, with the session still logged out. Several tests change the BackEnd patient record or
 * data before submitting, to remove a field, grant a package or require a newer version. One test
 * only builds the login request and inspects it without sending it.
 */
package com.quarivan.totalhospital.medzing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.utils.Calculations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackEnd;

/** Logging in with file number and mobile number against the back-end stand-in. */
@RunWith(Host.Runner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LoginScreen login;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
    }

    private void submit(String fileNo, String mobile) {
        ((EditText) login.findViewById(R.id.edt_file_no)).setText(fileNo);
        ((EditText) login.findViewById(R.id.edt_mobile_no)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Drains the main looper first so that a snackbar just requested is attached. Returns null
     * when no snackbar shows.
     */
    private String snackbarText() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = login.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aKnownPairLogsInAndHomeShowsThePatient() throws Exception {
        submit("F-1001", "9876543210");
        // The screen finishing shows that the reply was handled and the next screen was started.
        Harness.waitFor(() -> login.isFinishing());
        SessionManager session = new SessionManager(context);
        assertTrue(session.isLogin());
        assertFalse(session.getPackage());
        Intent next = shadowOf(login).getNextStartedActivity();
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class, next).setup().get();
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.tv_patient_name)).getText().toString());
        // The token the session holds must be the one BackEnd now stores for that patient.
        assertEquals(session.getToken(), BackEnd.patient("file_no", "F-1001").get("token").getAsString());
    }

    @Test
    public void theLoginSendsTheMobileNumberInTheBodyNotTheUrl() throws Exception {
        // Builds the call without executing it; request() gives the HTTP request it would send.
        okhttp3.Request request = ApiClient.getClient().create(ApiInterface.class)
                .userLogin("F-1001", "9876543210", "device-1", "", "Android", "1.0").request();
        assertEquals("https", request.url().scheme());
        // The URL has no query part at all: the mobile number travels form-encoded in the body as
        // login_password.
        assertNull(request.url().query());
        okio.Buffer body = new okio.Buffer();
        request.body().writeTo(body);
        assertTrue(body.readUtf8().contains("login_password=9876543210"));
    }

    @Test
    public void anUnknownPairShowsTheServersMessageAndStays() throws Exception {
        // A known file number with the wrong mobile number gets the server's message as a toast,
        // and the screen stays open.
        submit("F-1001", "9999999999");
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid file number or mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(context).isLogin());
    }

    @Test
    public void aReplyLackingAFieldShowsTheServerError() throws Exception {
        // Removing city from the stored patient makes the reply lack a field, which the app
        // reports as the generic server error.
        BackEnd.patient("file_no", "F-1001").remove("city");
        submit("F-1001", "9876543210");
        Harness.waitFor(() -> context.getString(R.string.server_error).equals(snackbarText()));
        assertFalse(new SessionManager(context).isLogin());
    }

    @Test
    public void theFormIsCheckedBeforeAnyRequest() {
        // Each bad form is refused locally in turn: an empty field, then a five-digit number, then
        // no active network, which opens a dialog. No screen is ever started.
        submit("F-1001", "");
        assertEquals(context.getString(R.string.enter_all_fields), snackbarText());
        submit("F-1001", "98765");
        assertEquals(context.getString(R.string.check_contact), snackbarText());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the networks and the active network info makes the app see no connection.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit("F-1001", "9876543210");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesItAsksForThemAndSendsNothing() {
        // With the Play services package removed, the app shows its update snackbar and dialog.
        // The stored token stays empty, which shows that no login reached BackEnd.
        shadowOf(context.getPackageManager()).deletePackage("com.google.android.gms");
        submit("F-1001", "9876543210");
        assertEquals(context.getString(R.string.updateplasservice), snackbarText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", BackEnd.patient("file_no", "F-1001").get("token").getAsString());
    }

    @Test
    public void aPackagePatientGetsTheUserRecordFilled() throws Exception {
        // A package is a paid subscription: only test code grants one.
        BackEnd.patient("file_no", "F-1002").addProperty("is_package", 1);
        submit("F-1002", "9123456780");
        Harness.waitFor(() -> login.isFinishing());
        assertTrue(new SessionManager(context).getPackage());
        // The user id 502 must be written to the session, to Calculations and to two separate
        // preference files, and each of these is checked.
        assertEquals("502", new SessionManager(context).getUSERID());
        assertEquals("502", Calculations.getUserId());
        assertEquals("Ravi", Calculations.getFirstName());
        assertEquals("502", context.getSharedPreferences("USER_ID", 0).getString("User_id", ""));
        assertTrue(context.getSharedPreferences("loginstatus", 0).getBoolean("Login", false));
    }

    @Test
    public void anOldVersionGetsTheUpgradePopupAndNoSession() throws Exception {
        // A high app_version in BackEnd's data makes the reply open the upgrade dialog instead of
        // logging in.
        BackEnd.data.addProperty("app_version", "9.0");
        submit("F-1001", "9876543210");
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new SessionManager(context).isLogin());
        assertFalse(login.isFinishing());
    }
}
