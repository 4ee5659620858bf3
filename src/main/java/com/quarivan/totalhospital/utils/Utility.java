package com.quarivan.totalhospital.utils;

import android.content.Context;
import android.provider.Settings;

public class Utility {

    /** The device's ANDROID_ID, or "" when it has none (as LoginScreen.getDeviceID does). */
    public static String getDeviceID(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }
}
