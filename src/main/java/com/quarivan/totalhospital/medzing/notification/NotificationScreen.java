/*
 * Reads the saved notification list from SharedPreference and turns each entry into a two-line row
 * holding the message and a date-time string. The rows are shown in a ListView through a
 * SimpleAdapter, with an empty view as the fallback.
 */
package com.quarivan.totalhospital.medzing.notification;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.SharedPreference;
import com.quarivan.totalhospital.entity.NotificationDetails;
import com.quarivan.totalhospital.medzing.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The notifications received on this device, newest first, as SharedPreference stores them. */
public class NotificationScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);
        showToolbarWithBack();

        ArrayList<NotificationDetails> notifications = SharedPreference.getNotifications(this);
        List<Map<String, String>> rows = new ArrayList<>();
        // A null list, meaning nothing was stored, simply leaves rows empty, so the empty view
        // below shows instead of the code failing.
        if (notifications != null) {
            for (NotificationDetails details : notifications) {
                Map<String, String> row = new HashMap<>();
                row.put("msg", details.getMsg());
                // Date and time are joined with one space into the row's second line.
                row.put("when", details.getDate() + " " + details.getTime());
                // Inserting each row at index 0 reverses the stored order: stored entries A, B, C
                // come out as C, B, A. A list saved oldest first therefore shows newest first.
                rows.add(0, row);
            }
        }
        ListView list = findViewById(R.id.lv_notification);
        // The "msg" and "when" keys map in order onto text1 and text2 of the platform's two-line
        // row layout.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"msg", "when"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setEmptyView(findViewById(R.id.tv_no_notification));
    }
}
