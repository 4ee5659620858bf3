/*
 * Drives the app from its launcher intent through each activity it starts. The loop builds every
 * activity from the intent the previous one started, then advances the main looper in 100 ms steps
 * for up to 15 s until that activity starts another, stopping after 10 screens or when one starts
 * nothing. The login and chat inputs are each used at most once: clearing their system property
 * afterwards marks them done. show captures every screen as printed texts and a PNG, and collect
 * gathers the texts by walking the view tree.
 */
package com.quarivan.totalhospital.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.SplashActivity;
import com.quarivan.totalhospital.chatting.DoctorClientChatScreenActivity;
import com.quarivan.totalhospital.medzing.LoginScreen;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.Chat;

/**
 * The app's start: SplashActivity launched in its host, Robolectric, as the launcher would, with
 * the stand-in servers up. It follows the app from screen to screen, printing each screen's
 * activity and visible texts and saving a PNG of it under target/screens/.
 *
 * -Dstart.returning=en (or hi): terms accepted and that language chosen before, as for a returning
 * user. -Dstart.login=FILE_NO,MOBILE: typed into the login screen and submitted. -Dstart.chat=MESSAGE:
 * at home, the chat is opened and, once it is connected, the doctor sends MESSAGE to the patient.
 */
@RunWith(Host.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Handing the class to JUnitCore runs start under Host.Runner's Robolectric sandbox
        // instead of the plain JVM.
        JUnitCore.main(AppStart.class.getName());
    }

    @Test
    public void start() throws Exception {
        Host.setUp();
        String returning = System.getProperty("start.returning", "");
        if (!returning.isEmpty()) {
            // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the values are in place
            // before SplashActivity is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("com.quarivan.totalhospital", 0)
                    .edit().putBoolean("firstrun", false).commit();
            SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
            session.setisAcept("true");
            session.setLanguage(returning);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Ten screens at most; the loop also ends when a screen starts nothing within its 15 s.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // The class is loaded by name from the started intent's component, so whichever
            // activity came next is built with that intent and its extras.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Cleared so that a screen which starts nothing ends the loop.
            intent = null;
            long end = System.currentTimeMillis() + 15_000;
            // The assignment in the condition leaves the loop as soon as a started intent appears;
            // idleFor moves the looper clock ahead, so delayed posts run, and the sleep below
            // gives background threads real time.
            while (System.currentTimeMillis() < end && (intent = shadowOf(activity).getNextStartedActivity()) == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The form is captured before it is filled; the value is split at commas, so one
                // without a comma fails at login[1].
                if (activity instanceof LoginScreen && !System.getProperty("start.login", "").isEmpty()) {
                    show(screen, activity);
                    String[] login = System.getProperty("start.login").split(",");
                    ((EditText) activity.findViewById(R.id.edt_file_no)).setText(login[0]);
                    ((EditText) activity.findViewById(R.id.edt_mobile_no)).setText(login[1]);
                    activity.findViewById(R.id.btn_login).performClick();
                    System.setProperty("start.login", "");
                }
                // A log under tag "userjoin_manager" is taken as the sign that the chat has joined
                // before the doctor's message is sent.
                if (activity instanceof DoctorClientChatScreenActivity && !System.getProperty("start.chat", "").isEmpty()
                        && !ShadowLog.getLogsForTag("userjoin_manager").isEmpty()) {
                    show(screen, activity);
                    // The message goes to the patient id that the app stored in its session.
                    Chat.doctorSends(new SessionManager(activity).getPatientId(), System.getProperty("start.chat"));
                    System.setProperty("start.chat", "");
                }
                Thread.sleep(20);
            }
            // A final capture of the screen once it has started the next one or its time is up.
            show(screen, activity);
            // Home is left to start nothing only while a chat message is still pending, and then
            // the chat is started directly.
            if (intent == null && activity instanceof PatientInformationActivity2 && !System.getProperty("start.chat", "").isEmpty()) {
                // The chat's start (the dashboard's chat item is hidden).
                Constant.callforChat(activity);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Prints the visible texts and writes screen-SimpleName.png, so a screen shown twice, as the
     * login is, has its earlier picture overwritten.
     */
    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName() + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Bitmap.createBitmap rejects zero sizes, so an unlaid-out root still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with all its
     * children, and empty texts add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
