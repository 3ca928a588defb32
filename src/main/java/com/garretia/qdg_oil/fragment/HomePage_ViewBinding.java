/*
 * Binds the views of a HomePage layout to the target fragment's fields and clears those fields
 * again on unbind. It attaches no click listeners, so the constructor only looks views up by
 * resource id and unbind only nulls fields. The constructor needs the UI thread and an inflated
 * source, and unbind may run only once.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.views.CircleImageView;

/**
 * T lets this binder fill the same fields for HomePage or any subclass of it.
 */
public class HomePage_ViewBinding<T extends HomePage> implements Unbinder {
  /**
   * Becomes null only after unbind, and that null is what unbind's guard tests.
   */
  protected T target;

  /**
   * Every lookup is required, so a single missing or mistyped view aborts the constructor, and the
   * fields assigned before it stay set on target.
   */
  @UiThread
  public HomePage_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent from
    // source or the view has the wrong type.
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.tv_driver_phone = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'tv_driver_phone'", TextView.class);
    // Resolved as CircleImageView, so the view with this id must be that class or a subclass, or
    // the type check throws.
    target.civ_driver_avatar = Utils.findRequiredViewAsType(source, R.id.civ_driver_avatar, "field 'civ_driver_avatar'", CircleImageView.class);
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
    target.tv_task_type = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tv_task_type'", TextView.class);
    target.tv_confirm_status = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'tv_confirm_status'", TextView.class);
    target.tv_confirm_result = Utils.findRequiredViewAsType(source, R.id.tv_confirm_result, "field 'tv_confirm_result'", TextView.class);
    target.tv_dispatch_time = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_time, "field 'tv_dispatch_time'", TextView.class);
    target.tv_depot_pound = Utils.findRequiredViewAsType(source, R.id.tv_depot_pound, "field 'tv_depot_pound'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_tank_no = Utils.findRequiredViewAsType(source, R.id.tv_tank_no, "field 'tv_tank_no'", TextView.class);
    target.tv_pre_tons = Utils.findRequiredViewAsType(source, R.id.tv_pre_tons, "field 'tv_pre_tons'", TextView.class);
    target.ll_home_task = Utils.findRequiredViewAsType(source, R.id.ll_home_task, "field 'll_home_task'", LinearLayout.class);
    target.rl_homepage_empty = Utils.findRequiredViewAsType(source, R.id.rl_homepage_empty, "field 'rl_homepage_empty'", RelativeLayout.class);
    target.rl_homepage_fail = Utils.findRequiredViewAsType(source, R.id.rl_homepage_fail, "field 'rl_homepage_fail'", RelativeLayout.class);
    target.tv_history_taskNum = Utils.findRequiredViewAsType(source, R.id.tv_history_taskNum, "field 'tv_history_taskNum'", TextView.class);
    target.tv_current_sort = Utils.findRequiredViewAsType(source, R.id.tv_current_sort, "field 'tv_current_sort'", TextView.class);
    target.tv_vehicle_num = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_num, "field 'tv_vehicle_num'", TextView.class);
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_in_park = Utils.findRequiredViewAsType(source, R.id.tv_in_park, "field 'tv_in_park'", TextView.class);
    target.tv_out_park = Utils.findRequiredViewAsType(source, R.id.tv_out_park, "field 'tv_out_park'", TextView.class);
    target.tv_import_time = Utils.findRequiredViewAsType(source, R.id.tv_import_time, "field 'tv_import_time'", TextView.class);
    target.tv_in_depot = Utils.findRequiredViewAsType(source, R.id.tv_in_depot, "field 'tv_in_depot'", TextView.class);
    target.tv_out_depot = Utils.findRequiredViewAsType(source, R.id.tv_out_depot, "field 'tv_out_depot'", TextView.class);
    target.tv_default_driver_empty = Utils.findRequiredViewAsType(source, R.id.tv_default_driver_empty, "field 'tv_default_driver_empty'", TextView.class);
    target.ll_default_driver_empty = Utils.findRequiredViewAsType(source, R.id.ll_default_driver_empty, "field 'll_default_driver_empty'", LinearLayout.class);
    // Requires a support-library SwipeRefreshLayout under this id.
    target.homepage_refresh = Utils.findRequiredViewAsType(source, R.id.homepage_refresh, "field 'homepage_refresh'", SwipeRefreshLayout.class);
    // Field and id differ here: tv_car_info_fail reads tv_user_info_fail, and tv_car_status below
    // reads tv_car_load_num; renaming a field alone does not change which view is found.
    target.tv_car_info_fail = Utils.findRequiredViewAsType(source, R.id.tv_user_info_fail, "field 'tv_car_info_fail'", TextView.class);
    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_car_phone = Utils.findRequiredViewAsType(source, R.id.tv_car_phone, "field 'tv_car_phone'", TextView.class);
    target.tv_car_status = Utils.findRequiredViewAsType(source, R.id.tv_car_load_num, "field 'tv_car_status'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
  }

  /**
   * CallSuper obliges a subclass binder that overrides unbind to call this one, so these fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy, so the check and the clearing act on one reference.
    T target = this.target;
    // Throws on a second call, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops every view reference so the fragment does not keep a discarded layout alive.
    target.tv_driver_name = null;
    target.tv_driver_phone = null;
    target.civ_driver_avatar = null;
    target.tv_load_place = null;
    target.tv_delivery_place = null;
    target.tv_plan_no = null;
    target.tv_task_type = null;
    target.tv_confirm_status = null;
    target.tv_confirm_result = null;
    target.tv_dispatch_time = null;
    target.tv_depot_pound = null;
    target.tv_goods_name = null;
    target.tv_tank_no = null;
    target.tv_pre_tons = null;
    target.ll_home_task = null;
    target.rl_homepage_empty = null;
    target.rl_homepage_fail = null;
    target.tv_history_taskNum = null;
    target.tv_current_sort = null;
    target.tv_vehicle_num = null;
    target.tv_park_name = null;
    target.tv_in_park = null;
    target.tv_out_park = null;
    target.tv_import_time = null;
    target.tv_in_depot = null;
    target.tv_out_depot = null;
    target.tv_default_driver_empty = null;
    target.ll_default_driver_empty = null;
    target.homepage_refresh = null;
    target.tv_car_info_fail = null;
    target.tv_car_no = null;
    target.tv_car_phone = null;
    target.tv_car_status = null;
    target.tv_car_type = null;

    // Set last, after all fields are cleared, so it acts as the already-cleared flag for the guard
    // above.
    this.target = null;
  }
}
