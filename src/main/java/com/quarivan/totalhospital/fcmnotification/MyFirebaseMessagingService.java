/*
 * Turns incoming Firebase data messages into system notifications and keeps a saved history of
 * them. onMessageReceived reads the "title", "message", "message_hi" and "redirect" keys. Only
 * when a title is present does it pick a body by the session language and hand it to
 * sendNotification. That method stamps a NotificationDetails with the current date and time,
 * appends it to the shared list, saves the list and raises the session's count. It then posts a
 * notification that opens PatientInformationActivity2 with the redirect value, and ends with a
 * local "notificationCountStatus" broadcast so open screens can refresh their counters.
 */
package com.quarivan.totalhospital.fcmnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.SharedPreference;
import com.quarivan.totalhospital.entity.NotificationDetails;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static final String CHANNEL_ONE_ID = "com.quarivan.totalhospital";
    public static final String CHANNEL_ONE_NAME = "Channel Totall";
    /**
     * Passed to setColor in both builder chains, but getNotificationIcon runs afterwards and, on
     * API 21 and above, replaces it with its own color.
     */
    int color = 0;
    /**
     * Overwritten with the list size after every append, so it counts all stored entries including
     * the one just added.
     */
    private int badgeCount = 0;
    /**
     * Static and shared by all service instances; it starts from the persisted copy and grows by one
     * entry per shown notification.
     */
    public static List<NotificationDetails> notificationList = new ArrayList<>();
    /**
     * Rebuilt at the start of every onMessageReceived; sendNotification reads it, so it must not
     * be called before a message has arrived.
     */
    SessionManager session;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        //Log Message
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "From: " + remoteMessage.getData());
        session = new SessionManager(this);

        Map<String, String> data = remoteMessage.getData();
        String msgEn = data.get("message");
        String title = data.get("title");
        String redirect = data.get("redirect");
        String msgHl = data.get("message_hi");

        // String concatenation turns a missing redirect into the text "null".
        Log.v("redirect", redirect + "LLLLL");

        // Messages without a title show nothing. Any language other than "en" (case ignored) uses
        // the "message_hi" body, which is passed on even if that key is absent.
        if (title != null) {

            if (session.getLanguage().equalsIgnoreCase("en")) {
                sendNotification(msgEn, title, redirect);
            } else {
                sendNotification(msgHl, title, redirect);
            }
        }

        //Print to Logcat
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The notification payload body is only logged; it never reaches sendNotification.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();     //get message body information
            Log.d("NOTIFYMSG11", "" + message);
        }
    }

    /**
     * Returns the same drawable on every API level. From Lollipop on it also sets a color on the
     * builder, and because this runs after the chain, that color replaces the earlier
     * setColor(color).
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {            // For android lollipop & above
            notificationBuilder.setColor(0x00080000);

            return R.drawable.ic_launcher;                                   //for android lollipop & above setColor for the notification
            //shown in small icon
        } else {
            return R.drawable.ic_launcher;
        }
    }


    private void sendNotification(String msg, String title, String action) {
        // Generate a random id:
        Random random = new Random();
        // Yields 0 to 9999 and serves as both the PendingIntent request code and the notification
        // id, so a repeated draw replaces the earlier notification instead of adding one.
        int m = random.nextInt(10000);

        try {
            NotificationCompat.Builder notificationBuilder;

            NotificationDetails details = new NotificationDetails();

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy");
            // Twelve-hour clock with an AM/PM marker, so 14:05 is stored as "02:05 PM".
            SimpleDateFormat mdformat1 = new SimpleDateFormat("hh:mm a");
            String CurrentDate = mdformat.format(calendar.getTime());
            String CurrentTime = mdformat1.format(calendar.getTime());


            // The only caller has already checked title, so the message is always recorded here.
            if (title != null) {
                details.setMsg(msg);
            }
            details.setDate(CurrentDate);
            details.setTime(CurrentTime);

            // When a saved list exists it replaces the in-memory one before the append. For
            // example, three stored entries become four, badgeCount becomes 4, and all four are
            // written back.
            ArrayList<NotificationDetails> stored = SharedPreference.getNotifications(this);
            if (stored != null) notificationList = stored;
            notificationList.add(details);


            badgeCount = notificationList.size();
            // The counter and the saved list are both updated before the notification is built, so
            // a later exception still leaves the entry stored and the count raised.
            session.setNotificationCount(session.getNotificationCount() + 1);
            SharedPreference.saveNotifications(MyFirebaseMessagingService.this, notificationList);
            Log.e(TAG, "Preparing to send notification...:" + notificationList.size());


            Intent intent = new Intent(this, PatientInformationActivity2.class);      //Set the intent redirect

            // The activity receives the redirect value as "action"; the other two extras let it
            // tell that it was opened from this service.
            intent.putExtra("action", action);
            intent.putExtra("FromNotification", "Yes");
            intent.putExtra("class", "MyFirebaseMessagingService");


            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // FLAG_IMMUTABLE meets the rule on newer Android versions that every PendingIntent
            // declare whether it can be modified.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, m,   //Returns the PendingIntent object for use with Notification
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);                           //param 3 flag: Set the one-time use PendingIntent the PendingIntent becomes firstly used, it is cancelled. If there is the same PendingIntent next time, a call to send() will fail

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //For do provide default notification sound & set in notification

            // Channels exist only from API 26. Re-creating a channel with an existing id keeps the
            // settings already in place, so changes to lights, badge or importance here do not
            // reach devices that already created it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, importance);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);


                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setSound(defaultSound)
                        .setColor(color)
                        .setNumber(2)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(resultPendingIntent);

                notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
            } else {
                // Without channels, importance and sound come from the builder's own settings
                // only.
                notificationBuilder = new NotificationCompat.Builder(this)

                        .setContentTitle(title)
                        .setContentText(msg)

                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setSound(defaultSound)
                        .setColor(color)
                        .setNumber(2)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(resultPendingIntent);                                                         //added for set intent
                notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));

            }


            notificationManager.notify(m, notificationBuilder.build());  //Also use the same id you use to notify the device

            // Reached only if every step above succeeded; any exception jumps to the catch and no
            // count broadcast is sent.
            sendNotificationStatus();

        } catch (Exception e) {
            Log.e(TAG, "Notification not sent", e);
        }
    }

    /**
     * Local broadcast with no extras; receivers read the count from the session.
     */
    private void sendNotificationStatus() {
        Intent intent = new Intent("notificationCountStatus");
        sendLocalBroadcast(intent);
    }


    //Send broadcast
    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends the text under "msg" with the "NotificationPopup" action, through the same local
     * broadcast path.
     */
    private void sendNotificationPopup(String msg) {
        Intent intent = new Intent("NotificationPopup");
        intent.putExtra("msg", msg);
        sendLocalBroadcast(intent);
    }
}
