package com.quarivan.totalhospital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivan.totalhospital.start.Host;

import java.util.function.BooleanSupplier;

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
}
