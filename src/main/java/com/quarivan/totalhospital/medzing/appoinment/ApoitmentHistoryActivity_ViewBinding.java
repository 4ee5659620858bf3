/*
 * Connects ApoitmentHistoryActivity's four view fields to views found by id, and clears them on
 * unbind. The one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. A missing id or a wrong view type makes findRequiredViewAsType throw.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarivan.totalhospital.R;

public class ApoitmentHistoryActivity_ViewBinding implements Unbinder {
  private ApoitmentHistoryActivity target;

  @UiThread
  public ApoitmentHistoryActivity_ViewBinding(ApoitmentHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApoitmentHistoryActivity_ViewBinding(ApoitmentHistoryActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tv_no_internet, "field 'tvNoInternet'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'linearLayout'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApoitmentHistoryActivity target = this.target;
    // unbind works once. target is nulled before the fields are cleared, so a second call throws
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.tvNoInternet = null;
    target.linearLayout = null;
    target.coordinatorLayout = null;
  }
}
