package com.quarivan.totalhospital.medzing.network;

import android.content.Context;

import com.quarivan.totalhospital.netcom.CheckNetworkStateClass;

/** Both checks mean "has a connected network", which CheckNetworkStateClass already answers. */
public class NetworkAvailablity {

    public static boolean isOnline(Context context) {
        return CheckNetworkStateClass.isOnline(context);
    }

    public static boolean checkNetworkStatus(Context context) {
        return CheckNetworkStateClass.isOnline(context);
    }
}
