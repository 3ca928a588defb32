/*
 * Connects DriverFragment to its inflated layout: the constructor fills the list and refresh
 * fields from the view and routes taps on the add-driver view to addDriver(). unbind() reverses
 * this by nulling those fields and the click listener, and may be called only once.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverFragment_ViewBinding<T extends DriverFragment> implements Unbinder {
  protected T target;

  private View tvAddDriver;

  @UiThread
  public DriverFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type; the quoted text names the field in
    // that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver, "field 'mListView'", ListView.class);
    target.driver_refresh = Utils.findRequiredViewAsType(source, R.id.driver_refresh, "field 'driver_refresh'", SwipeRefreshLayout.class);
    tvAddDriver = Utils.findRequiredView(source, R.id.tv_add_driver, "method 'addDriver'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so addDriver does not open two screens.
    tvAddDriver.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addDriver();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.driver_refresh = null;

    tvAddDriver.setOnClickListener(null);
    tvAddDriver = null;

    this.target = null;
  }
}
