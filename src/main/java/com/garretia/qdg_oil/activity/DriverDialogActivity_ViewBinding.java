/*
 * Fills DriverDialogActivity's annotated list and refresh fields from a root view and wires the
 * close icon to clickEv through a debouncing listener, then undoes both in unbind.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverDialogActivity_ViewBinding<T extends DriverDialogActivity> implements Unbinder {
  protected T target;

  private View ivCloseView;

  @UiThread
  public DriverDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver, "field 'mListView'", ListView.class);
    target.driver_refresh = Utils.findRequiredViewAsType(source, R.id.driver_refresh, "field 'driver_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickEv'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEv(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call nulls target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.driver_refresh = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
