/*
 * Robolectric tests of the launch flow: each test builds a screen with an ActivityController,
 * drives its lifecycle or clicks a view, then reads the intent it started from the activity's
 * shadow to check where it routed. Routing depends on the preference "firstrun" in the
 * "com.quarivan.totalhospital" file and on SessionManager values (terms accepted, language,
 * login), so tests seed these before building the screen. The network is taken offline through the
 * ConnectivityManager shadow.
 */
package com.quarivan.totalhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.medzing.LoginScreen;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.LanguageSession;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash and its routing, the terms, the first choice of language, home. */
@RunWith(Host.Runner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs SplashActivity's reveal to its end and returns the screen it started, or null. */
    private Intent runSplash() {
        // Only create() runs here, so the image can be checked before the reveal starts: it must
        // begin INVISIBLE.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.imv_longer).getVisibility());
        controller.start().resume().visible();
        // The main looper is paused in Robolectric; advancing its clock ten seconds runs the
        // delayed posts of the reveal and whatever routing follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imv_longer).getVisibility());
        // Pops the oldest started intent not yet taken; null means the splash started nothing, as
        // in the offline case.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Expects an explicit intent; a null intent from a screen that started nothing throws
     * NullPointerException here.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOnlineOpensTheTerms() {
        assertEquals(TermAndCondition.class.getName(), target(runSplash()));
        // getBoolean defaults to true, so false proves the splash wrote the flag off after routing
        // online.
        assertFalse(context.getSharedPreferences("com.quarivan.totalhospital", 0).getBoolean("firstrun", true));
    }

    @Test
    public void firstRunOfflineShowsTheNoInternetDialogAndStays() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing every network and the active NetworkInfo makes the device look offline to the
        // splash.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(runSplash());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Still true, so an offline first run leaves the flag for the next launch.
        assertTrue(context.getSharedPreferences("com.quarivan.totalhospital", 0).getBoolean("firstrun", true));
    }

    @Test
    public void laterRunsRouteByTermsThenLanguageThenHome() {
        // commit() writes synchronously, so the splash built next reads a later run.
        context.getSharedPreferences("com.quarivan.totalhospital", 0).edit().putBoolean("firstrun", false).commit();
        SessionManager session = new SessionManager(context);
        // Each runSplash builds a new splash, so one test sees routing change as session values
        // are added: nothing accepted opens the terms, accepted without a language opens the
        // chooser, both open home.
        assertEquals(TermAndCondition.class.getName(), target(runSplash()));
        // The string "true" is what the terms screen stores on accept (see acceptingTheTerms...).
        session.setisAcept("true");
        assertEquals(PreferdLanguageActivity.class.getName(), target(runSplash()));
        session.setLanguage("en");
        assertEquals(PatientInformationActivity2.class.getName(), target(runSplash()));
    }

    @Test
    public void acceptingTheTermsStoresItAndAsksForTheLanguage() {
        // setup() runs create, start, resume and visible, so the button is live.
        TermAndCondition terms = Robolectric.buildActivity(TermAndCondition.class).setup().get();
        terms.findViewById(R.id.btn_accept).performClick();
        assertEquals("true", new SessionManager(context).getisAcept());
        assertEquals(PreferdLanguageActivity.class.getName(), target(shadowOf(terms).getNextStartedActivity()));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void choosingHindiStoresItInBothSessionsAndGoesHome() {
        PreferdLanguageActivity chooser = Robolectric.buildActivity(PreferdLanguageActivity.class).setup().get();
        chooser.findViewById(R.id.radiohindi).performClick();
        assertEquals("hi", new SessionManager(context).getLanguage());
        // Both sessions must read "hi"; a check of one alone would pass if the chooser wrote just
        // that store.
        assertEquals("hi", new LanguageSession(context).getLang());
        assertEquals(PatientInformationActivity2.class.getName(), target(shadowOf(chooser).getNextStartedActivity()));
    }

    @Test
    public void choosingEnglishActsThoughNothingWasChosenBefore() {
        PreferdLanguageActivity chooser = Robolectric.buildActivity(PreferdLanguageActivity.class).setup().get();
        chooser.findViewById(R.id.radioenglish).performClick();
        assertEquals("en", new SessionManager(context).getLanguage());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void homeLoggedOutOpensTheLogin() {
        // With no session created, home starts the login and finishes itself.
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        assertEquals(LoginScreen.class.getName(), target(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_file_no).getVisibility());
    }

    @Test
    public void homeLoggedInShowsThePatientAndTheExpiryNotice() {
        SessionManager session = new SessionManager(context);
        // Fills the session as a login would; the displayed name comes from setFULL_NAME, set
        // separately on the next line.
        session.createSession("7", "tok", "F-100", "Asha", "Verma", "F", "1980-01-01", "9876543210",
                "a@b.c", "Street 1", "Jaipur", "302001", "");
        session.setFULL_NAME("Asha Verma");
        // The "pakage_expire" extra set to true is what makes home show the expiry dialog checked
        // at the end.
        Intent intent = new Intent(context, PatientInformationActivity2.class).putExtra("pakage_expire", true);
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class, intent).setup().get();
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.tv_patient_name)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_file_no)).getText().toString().contains("F-100"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
