/*
 * Binds the HistoryTaskDetailActivity screen. The constructor looks up each of its thirty-one
 * TextViews in the source view and stores it in the matching activity field, and wires a debounced
 * click on the pound-slip link to checkPound. Lookups are required, so a layout lacking any of
 * these ids fails at bind time rather than later. unbind clears the same fields and the listener
 * and then drops the target, so a second unbind throws.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class HistoryTaskDetailActivity_ViewBinding<T extends HistoryTaskDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the pound-slip link.
   */
  private View view2131231311;

  /**
   * Runs on the UI thread. The source must already contain the inflated layout, which is why
   * onCreate binds after setContentView.
   */
  @UiThread
  public HistoryTaskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_pick_time = Utils.findRequiredViewAsType(source, R.id.tv_pick_time, "field 'tv_pick_time'", TextView.class);
    // The field tv_task_publisher is filled from id tv_task_releaseman. The names differ, so
    // renaming either side must keep this pairing.
    target.tv_task_publisher = Utils.findRequiredViewAsType(source, R.id.tv_task_releaseman, "field 'tv_task_publisher'", TextView.class);
    target.tv_task_phone = Utils.findRequiredViewAsType(source, R.id.tv_task_phone, "field 'tv_task_phone'", TextView.class);
    target.tv_shipper_name = Utils.findRequiredViewAsType(source, R.id.tv_shipper_name, "field 'tv_shipper_name'", TextView.class);
    target.tv_get_owner = Utils.findRequiredViewAsType(source, R.id.tv_get_owner, "field 'tv_get_owner'", TextView.class);
    target.tv_confirm_status = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'tv_confirm_status'", TextView.class);
    target.tv_confirm_time = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tv_confirm_time'", TextView.class);
    target.tv_confirm_result = Utils.findRequiredViewAsType(source, R.id.tv_confirm_result, "field 'tv_confirm_result'", TextView.class);
    target.tv_if_end = Utils.findRequiredViewAsType(source, R.id.tv_if_end, "field 'tv_if_end'", TextView.class);
    target.tv_if_import = Utils.findRequiredViewAsType(source, R.id.tv_if_import, "field 'tv_if_import'", TextView.class);
    target.tv_import_time = Utils.findRequiredViewAsType(source, R.id.tv_import_time, "field 'tv_import_time'", TextView.class);
    target.tv_in_park = Utils.findRequiredViewAsType(source, R.id.tv_in_park, "field 'tv_in_park'", TextView.class);
    target.tv_out_park = Utils.findRequiredViewAsType(source, R.id.tv_out_park, "field 'tv_out_park'", TextView.class);
    target.tv_in_depot = Utils.findRequiredViewAsType(source, R.id.tv_in_depot, "field 'tv_in_depot'", TextView.class);
    target.tv_out_depot = Utils.findRequiredViewAsType(source, R.id.tv_out_depot, "field 'tv_out_depot'", TextView.class);
    target.tv_tare_weight = Utils.findRequiredViewAsType(source, R.id.tv_tare_weight, "field 'tv_tare_weight'", TextView.class);
    target.tv_pound_list = Utils.findRequiredViewAsType(source, R.id.tv_pound_list, "field 'tv_pound_list'", TextView.class);
    // This one view is both a field and a click target, so it is fetched untyped, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_check_pound, "field 'tv_check_pound' and method 'checkPound'");
    target.tv_check_pound = Utils.castView(view, R.id.tv_check_pound, "field 'tv_check_pound'", TextView.class);
    view2131231311 = view;
    // DebouncingOnClickListener ignores a repeat click until its posted re-enable runs, so a quick
    // double tap starts checkPound once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPound();
      }
    });
    target.tv_depot_gross = Utils.findRequiredViewAsType(source, R.id.tv_depot_gross, "field 'tv_depot_gross'", TextView.class);
    target.tv_depot_net = Utils.findRequiredViewAsType(source, R.id.tv_depot_net, "field 'tv_depot_net'", TextView.class);
    target.tv_reach_weight = Utils.findRequiredViewAsType(source, R.id.tv_reach_weight, "field 'tv_reach_weight'", TextView.class);
    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_depot_name = Utils.findRequiredViewAsType(source, R.id.tv_depot_name, "field 'tv_depot_name'", TextView.class);
    target.tv_tank_no = Utils.findRequiredViewAsType(source, R.id.tv_tank_no, "field 'tv_tank_no'", TextView.class);
    target.tv_pre_tons = Utils.findRequiredViewAsType(source, R.id.tv_pre_tons, "field 'tv_pre_tons'", TextView.class);
  }

  /**
   * Every field set by the constructor is nulled here so the binding holds no views afterwards.
   * Subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a repeat call stops at this check instead of touching the nulled
    // listener holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_load_place = null;
    target.tv_delivery_place = null;
    target.tv_order_status = null;
    target.tv_plan_no = null;
    target.tv_goods_name = null;
    target.tv_pick_time = null;
    target.tv_task_publisher = null;
    target.tv_task_phone = null;
    target.tv_shipper_name = null;
    target.tv_get_owner = null;
    target.tv_confirm_status = null;
    target.tv_confirm_time = null;
    target.tv_confirm_result = null;
    target.tv_if_end = null;
    target.tv_if_import = null;
    target.tv_import_time = null;
    target.tv_in_park = null;
    target.tv_out_park = null;
    target.tv_in_depot = null;
    target.tv_out_depot = null;
    target.tv_tare_weight = null;
    target.tv_pound_list = null;
    target.tv_check_pound = null;
    target.tv_depot_gross = null;
    target.tv_depot_net = null;
    target.tv_reach_weight = null;
    target.tv_car_no = null;
    target.tv_park_name = null;
    target.tv_depot_name = null;
    target.tv_tank_no = null;
    target.tv_pre_tons = null;

    // Detaches the listener, whose anonymous class holds the target, before dropping the view
    // reference.
    view2131231311.setOnClickListener(null);
    view2131231311 = null;

    this.target = null;
  }
}
