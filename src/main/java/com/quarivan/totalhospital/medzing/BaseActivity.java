package com.quarivan.totalhospital.medzing;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

/**
 * The screens' common base: one progress dialog, snackbars, the toolbar with a back arrow, plain
 * starts, and the bell's badge kept up with the notifications shown while the screen is open.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    private final BroadcastReceiver notificationCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateHotCount(new SessionManager(BaseActivity.this).getNotificationCount());
        }
    };

    /** The screens with the bell's badge show the count here. */
    public void updateHotCount(int count) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationCount, new IntentFilter("notificationCountStatus"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationCount);
        super.onPause();
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /** Safe when nothing shows, and when called twice. */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showSnackBar(View view, String msg) {
        Constant.showSnackBar(view, msg);
    }

    /** Puts the layout's toolbar in as the action bar, without its title, the up arrow going back. */
    protected void showToolbarWithBack() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public void startBaseActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
