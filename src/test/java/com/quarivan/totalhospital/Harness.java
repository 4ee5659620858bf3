package com.quarivan.totalhospital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.start.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.BackEnd;

/** What the tests share: the host set up as for the start, and waiting for answers. */
public final class Harness {

    private Harness() {
    }

    public static void setUp() throws Exception {
        Host.setUp();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Patient F-1001 logged in with this token, as the login screen leaves the session. */
    public static SessionManager logIn(String token) {
        BackEnd.patient("file_no", "F-1001").addProperty("token", token);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createSession("101", token, "F-1001", "Asha", "Verma", "Female", "1968-04-12", "9876543210",
                "asha.verma@mail.example", "12 Civil Lines", "Jaipur", "302006", "");
        session.setFULL_NAME("Asha Verma");
        return session;
    }

    /** Stops the Timer threads started since by screens a test leaves open, which would post into later tests. */
    @SuppressWarnings("removal")
    public static void stopTimersSince(Set<Thread> before) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                thread.stop();
            }
        }
    }
}
