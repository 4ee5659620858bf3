/*
 * Persists the notification list as one JSON string in a private SharedPreferences file named
 * NOTIFICATION_LIST. saveNotifications serialises the whole list with Gson and overwrites the
 * previous value, and getNotifications parses it back. Each call reopens the preferences and
 * stores them in the shared static settings field.
 */
package com.quarivan.totalhospital;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quarivan.totalhospital.entity.NotificationDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {
    public static final String PREFS_NAME = "NOTIFICATION_LIST";
    public static final String NOTIFICATIONS = "Notification_msg";
    public static SharedPreferences settings;

    public static void saveNotifications(Context context, List<NotificationDetails> notifications) {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonNotifications = gson.toJson(notifications);

        editor.putString(NOTIFICATIONS, jsonNotifications);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

    public static ArrayList<NotificationDetails> getNotifications(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns null rather than an empty list when nothing was ever saved, so callers must
        // check for null.
        if (settings.contains(NOTIFICATIONS)) {

            String jsonNotifications = settings.getString(NOTIFICATIONS, null);

            Gson gson = new Gson();

            NotificationDetails[] Details = gson.fromJson(jsonNotifications,
                    NotificationDetails[].class);

            // Arrays.asList returns a fixed-size list, so the elements are copied into an
            // ArrayList; this makes the cast on return valid and lets callers add or remove items.
            List<NotificationDetails> notifications = Arrays.asList(Details);
            notifications = new ArrayList<NotificationDetails>(notifications);

            return (ArrayList<NotificationDetails>) notifications;
        } else
            return null;

    }


}
