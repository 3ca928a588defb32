/*
 * Binds the views of a HomePageNew layout to the target fragment's fields and wires five clickable
 * views to its action methods, then undoes all of it on unbind. The constructor looks up each view
 * under source by resource id and stores it on the target. For each clickable view it also keeps
 * its own reference, so unbind can later detach that listener. Construction needs the UI thread
 * and an inflated source. Unbind may run only once, after which the target's bound fields are null
 * and its click handlers no longer fire.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * T lets this binder fill the same fields for HomePageNew or any subclass of it.
 */
public class HomePageNew_ViewBinding<T extends HomePageNew> implements Unbinder {
  /**
   * The fragment being bound; only unbind sets it to null, and unbind uses that null as its
   * already-cleared marker.
   */
  protected T target;

  /**
   * Each clickable view is held here so unbind can remove its listener; refuse, accept and finish
   * have no field on the target, so these fields are the only handle to them.
   */
  private View checkPoundClickView;

  private View enterAreaClickView;

  private View refuseClickView;

  private View acceptClickView;

  private View finishClickView;

  /**
   * Every lookup below is required, so the constructor either binds all views or throws part way,
   * leaving the fields set before the failure in place on target.
   */
  @UiThread
  public HomePageNew_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a typed field and a click listener.
    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not a TextView, so a layout that drops an id fails here at bind time
    // rather than later as a null pointer.
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_dispatch_time = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_time, "field 'tv_dispatch_time'", TextView.class);
    target.tv_confirm_result = Utils.findRequiredViewAsType(source, R.id.tv_confirm_result, "field 'tv_confirm_result'", TextView.class);
    target.tv_confirm_time = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tv_confirm_time'", TextView.class);
    target.tv_in_gate_label = Utils.findRequiredViewAsType(source, R.id.tv_in_gate_label, "field 'tv_in_gate_label'", TextView.class);
    target.tv_in_gate = Utils.findRequiredViewAsType(source, R.id.tv_in_gate, "field 'tv_in_gate'", TextView.class);
    target.tv_current_sort = Utils.findRequiredViewAsType(source, R.id.tv_current_sort, "field 'tv_current_sort'", TextView.class);
    target.tv_vehicle_num = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_num, "field 'tv_vehicle_num'", TextView.class);
    target.tv_if_import = Utils.findRequiredViewAsType(source, R.id.tv_if_import, "field 'tv_if_import'", TextView.class);
    target.tv_import_time = Utils.findRequiredViewAsType(source, R.id.tv_import_time, "field 'tv_import_time'", TextView.class);
    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_depot_name = Utils.findRequiredViewAsType(source, R.id.tv_depot_name, "field 'tv_depot_name'", TextView.class);
    target.tv_tank_no = Utils.findRequiredViewAsType(source, R.id.tv_tank_no, "field 'tv_tank_no'", TextView.class);
    target.tv_in_park = Utils.findRequiredViewAsType(source, R.id.tv_in_park, "field 'tv_in_park'", TextView.class);
    target.tv_out_park = Utils.findRequiredViewAsType(source, R.id.tv_out_park, "field 'tv_out_park'", TextView.class);
    target.tv_in_depot = Utils.findRequiredViewAsType(source, R.id.tv_in_depot, "field 'tv_in_depot'", TextView.class);
    target.tv_out_depot = Utils.findRequiredViewAsType(source, R.id.tv_out_depot, "field 'tv_out_depot'", TextView.class);
    target.tv_pound_list = Utils.findRequiredViewAsType(source, R.id.tv_pound_list, "field 'tv_pound_list'", TextView.class);
    // Looked up once as a plain View and then cast for the field, so the same instance gets both
    // the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.tv_check_pound, "field 'tv_check_pound' and method 'checkPound'");
    target.tv_check_pound = Utils.castView(view, R.id.tv_check_pound, "field 'tv_check_pound'", TextView.class);
    checkPoundClickView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run checkPound twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPound();
      }
    });
    target.tv_pre_tons = Utils.findRequiredViewAsType(source, R.id.tv_pre_tons, "field 'tv_pre_tons'", TextView.class);
    target.tv_task_publisher = Utils.findRequiredViewAsType(source, R.id.tv_task_publisher, "field 'tv_task_publisher'", TextView.class);
    target.tv_task_phone = Utils.findRequiredViewAsType(source, R.id.tv_task_phone, "field 'tv_task_phone'", TextView.class);
    target.tv_shipper_name = Utils.findRequiredViewAsType(source, R.id.tv_shipper_name, "field 'tv_shipper_name'", TextView.class);
    target.tv_get_owner = Utils.findRequiredViewAsType(source, R.id.tv_get_owner, "field 'tv_get_owner'", TextView.class);
    // These field names differ from their ids (accept_refuse_layout, enter_finish_layout), so
    // renaming a layout id means changing the id argument here, not the field.
    target.ll_accept_refuse = Utils.findRequiredViewAsType(source, R.id.accept_refuse_layout, "field 'll_accept_refuse'", LinearLayout.class);
    target.ll_enter_finish = Utils.findRequiredViewAsType(source, R.id.enter_finish_layout, "field 'll_enter_finish'", LinearLayout.class);
    // Field tv_enter_area is bound to id tv_enter; the quoted text names both the field and
    // enterArea, so a failed lookup points at both uses.
    view = Utils.findRequiredView(source, R.id.tv_enter, "field 'tv_enter_area' and method 'enterArea'");
    target.tv_enter_area = Utils.castView(view, R.id.tv_enter, "field 'tv_enter_area'", TextView.class);
    enterAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterArea();
      }
    });
    target.ll_current_detail_bottom = Utils.findRequiredViewAsType(source, R.id.ll_current_detail_bottom, "field 'll_current_detail_bottom'", LinearLayout.class);
    target.ll_home_task = Utils.findRequiredViewAsType(source, R.id.ll_home_task, "field 'll_home_task'", LinearLayout.class);
    target.rl_homepage_empty = Utils.findRequiredViewAsType(source, R.id.rl_homepage_empty, "field 'rl_homepage_empty'", RelativeLayout.class);
    target.rl_homepage_fail = Utils.findRequiredViewAsType(source, R.id.rl_homepage_fail, "field 'rl_homepage_fail'", RelativeLayout.class);
    // Resolved as the support-library SwipeRefreshLayout, so the layout must use that class or a
    // subclass, or the type check throws.
    target.homepage_refresh = Utils.findRequiredViewAsType(source, R.id.homepage_refresh, "field 'homepage_refresh'", SwipeRefreshLayout.class);
    // Only a listener is wired for refuse, accept and finish, so the target reaches these views
    // through its click methods and not through a field.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'refuse'");
    refuseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept, "method 'accept'");
    acceptClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'finishTheBill'");
    finishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishTheBill();
      }
    });
  }

  /**
   * CallSuper obliges any subclass binder that overrides unbind to call this one, so the base
   * bindings still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy, so the null check and all the clearing below act on one reference.
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the fragment from keeping the views of a destroyed layout alive.
    target.tv_load_place = null;
    target.tv_delivery_place = null;
    target.tv_order_status = null;
    target.tv_plan_no = null;
    target.tv_goods_name = null;
    target.tv_dispatch_time = null;
    target.tv_confirm_result = null;
    target.tv_confirm_time = null;
    target.tv_in_gate_label = null;
    target.tv_in_gate = null;
    target.tv_current_sort = null;
    target.tv_vehicle_num = null;
    target.tv_if_import = null;
    target.tv_import_time = null;
    target.tv_car_no = null;
    target.tv_park_name = null;
    target.tv_depot_name = null;
    target.tv_tank_no = null;
    target.tv_in_park = null;
    target.tv_out_park = null;
    target.tv_in_depot = null;
    target.tv_out_depot = null;
    target.tv_pound_list = null;
    target.tv_check_pound = null;
    target.tv_pre_tons = null;
    target.tv_task_publisher = null;
    target.tv_task_phone = null;
    target.tv_shipper_name = null;
    target.tv_get_owner = null;
    target.ll_accept_refuse = null;
    target.ll_enter_finish = null;
    target.tv_enter_area = null;
    target.ll_current_detail_bottom = null;
    target.ll_home_task = null;
    target.rl_homepage_empty = null;
    target.rl_homepage_fail = null;
    target.homepage_refresh = null;

    // Each anonymous listener captured target, so clearing it breaks the link from the view back
    // to the fragment; each view field is then nulled so this binder releases the view as well.
    checkPoundClickView.setOnClickListener(null);
    checkPoundClickView = null;
    enterAreaClickView.setOnClickListener(null);
    enterAreaClickView = null;
    refuseClickView.setOnClickListener(null);
    refuseClickView = null;
    acceptClickView.setOnClickListener(null);
    acceptClickView = null;
    finishClickView.setOnClickListener(null);
    finishClickView = null;

    // Cleared last so that it serves as the marker the guard at the top checks on any later call.
    this.target = null;
  }
}
