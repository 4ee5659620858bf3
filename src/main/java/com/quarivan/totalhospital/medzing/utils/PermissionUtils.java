package com.quarivan.totalhospital.medzing.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for a runtime permission the screen does not hold yet; the answer goes to the screen. */
public class PermissionUtils {

    public static void requestPermission(Activity activity, int requestId, String permission, boolean finishActivity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }
}
