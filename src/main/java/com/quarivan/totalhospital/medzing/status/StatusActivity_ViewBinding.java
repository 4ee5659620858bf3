/*
 * Binds StatusActivity's four view fields by id from a root view, the window's decor view by
 * default, and implements Unbinder so unbind clears them again.
 */
package com.quarivan.totalhospital.medzing.status;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarivan.totalhospital.R;

public class StatusActivity_ViewBinding implements Unbinder {
  private StatusActivity target;

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the expected type, and
    // the quoted field name goes into that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusActivity target = this.target;
    // A second unbind throws, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.coordinatorLayout = null;
  }
}
