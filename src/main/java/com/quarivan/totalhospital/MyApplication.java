/*
 * Runs once per process before any screen opens. It stores itself in a static field so that code
 * without a Context can reach it, and it sets up the default Firebase app from string resources
 * unless one already exists. It also writes the single listener that ConnectivityReceviver
 * notifies.
 */
package com.quarivan.totalhospital;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.quarivan.totalhospital.broadcastrevicer.ConnectivityReceviver;

/** The application: starts Firebase from the app's own settings and serves the chat's listener. */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Guards against a second initializeApp for the default app, which Firebase rejects with
        // an exception.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_application_id))
                    .setApiKey(getString(R.string.firebase_api_key))
                    .setProjectId(getString(R.string.firebase_project_id))
                    .setGcmSenderId(getString(R.string.firebase_sender_id))
                    .build());
        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Replaces any earlier listener, so only the last caller is told of changes; null stops
     * notifications, since onReceive skips a null listener.
     */
    public void setConnectivityListener(ConnectivityReceviver.ConnectivityReceiverListener listener) {
        ConnectivityReceviver.connectivityReceiverListener = listener;
    }
}
