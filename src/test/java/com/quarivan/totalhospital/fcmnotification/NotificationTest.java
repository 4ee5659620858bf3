/*
 * Drives a push message end to end under Robolectric. Each test builds a message intent, and
 * deliver broadcasts it so the manifest-declared Firebase receiver starts
 * MyFirebaseMessagingService, then runs that service until it stops itself. Assertions then read
 * the posted notification from the shadow NotificationManager, the messages kept through
 * SharedPreference, and the activities that tapping the notification starts. The service's
 * notificationList is static, so setUp resets it to keep one test's messages out of the next. The
 * language set on the session before delivery decides which message text is used.
 */
package com.quarivan.totalhospital.fcmnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.DashboardSecondActivity;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.SharedPreference;
import com.quarivan.totalhospital.entity.NotificationDetails;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A push message as Play services hands it to the app, its notification and the list. */
@RunWith(Host.Runner.class)
public class NotificationTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records every notification posted, which is where
     * onlyNotification and the empty check read them.
     */
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // logIn hands back the session, and each test sets the language on it before delivering.
        session = Harness.logIn("tok");
        // Each test starts as a new process would, before any message.
        MyFirebaseMessagingService.notificationList = new ArrayList<>();
    }

    /**
     * Builds a message with an English body, a Hindi body under message_hi and a redirect of
     * status. A null title leaves the title extra out entirely, which the last test uses to show
     * that such a message is dropped.
     */
    private static Intent message(String title) {
        Intent message = new Intent().putExtra("from", "000000000000")
                .putExtra("message", "Your visit is tomorrow at 10:00")
                .putExtra("message_hi", "आपकी विज़िट कल 10:00 बजे है")
                .putExtra("redirect", "status");
        return title == null ? message : message.putExtra("title", title);
    }

    /**
     * Broadcasts the message as Play services does, lets Firebase's receiver start the messaging
     * service through the manifest, and runs that service until it has handled the message.
     */
    private void deliver(Intent message) throws Exception {
        // The RECEIVE action, the app's own package and the foreground flag make this broadcast
        // reach the Firebase receiver declared in the manifest.
        context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // The service start is recorded only after the receiver has run, so wait for it before
        // taking it.
        Harness.waitFor(() -> shadowOf(context).peekNextStartedService() != null);
        Intent start = shadowOf(context).getNextStartedService();
        // Checks that the broadcast started the app's messaging service and not another component.
        assertEquals(MyFirebaseMessagingService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // recorded intent and onStartCommand is called to make it handle the message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, start)
                .create().startCommand(0, 1).get();
        // The service stops itself once it has handled the message, so every assertion that
        // follows waits for that.
        Harness.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private Notification onlyNotification() {
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted; a second would mean the message was shown
        // twice.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /**
     * Returns the text of the last stored entry, which is the message just delivered.
     */
    private static String newest(List<NotificationDetails> stored) {
        return stored.get(stored.size() - 1).getMsg();
    }

    @Test
    public void aMessageIsShownInTheChosenLanguageListedAndOpensHomeThenTheList() throws Exception {
        session.setLanguage("en");
        deliver(message("Total Hospital"));
        Notification notification = onlyNotification();
        assertEquals("Total Hospital", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your visit is tomorrow at 10:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Your visit is tomorrow at 10:00", newest(SharedPreference.getNotifications(context)));

        // The tap intent must be immutable. Sending it records the activity it starts, which is
        // then checked.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        notification.contentIntent.send();
        Intent tap = shadowOf(context).getNextStartedActivity();
        assertEquals(PatientInformationActivity2.class.getName(), tap.getComponent().getClassName());
        // The message's redirect extra reaches the home screen as action, along with markers
        // saying that the launch came from a notification.
        assertEquals("status", tap.getStringExtra("action"));
        assertEquals("Yes", tap.getStringExtra("FromNotification"));
        assertEquals("MyFirebaseMessagingService", tap.getStringExtra("class"));

        // Set up with the tap intent, the home screen forwards straight on to the notification
        // list.
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class, tap).setup().get();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationScreen.class.getName(), list.getComponent().getClassName());
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class, list).setup().get();
        ListView rows = screen.findViewById(com.quarivan.totalhospital.R.id.lv_notification);
        // Row 0 builds the row view straight from the adapter and reads its platform text1 view;
        // the list held nothing before this message.
        TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text1);
        assertEquals("Your visit is tomorrow at 10:00", first.getText().toString());
    }

    /** The bell's badge in the dashboard's menu as it is now (the menu is made again when it changes). */
    private static TextView badge(DashboardSecondActivity dashboard) {
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // The badge sits inside the action view of the bell's menu item.
        return toolbar.getMenu().findItem(R.id.menu_hotlist).getActionView().findViewById(R.id.hotlist_hot);
    }

    @Test
    public void eachShownMessageRaisesTheDashboardsBadgeAndTheBellClearsIt() throws Exception {
        session.setLanguage("en");
        deliver(message("Total Hospital"));
        // Home's dashboard button starts the dashboard, which is then built from the intent it
        // recorded.
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        home.findViewById(R.id.btn_dashboard).performClick();
        DashboardSecondActivity dashboard = Robolectric.buildActivity(DashboardSecondActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the dashboard's pending main-thread work, such as building the menu, run before the
        // badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge(dashboard).getText().toString());
        deliver(message("Total Hospital"));
        // The second message arrives while the dashboard is open, so its badge must update by
        // itself; the test waits for 2 instead of reading it once.
        Harness.waitFor(() -> "2".equals(badge(dashboard).getText().toString()));
        assertEquals(View.VISIBLE, badge(dashboard).getVisibility());

        ((View) badge(dashboard).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge(dashboard).getVisibility());
        // Tapping the bell hides the badge, sets the stored count back to 0 and opens the list.
        assertEquals(0, session.getNotificationCount());
        assertEquals(NotificationScreen.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageInANewProcessKeepsTheStoredOnes() throws Exception {
        session.setLanguage("en");
        deliver(message("Total Hospital"));
        // Resetting the static list acts like a new process. The second message must then add to
        // the stored list instead of replacing it, which gives 2.
        MyFirebaseMessagingService.notificationList = new ArrayList<>();
        deliver(message("Total Hospital"));
        assertEquals(2, SharedPreference.getNotifications(context).size());
    }

    @Test
    public void hindiTakesMessageHi() throws Exception {
        // With hi chosen, the message_hi text is used both for the notification and for the stored
        // entry.
        session.setLanguage("hi");
        deliver(message("Total Hospital"));
        assertEquals("आपकी विज़िट कल 10:00 बजे है",
                onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("आपकी विज़िट कल 10:00 बजे है", newest(SharedPreference.getNotifications(context)));
    }

    @Test
    public void aMessageWithoutTitleShowsAndStoresNothing() throws Exception {
        session.setLanguage("en");
        deliver(message(null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // getNotifications gives null, not an empty list, when nothing was ever stored.
        assertEquals(null, SharedPreference.getNotifications(context));
    }
}
