/*
 * Fills the three bound view fields of a VehicleChooseActivity from its view tree, then clears
 * them again in unbind.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class VehicleChooseActivity_ViewBinding<T extends VehicleChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VehicleChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name goes into that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_vehicle, "field 'mListView'", ListView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_choose_vehicle, "field 'mTextView'", TextView.class);
    target.vehicle_refresh = Utils.findRequiredViewAsType(source, R.id.vehicle_refresh, "field 'vehicle_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once: target is dropped at its end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTextView = null;
    target.vehicle_refresh = null;

    this.target = null;
  }
}
