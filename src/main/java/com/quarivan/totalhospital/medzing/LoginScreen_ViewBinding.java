/*
 * Binds LoginScreen's views. The constructor looks up the file number, mobile number and layout
 * fields by id and routes clicks on the login button to login; unbind reverses all of it.
 */
package com.quarivan.totalhospital.medzing;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarivan.totalhospital.R;

public class LoginScreen_ViewBinding implements Unbinder {
  private LoginScreen target;

  private View loginButton;

  @UiThread
  public LoginScreen_ViewBinding(LoginScreen target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginScreen_ViewBinding(final LoginScreen target, View source) {
    this.target = target;

    View view;
    target.mFileNo = Utils.findRequiredViewAsType(source, R.id.edt_file_no, "field 'mFileNo'", EditText.class);
    target.mMobileNo = Utils.findRequiredViewAsType(source, R.id.edt_mobile_no, "field 'mMobileNo'", EditText.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginButton = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
    // double tap starts one login call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginScreen target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileNo = null;
    target.mMobileNo = null;
    target.coordinatorLayout = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
