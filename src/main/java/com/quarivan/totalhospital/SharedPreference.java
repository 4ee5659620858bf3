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
    public static final String FAVORITES = "Notification_msg";
    public static SharedPreferences settings;

    public static void saveFavorites(Context context, List<NotificationDetails> favorites) {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    public static ArrayList<NotificationDetails> getFavorites(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES)) {

            String jsonFavorites = settings.getString(FAVORITES, null);

            Gson gson = new Gson();

            NotificationDetails[] Details = gson.fromJson(jsonFavorites,
                    NotificationDetails[].class);

            List<NotificationDetails> favorites = Arrays.asList(Details);
            favorites = new ArrayList<NotificationDetails>(favorites);

            return (ArrayList<NotificationDetails>) favorites;
        } else
            return null;

    }


}
