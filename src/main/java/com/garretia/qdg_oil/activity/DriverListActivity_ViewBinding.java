/*
 * Connects DriverListActivity's bound fields to views in its layout and routes clicks on the empty
 * and failed panels to emptyOrFailedRefresh. The constructor finds each view and casts it into its
 * field. For the two clickable panels it also keeps the view in a private field and installs a
 * debouncing click listener. unbind reverses all of this and throws if called after the target has
 * already been cleared. The target parameter is final so the listeners can call it later.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverListActivity_ViewBinding<T extends DriverListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the empty panel view so unbind can remove its listener after the activity's own field
   * has been nulled.
   */
  private View view2131231165;

  private View view2131231166;

  @UiThread
  public DriverListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver_ya, "field 'mListView'", ListView.class);
    target.driver_refresh = Utils.findRequiredViewAsType(source, R.id.driver_refresh, "field 'driver_refresh'", SwipeRefreshLayout.class);
    // The lookup is split into findRequiredView and castView so the untyped view can also receive
    // the listener. The quoted text names both the field and the method in any lookup error.
    view = Utils.findRequiredView(source, R.id.rl_escort_empty, "field 'rl_escort_empty' and method 'emptyOrFailedRefresh'");
    target.rl_escort_empty = Utils.castView(view, R.id.rl_escort_empty, "field 'rl_escort_empty'", RelativeLayout.class);
    view2131231165 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.tv_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_escort_failed, "field 'rl_escort_failed' and method 'emptyOrFailedRefresh'");
    target.rl_escort_failed = Utils.castView(view, R.id.rl_escort_failed, "field 'rl_escort_failed'", RelativeLayout.class);
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.tv_list_failed = Utils.findRequiredViewAsType(source, R.id.tv_list_failed, "field 'tv_list_failed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.driver_refresh = null;
    target.rl_escort_empty = null;
    target.tv_list_empty = null;
    target.rl_escort_failed = null;
    target.tv_list_failed = null;

    // The listeners capture target, so they are removed here; left in place, they would keep the
    // activity reachable through the views.
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;

    this.target = null;
  }
}
