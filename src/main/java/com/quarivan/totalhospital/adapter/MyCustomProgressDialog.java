/*
 * Builds an indeterminate progress dialog that shows the please_wait string; ctor returns it
 * unshown, so the caller must show it and later dismiss it.
 */
package com.quarivan.totalhospital.adapter;

import android.app.ProgressDialog;
import android.content.Context;

import com.quarivan.totalhospital.R;

public class MyCustomProgressDialog extends ProgressDialog {

    public static ProgressDialog ctor(Context context) {
        MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(R.string.please_wait));
        return dialog;
    }

    public MyCustomProgressDialog(Context context) {
        super(context);
    }
}
