/*
 * Generated ButterKnife binding that fills a VehicleListViewAdapter.ViewHolder's six view fields
 * from a row view when it is constructed and clears them again on unbind, which may run only once
 * per binding.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class VehicleListViewAdapter$ViewHolder_ViewBinding<T extends VehicleListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VehicleListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // string names the field in that error.
    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_car_audit = Utils.findRequiredViewAsType(source, R.id.tv_car_audit, "field 'tv_car_audit'", TextView.class);
    target.tv_car_receive = Utils.findRequiredViewAsType(source, R.id.tv_car_receive, "field 'tv_car_receive'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.cb_default_vehicle = Utils.findRequiredViewAsType(source, R.id.cb_default_vehicle, "field 'cb_default_vehicle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_car_no = null;
    target.tv_car_audit = null;
    target.tv_car_receive = null;
    target.iv_edit = null;
    target.iv_delete = null;
    target.cb_default_vehicle = null;

    // Dropping the target reference is what marks this binding as cleared.
    this.target = null;
  }
}
