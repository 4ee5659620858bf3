/*
 * Checks the visit status screen reached through home's status button. Each test builds home,
 * clicks the button, asserts that the started intent names StatusActivity and builds that activity
 * from the same intent. Before login, setUp records the threads that are alive, so any Timer
 * thread missing from that record was started by the test. Tests edit the visit data in BackEnd
 * while holding its class lock, then wait until the list shows the edit, which can only arrive
 * through a later refresh.
 */
package com.quarivan.totalhospital.medzing.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import stubs.BackEnd;

/** The visit status opened from home, refreshed every 5 s. */
@RunWith(Host.Runner.class)
public class StatusTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Threads alive before any screen opens; both the After method and the lifecycle test compare
     * against this set.
     */
    private Set<Thread> threads;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // Taken after Harness.setUp and before login, so threads started by logging in or by the
        // screen are not in the set.
        threads = Thread.getAllStackTraces().keySet();
        Harness.logIn("tok-1");
    }

    /** The screen cancels its 5 s Timer only when it stops; tests that leave it open stop it here. */
    @After
    public void stopTimers() {
        Harness.stopTimersSince(threads);
    }

    /**
     * Returns the controller rather than the activity so a test can drive pause, stop and restart
     * on the same instance.
     */
    private ActivityController<StatusActivity> controllerFromHome() {
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        home.findViewById(R.id.btn_status).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StatusActivity.class, next).setup();
    }

    private StatusActivity openFromHome() {
        return controllerFromHome().get();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on every call, so a row read
        // after a refresh shows the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The icon's drawable, or 0 when it is not shown. */
    private static int icon(View row, int id) {
        ImageView icon = row.findViewById(id);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so results
        // compare directly against R.drawable ids.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void homeOpensTheVisitsAndEachRefreshShowsTheClinicsChanges() throws Exception {
        StatusActivity status = openFromHome();
        ListView list = status.findViewById(R.id.listView);
        // The adapter is absent until the visits arrive, so null is checked before the count is
        // read.
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertEquals("2025-12-01 10:30 AM", ((TextView) first.findViewById(R.id.tv_rdt)).getText().toString());
        assertEquals("2025-12-01 10:45 AM", ((TextView) first.findViewById(R.id.tv_adt)).getText().toString());
        assertEquals("2025-12-01 12:00 PM", ((TextView) first.findViewById(R.id.tv_pdt)).getText().toString());
        assertEquals(R.drawable.ic_triangle_green, icon(first, R.id.iv_triangle));
        assertEquals(R.drawable.ic_circle_yellow, icon(first, R.id.iv_circle));
        assertEquals(R.drawable.ic_square_red, icon(first, R.id.iv_square));
        View second = row(list, 1);
        assertEquals(R.drawable.ic_triangle_red, icon(second, R.id.iv_triangle));
        // The second visit has only its triangle shown; the circle and square report 0.
        assertEquals(0, icon(second, R.id.iv_circle));
        assertEquals(0, icon(second, R.id.iv_square));

        // Sets the third status entry of the first visit to 1; only a refresh can turn its square
        // from red to green.
        synchronized (BackEnd.class) {
            BackEnd.array("visits").get(0).getAsJsonObject().getAsJsonArray("status")
                    .get(2).getAsJsonObject().addProperty("status", 1);
        }
        Harness.waitFor(() -> icon(row(list, 0), R.id.iv_square) == R.drawable.ic_square_green);
        // The refresh replaces the rows rather than adding to them, so the count stays at 2.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void leavingTheScreenStopsTheRefreshAndComingBackRestartsIt() throws Exception {
        ActivityController<StatusActivity> controller = controllerFromHome();
        ListView list = controller.get().findViewById(R.id.listView);
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // After stop, the wait lasts until no thread named with java.util.Timer's default "Timer-"
        // prefix remains that was absent before the test.
        controller.pause().stop();
        Harness.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-") && !threads.contains(thread)));
        // The data changes while the screen is stopped, so the green square can only come from a
        // refresh restarted by restart and resume.
        synchronized (BackEnd.class) {
            BackEnd.array("visits").get(0).getAsJsonObject().getAsJsonArray("status")
                    .get(2).getAsJsonObject().addProperty("status", 1);
        }
        controller.restart().resume();
        Harness.waitFor(() -> icon(row(list, 0), R.id.iv_square) == R.drawable.ic_square_green);
    }

    @Test
    public void aRefusedSessionShowsTheServersMessage() throws Exception {
        // Gives patient F-1001 a token different from the logged-in tok-1, so the server refuses
        // the session; the screen shows the server's text as a toast and never sets an adapter.
        BackEnd.patient("file_no", "F-1001").addProperty("token", "tok-2");
        StatusActivity status = openFromHome();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) status.findViewById(R.id.listView)).getAdapter());
    }
}
