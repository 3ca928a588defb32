/*
 * Binds the three views of one vehicle-choice row into a ChooseVehicleAdapter.ViewHolder and
 * releases them. The constructor looks up each id inside the row view, casts it to the field's
 * type and stores it. unbind sets those fields, and its own target, back to null.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class ChooseVehicleAdapter$ViewHolder_ViewBinding<T extends ChooseVehicleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseVehicleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_if_default = Utils.findRequiredViewAsType(source, R.id.tv_if_default, "field 'tv_if_default'", TextView.class);
    target.rb_choose_vehicle = Utils.findRequiredViewAsType(source, R.id.rb_choose_vehicle, "field 'rb_choose_vehicle'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_car_no = null;
    target.tv_if_default = null;
    target.rb_choose_vehicle = null;

    this.target = null;
  }
}
