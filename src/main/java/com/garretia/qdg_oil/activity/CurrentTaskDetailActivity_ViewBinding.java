/*
 * Connects a CurrentTaskDetailActivity to the views of its inflated layout, and later detaches it.
 * The constructor looks up each required view under source by resource id and stores it in a field
 * of the target. For twelve of these views it also installs a debouncing click listener that
 * forwards the click to a target method, and it keeps those views in its own private fields.
 * unbind() reverses all of this: it nulls every target field it set, removes the listeners from
 * the kept views and clears target, so it can succeed only once and only after the constructor has
 * finished.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * T is bounded by CurrentTaskDetailActivity, so every field and handler method touched here must
 * be reachable on that class from this package. The protected target lets a subclass binding reach
 * the same activity.
 */
public class CurrentTaskDetailActivity_ViewBinding<T extends CurrentTaskDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * The next twelve fields keep exactly the views that got click listeners, so unbind can detach
   * those listeners without searching source again. Views that also have a target field are kept
   * here as well, because unbind nulls the target field before it detaches the listener.
   */
  private View checkPoundView;
  private View etDriverView;
  private View etTrailerView;
  private View etEscortView;
  private View flPoundView;
  private View refuseView;
  private View acceptView;
  private View cancelView;
  private View confirmView;
  private View saveFirstView;
  private View saveThreeView;
  private View finishBillView;

  /**
   * Annotated for the UI thread because it reads the view hierarchy and sets listeners on views,
   * which Android expects on the main thread.
   */
  @UiThread
  public CurrentTaskDetailActivity_ViewBinding(final T target, View source) {
    // The target is stored before any lookup, but if a lookup below throws, this partly built
    // binding is never returned, so unbind is never reached for it.
    this.target = target;

    // Each findRequiredViewAsType fails with an exception that quotes the description string when
    // the id is absent or the view has another type. A layout missing any of these ids therefore
    // fails here at bind time rather than with a NullPointerException later.
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_task_type = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tv_task_type'", TextView.class);
    target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_pick_time = Utils.findRequiredViewAsType(source, R.id.tv_pick_time, "field 'tv_pick_time'", TextView.class);
    target.tv_task_publisher = Utils.findRequiredViewAsType(source, R.id.tv_task_publisher, "field 'tv_task_publisher'", TextView.class);
    target.tv_task_phone = Utils.findRequiredViewAsType(source, R.id.tv_task_phone, "field 'tv_task_phone'", TextView.class);
    target.tv_shipper_name = Utils.findRequiredViewAsType(source, R.id.tv_shipper_name, "field 'tv_shipper_name'", TextView.class);
    target.tv_get_owner = Utils.findRequiredViewAsType(source, R.id.tv_get_owner, "field 'tv_get_owner'", TextView.class);
    target.tv_confirm_status = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'tv_confirm_status'", TextView.class);
    target.tv_confirm_time = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tv_confirm_time'", TextView.class);
    target.tv_confirm_result = Utils.findRequiredViewAsType(source, R.id.tv_confirm_result, "field 'tv_confirm_result'", TextView.class);
    target.tv_if_end = Utils.findRequiredViewAsType(source, R.id.tv_if_end, "field 'tv_if_end'", TextView.class);
    target.tv_current_sort = Utils.findRequiredViewAsType(source, R.id.tv_current_sort, "field 'tv_current_sort'", TextView.class);
    target.tv_vehicle_num = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_num, "field 'tv_vehicle_num'", TextView.class);
    target.tv_if_import = Utils.findRequiredViewAsType(source, R.id.tv_if_import, "field 'tv_if_import'", TextView.class);
    target.tv_import_time = Utils.findRequiredViewAsType(source, R.id.tv_import_time, "field 'tv_import_time'", TextView.class);
    target.tv_in_park = Utils.findRequiredViewAsType(source, R.id.tv_in_park, "field 'tv_in_park'", TextView.class);
    target.tv_out_park = Utils.findRequiredViewAsType(source, R.id.tv_out_park, "field 'tv_out_park'", TextView.class);
    target.tv_in_depot = Utils.findRequiredViewAsType(source, R.id.tv_in_depot, "field 'tv_in_depot'", TextView.class);
    target.tv_out_depot = Utils.findRequiredViewAsType(source, R.id.tv_out_depot, "field 'tv_out_depot'", TextView.class);
    target.tv_depot_gross = Utils.findRequiredViewAsType(source, R.id.tv_depot_gross, "field 'tv_depot_gross'", TextView.class);
    target.tv_depot_net = Utils.findRequiredViewAsType(source, R.id.tv_depot_net, "field 'tv_depot_net'", TextView.class);
    target.tv_depot_pound = Utils.findRequiredViewAsType(source, R.id.tv_depot_pound, "field 'tv_depot_pound'", TextView.class);
    target.tv_car_random = Utils.findRequiredViewAsType(source, R.id.tv_car_random, "field 'tv_car_random'", TextView.class);
    target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_depot_name = Utils.findRequiredViewAsType(source, R.id.tv_depot_name, "field 'tv_depot_name'", TextView.class);
    target.tv_tank_no = Utils.findRequiredViewAsType(source, R.id.tv_tank_no, "field 'tv_tank_no'", TextView.class);
    target.tv_pre_tons = Utils.findRequiredViewAsType(source, R.id.tv_pre_tons, "field 'tv_pre_tons'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.tv_pound_list = Utils.findRequiredViewAsType(source, R.id.tv_pound_list, "field 'tv_pound_list'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, cast into the
    // field, kept for unbind, and then given its listener. Its description names both the field
    // and the method, so a lookup failure reports both uses.
    View view = Utils.findRequiredView(source, R.id.tv_check_pound, "field 'tv_check_pound' and method 'checkPound'");
    target.tv_check_pound = Utils.castView(view, R.id.tv_check_pound, "field 'tv_check_pound'", TextView.class);
    checkPoundView = view;
    // A DebouncingOnClickListener drops a click that arrives before the reset posted by the
    // previous click has run on the main thread, so a fast double tap calls checkPound once. In
    // Butter Knife that gate is shared by all such listeners, so a tap on one bound view also
    // briefly blocks taps on the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, which is why unbind
        // must detach the listener to release the activity.
        target.checkPound();
      }
    });
    // delBtn is only stored; this binding attaches no click handler to it.
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.delBtn, "field 'delBtn'", Button.class);
    // The field name differs from the layout id (accept_refuse_layout). The description string
    // uses the field name, so error messages point to the activity field, not the layout id.
    target.ll_accept_refuse = Utils.findRequiredViewAsType(source, R.id.accept_refuse_layout, "field 'll_accept_refuse'", LinearLayout.class);
    target.confirm_note = Utils.findRequiredViewAsType(source, R.id.confirm_note, "field 'confirm_note'", EditText.class);
    target.ll_accept_configure = Utils.findRequiredViewAsType(source, R.id.accept_configure_layout, "field 'll_accept_configure'", LinearLayout.class);
    // The same local view variable is reused for every lookup that needs a listener; each listener
    // reaches target, not the variable, so reassigning it does not affect earlier listeners.
    view = Utils.findRequiredView(source, R.id.et_driver, "field 'et_driver' and method 'chooseDriver'");
    target.et_driver = Utils.castView(view, R.id.et_driver, "field 'et_driver'", EditText.class);
    etDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDriver();
      }
    });
    // The id et_trailer feeds the field et_trailer_no and the handler chooseHopper. Renaming the
    // field means changing this assignment and its nulling in unbind together.
    view = Utils.findRequiredView(source, R.id.et_trailer, "field 'et_trailer_no' and method 'chooseHopper'");
    target.et_trailer_no = Utils.castView(view, R.id.et_trailer, "field 'et_trailer_no'", EditText.class);
    etTrailerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseHopper();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_escort, "field 'et_escort' and method 'chooseEscort'");
    target.et_escort = Utils.castView(view, R.id.et_escort, "field 'et_escort'", EditText.class);
    etEscortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEscort();
      }
    });
    // Layout id plan_tonTxt is bound to et_pre_tons, while the separate TextView tv_pre_tons is
    // bound above; the two fields hold different views.
    target.et_pre_tons = Utils.findRequiredViewAsType(source, R.id.plan_tonTxt, "field 'et_pre_tons'", EditText.class);
    target.cb_travel_article = Utils.findRequiredViewAsType(source, R.id.cb_travel_article, "field 'cb_travel_article'", CheckBox.class);
    // The id saveThelayout fills ll_save_first, and bottomRLayout fills ll_save_finish below. Each
    // field keeps the name it has on the activity, not the name of its layout id.
    target.ll_save_first = Utils.findRequiredViewAsType(source, R.id.saveThelayout, "field 'll_save_first'", LinearLayout.class);
    target.gross_weight_first = Utils.findRequiredViewAsType(source, R.id.gross_weight_first, "field 'gross_weight_first'", EditText.class);
    target.net_weight_first = Utils.findRequiredViewAsType(source, R.id.net_weight_first, "field 'net_weight_first'", EditText.class);
    target.ll_save_finish = Utils.findRequiredViewAsType(source, R.id.bottomRLayout, "field 'll_save_finish'", LinearLayout.class);
    target.gross_weight = Utils.findRequiredViewAsType(source, R.id.gross_weight, "field 'gross_weight'", EditText.class);
    target.net_weight = Utils.findRequiredViewAsType(source, R.id.net_weight, "field 'net_weight'", EditText.class);
    target.et_reach_weight = Utils.findRequiredViewAsType(source, R.id.reach_weightTxt, "field 'et_reach_weight'", EditText.class);
    // fl_pound is a FrameLayout made clickable as a whole. Taps anywhere on it go to
    // takePhotoPound, not only taps on the iv_pound image bound inside it.
    view = Utils.findRequiredView(source, R.id.fl_pound, "field 'fl_pound' and method 'takePhotoPound'");
    target.fl_pound = Utils.castView(view, R.id.fl_pound, "field 'fl_pound'", FrameLayout.class);
    flPoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhotoPound();
      }
    });
    target.iv_pound = Utils.findRequiredViewAsType(source, R.id.iv_pound, "field 'iv_pound'", ImageView.class);
    target.ll_pound = Utils.findRequiredViewAsType(source, R.id.ll_pound, "field 'll_pound'", LinearLayout.class);
    target.tv_pound = Utils.findRequiredViewAsType(source, R.id.tv_pound, "field 'tv_pound'", TextView.class);
    target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
    target.ll_current_detail_bottom = Utils.findRequiredViewAsType(source, R.id.ll_current_detail_bottom, "field 'll_current_detail_bottom'", LinearLayout.class);
    // From here on each button gets only a listener and a kept view, with no field on the target,
    // so unbind has nothing on the target to null for them.
    view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'refuseTask'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuseTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'acceptTask'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelAccept'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'acceptChoseItem'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptChoseItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_first, "method 'saveFirst'");
    saveFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // saveFirst is the only handler that receives the clicked view (p0); the other handlers
        // take no arguments.
        target.saveFirst(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn_three, "method 'saveTask_three'");
    saveThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTask_three();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish_bill, "method 'saveDeliverOrder'");
    finishBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDeliverOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding supports exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to the views. Activity code that reads
    // any of them after unbind gets null, not a stale view.
    target.tv_load_place = null;
    target.tv_delivery_place = null;
    target.tv_order_status = null;
    target.tv_task_type = null;
    target.tv_plan_no = null;
    target.tv_goods_name = null;
    target.tv_order_time = null;
    target.tv_pick_time = null;
    target.tv_task_publisher = null;
    target.tv_task_phone = null;
    target.tv_shipper_name = null;
    target.tv_get_owner = null;
    target.tv_confirm_status = null;
    target.tv_confirm_time = null;
    target.tv_confirm_result = null;
    target.tv_if_end = null;
    target.tv_current_sort = null;
    target.tv_vehicle_num = null;
    target.tv_if_import = null;
    target.tv_import_time = null;
    target.tv_in_park = null;
    target.tv_out_park = null;
    target.tv_in_depot = null;
    target.tv_out_depot = null;
    target.tv_depot_gross = null;
    target.tv_depot_net = null;
    target.tv_depot_pound = null;
    target.tv_car_random = null;
    target.tv_car_no = null;
    target.tv_park_name = null;
    target.tv_depot_name = null;
    target.tv_tank_no = null;
    target.tv_pre_tons = null;
    target.tv_note = null;
    target.tv_pound_list = null;
    target.tv_check_pound = null;
    target.delBtn = null;
    target.ll_accept_refuse = null;
    target.confirm_note = null;
    target.ll_accept_configure = null;
    target.et_driver = null;
    target.et_trailer_no = null;
    target.et_escort = null;
    target.et_pre_tons = null;
    target.cb_travel_article = null;
    target.ll_save_first = null;
    target.gross_weight_first = null;
    target.net_weight_first = null;
    target.ll_save_finish = null;
    target.gross_weight = null;
    target.net_weight = null;
    target.et_reach_weight = null;
    target.fl_pound = null;
    target.iv_pound = null;
    target.ll_pound = null;
    target.tv_pound = null;
    target.pb_upload_img = null;
    target.ll_current_detail_bottom = null;

    // Each kept view has its listener removed and is then forgotten. Without this, a view that
    // outlives the binding would keep the activity reachable through the listener's captured
    // target.
    checkPoundView.setOnClickListener(null);
    checkPoundView = null;
    etDriverView.setOnClickListener(null);
    etDriverView = null;
    etTrailerView.setOnClickListener(null);
    etTrailerView = null;
    etEscortView.setOnClickListener(null);
    etEscortView = null;
    flPoundView.setOnClickListener(null);
    flPoundView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    saveFirstView.setOnClickListener(null);
    saveFirstView = null;
    saveThreeView.setOnClickListener(null);
    saveThreeView = null;
    finishBillView.setOnClickListener(null);
    finishBillView = null;

    // target is cleared last, after its fields are nulled through the local copy taken at the
    // start. Any later unbind call therefore throws, and this binding no longer holds the
    // activity.
    this.target = null;
  }
}
