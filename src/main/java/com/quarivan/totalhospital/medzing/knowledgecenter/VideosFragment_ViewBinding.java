/*
 * Connects VideosFragment's annotated fields to views in the inflated layout, and routes clicks on
 * the date field and the submit button to its OnClick. The constructor looks up each view by id.
 * unbind reverses this by nulling the fields and removing the two click listeners.
 */
package com.quarivan.totalhospital.medzing.knowledgecenter;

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

public class VideosFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks that the bindings are gone.
   */
  private VideosFragment target;

  /**
   * Kept so unbind can detach the click listeners from these views.
   */
  private View dateClickView;
  private View submitClickView;

  @UiThread
  public VideosFragment_ViewBinding(final VideosFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing from the layout or has
    // another view type.
    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tv_no_internet, "field 'tvNoInternet'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'mLastName'", EditText.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'mContact'", EditText.class);
    target.mAppointmentPurpose = Utils.findRequiredViewAsType(source, R.id.spn_appointment_purpose, "field 'mAppointmentPurpose'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.edt_date, "field 'mDate' and method 'OnClick'");
    target.mDate = Utils.castView(view, R.id.edt_date, "field 'mDate'", EditText.class);
    dateClickView = view;
    // The debouncing listener ignores a further click that arrives right after one already
    // handled, so a quick double tap does not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTime = Utils.findRequiredViewAsType(source, R.id.spn_time, "field 'mTime'", Spinner.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEmail'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_mainLayout, "field 'scrollView'", ScrollView.class);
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
    VideosFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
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

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listener classes.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
