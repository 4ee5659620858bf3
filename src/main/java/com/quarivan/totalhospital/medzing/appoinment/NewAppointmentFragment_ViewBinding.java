/*
 * Connects NewAppointmentFragment's fields to the views in its layout and sends clicks on the date
 * field and the submit button to the fragment's OnClick. The constructor looks up each view by id
 * and fails if a view is missing or has the wrong type. It keeps the two clickable views so unbind
 * can detach their listeners later. unbind nulls every field and listener, and a second call
 * throws.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarivan.totalhospital.R;

public class NewAppointmentFragment_ViewBinding implements Unbinder {
  private NewAppointmentFragment target;

  /**
   * Kept only so that unbind can remove the date field's click listener.
   */
  private View dateClickView;

  private View submitClickView;

  @UiThread
  public NewAppointmentFragment_ViewBinding(final NewAppointmentFragment target, View source) {
    this.target = target;

    View view;
    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tv_no_internet, "field 'tvNoInternet'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'mLastName'", EditText.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'mContact'", EditText.class);
    target.mAppointmentPurpose = Utils.findRequiredViewAsType(source, R.id.spn_appointment_purpose, "field 'mAppointmentPurpose'", Spinner.class);
    // The date field is both a bound field and a click source, so it is found once, cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.edt_date, "field 'mDate' and method 'OnClick'");
    target.mDate = Utils.castView(view, R.id.edt_date, "field 'mDate'", EditText.class);
    dateClickView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment's
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTime = Utils.findRequiredViewAsType(source, R.id.spn_time, "field 'mTime'", Spinner.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEmail'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_mainLayout, "field 'scrollView'", ScrollView.class);
    // The submit button is handled the same way as the date field: it is found once, stored in the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'OnClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAppointmentFragment target = this.target;
    // A null target means unbind has already run; the check stops a second call from clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoInternet = null;
    target.mName = null;
    target.mLastName = null;
    target.mContact = null;
    target.mAppointmentPurpose = null;
    target.mDate = null;
    target.mTime = null;
    target.mEmail = null;
    target.scrollView = null;
    target.btnSubmit = null;
    target.coordinatorLayout = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // click callbacks.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
