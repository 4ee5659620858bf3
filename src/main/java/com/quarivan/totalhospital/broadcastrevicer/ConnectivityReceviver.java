/*
 * On every broadcast it receives, checks NetworkAvailablity.isOnline and hands the result to the
 * one static listener, dropping it when none is set. isConnected runs the same check on demand
 * through MyApplication's instance, so MyApplication.onCreate must have run first.
 */
package com.quarivan.totalhospital.broadcastrevicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarivan.totalhospital.MyApplication;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;

/** Tells the registered listener when the network comes or goes. */
public class ConnectivityReceviver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(NetworkAvailablity.isOnline(context));
        }
    }

    public static boolean isConnected() {
        return NetworkAvailablity.isOnline(MyApplication.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
