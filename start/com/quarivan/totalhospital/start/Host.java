package com.quarivan.totalhospital.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import stubs.BackEnd;

/** The host as a phone would have it, for the start and the tests alike. */
public final class Host {

    private Host() {
    }

    /**
     * Runs the app with org.apache.http from httpclient, as the app's legacy http library gives it
     * on a phone: android-all carries a few old classes of that package (SSLSocketFactory among
     * them) that the sandbox would prefer, and the https calls of RequestResponseHandler fail on the
     * mix. Robolectric shares one sandbox among classes whatever their packages not to acquire, so
     * the start and every test run through this.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /**
     * Starts the stand-in back end with its state fresh and installs Play services on the device.
     * Retrofit hands its answers to the main thread when it sees Android's VM, as on a phone (on the
     * JVM it would call back on its own thread), while OkHttp keeps its JVM transport.
     */
    public static void setUp() throws Exception {
        BackEnd.start();
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // ButterKnife ignores clicks until a runnable it posted has run; Robolectric drops what a
        // previous test left queued, so its static switch is turned back on here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
