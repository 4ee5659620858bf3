/*
 * Checks the information screens reached from home and from the dashboard: the package page, the
 * notification list, the FAQ and contact us. Each test logs in with a fixed token in English,
 * builds a starting screen, clicks a control, and builds the next activity from the intent it
 * recorded. WebView content is checked by opening the view's last loaded URL directly through
 * page.
 */
package com.quarivan.totalhospital.medzing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.DashboardSecondActivity;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.PackageDetailsActivity;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.contactus.ContactUsActivity;
import com.quarivan.totalhospital.medzing.faq.FaqActivity;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The notification list, the FAQ, contact us and the package details. */
@RunWith(Host.Runner.class)
public class InfoScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        session = Harness.logIn("tok-info");
        session.setLanguage("en");
    }

    /** The page the WebView loaded, as the stand-in serves it. */
    private static String page(WebView webView) throws Exception {
        // Opens the URL the view was last told to load and decodes the body as UTF-8, so that
        // Hindi text compares correctly.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Shared by both package tests. It asserts that the button is visible and that its intent
     * carries ID 101, the logged-in patient's id.
     */
    private PackageDetailsActivity packageDetailsFromHome() {
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        View button = home.findViewById(R.id.btn_package_details);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("ID"));
        return Robolectric.buildActivity(PackageDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void homeOpensThePackagePageInThePatientsLanguage() throws Exception {
        PackageDetailsActivity details = packageDetailsFromHome();
        assertEquals("Asha Verma", ((TextView) details.findViewById(R.id.title)).getText().toString());
        WebView webView = details.findViewById(R.id.webview);
        // tv_msg stays hidden while the page loads normally.
        assertEquals(View.GONE, details.findViewById(R.id.tv_msg).getVisibility());
        assertTrue(page(webView).contains("You have no care package yet."));
        // The package page must be loaded over HTTPS.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));

        // After the language changes, reopening from home loads the Hindi page.
        session.setLanguage("hi");
        assertTrue(page(packageDetailsFromHome().findViewById(R.id.webview)).contains("केयर पैकेज"));
    }

    @Test
    public void aPackagePatientHasNoPackageDetailsButton() {
        // A patient with a package gets no package details button at all.
        session.setPackage(true);
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.btn_package_details).getVisibility());
    }

    /**
     * Asserts that `from` started an activity of `type`, then builds that activity through setup
     * from the recorded intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every dashboard test enters the dashboard the same way, through home's dashboard button.
     */
    private DashboardSecondActivity dashboard() {
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        home.findViewById(R.id.btn_dashboard).performClick();
        return next(home, DashboardSecondActivity.class);
    }

    @Test
    public void theDashboardsBellOpensTheEmptyNotificationList() {
        DashboardSecondActivity dashboard = dashboard();
        // Lets the menu be built before the bell item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_hotlist).getActionView().performClick();
        NotificationScreen screen = next(dashboard, NotificationScreen.class);
        // Nothing was delivered, so the list shows its empty notice.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_notification).getVisibility());
    }

    @Test
    public void theDashboardsFaqShowsTheClinicsPageAndANoticeWhenItFails() throws Exception {
        DashboardSecondActivity dashboard = dashboard();
        dashboard.findViewById(R.id.menu_my_dite).performClick();
        FaqActivity faq = next(dashboard, FaqActivity.class);
        WebView webView = faq.findViewById(R.id.webView_faqhtml);
        assertEquals(WebUrls.FAQ, shadowOf(webView).getLastLoadedUrl());
        assertTrue(page(webView).contains("Frequently asked questions"));
        // Simulates a failed load with code -2, the platform's host lookup error. The screen must
        // then hide the WebView and show its no-records text.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", WebUrls.FAQ);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.text_norecords_faq).getVisibility());
    }

    @Test
    public void theDashboardsContactUsShowsTheClinic() {
        DashboardSecondActivity dashboard = dashboard();
        dashboard.findViewById(R.id.menu_my_prescription).performClick();
        ContactUsActivity contact = next(dashboard, ContactUsActivity.class);
        // Phone and email are compared with the string resources, so the check follows any change
        // to them.
        assertEquals(context.getString(R.string.contact_phone), ((TextView) contact.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(context.getString(R.string.contact_email), ((TextView) contact.findViewById(R.id.tv_email)).getText().toString());
    }
}
