/*
 * Static helpers shared across screens: themed alert dialogs, a long Snackbar and a short Toast,
 * hiding the soft keyboard, e-mail checking, PNG byte-array round trips for bitmaps, and starting
 * the chat screen or this app's system settings page. None of the methods keep state between
 * calls. The two public static fields are process-wide values that any class can read or change,
 * and nothing in this file touches them after they are initialised.
 */
package com.quarivan.totalhospital.medzing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.chatting.DoctorClientChatScreenActivity;

import java.io.ByteArrayOutputStream;

public class Constant {

     public static String ischatscreenalredycomming="";
     public static boolean ischatscreenalredyopen=false;

    public static void showAlertDialogForInternet(Context context) {
        // The context supplies both the string resources and the window the dialog attaches to.
        // The null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.no_internet_connection))
                .setMessage(context.getString(R.string.sorry_no_internet))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    public static void showSnackBar(View viewCoordinatorLayout, String massage) {
        Snackbar.make(viewCoordinatorLayout, massage, Snackbar.LENGTH_LONG).show();
    }

    public static void hideKeyBoard(Activity activity) {
        // With no focused view there is no window token to pass to the input manager, so the call
        // is skipped.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean checkEmail(CharSequence email) {
        if (email == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showToast(Context mContext, String msg) {
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // passing null to makeText.
        Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
    }


    // convert from bitmap to byte array
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and every pixel survives the round
        // trip through getImage.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    // convert from byte array to bitmap
    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static void callforChat(Context _c) {
        try {
            // Any failure to start the activity is logged and swallowed, so the caller is not told
            // whether the chat screen opened.
            _c.startActivity(new Intent(_c, DoctorClientChatScreenActivity.class));
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static void showAlertDialogForPageNotFound(Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).setTitle("Alert")
                .setMessage("This page is not accessible due to internet connection, check your internet connection and try again.")
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public static void showAlertDialogForexpire(Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).setTitle("Alert")
                .setMessage("Your package has expired, for renewal contact at 0123 4567890")
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public static void openSetting(Context mContext) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mContext.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-Activity context start the settings screen. setFlags replaces any
        // earlier flags, and unlike callforChat a failure here is not caught.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
