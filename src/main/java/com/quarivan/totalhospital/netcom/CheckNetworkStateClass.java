/*
 * Reports whether the device has a network connection, or one being set up, by asking
 * ConnectivityManager. It checks the active network first, then Wi-Fi, then mobile.
 */
package com.quarivan.totalhospital.netcom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkStateClass {

	@SuppressWarnings("deprecation")
	public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = null;
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { 
            return activeNetwork.isConnectedOrConnecting();
        }

        // Reached only when there is no active network. The first type that returns info decides
        // the result, so a Wi-Fi that is present but disconnected returns false without mobile
        // being checked.
        wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) { 
            return wifiInfo.isConnectedOrConnecting();
        }
              
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			return mobileInfo.isConnectedOrConnecting();
		} else {
			final NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnectedOrConnecting();
			}
		}
		return false;
    }
}
