/*
 * Wires an OilDriverRobDetailActivity to its layout. The constructor looks up each required view
 * in the source tree and stores it in the activity's fields. It also attaches debounced click
 * listeners to the grab button and to the trailer, driver and escort inputs, and these forward to
 * robOrder, chooseHopper, chooseDriver and chooseEscort. Those four clicked views are also kept in
 * private fields so that unbind can detach their listeners. unbind works once per binding: it
 * clears target, so a second call throws.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class OilDriverRobDetailActivity_ViewBinding<T extends OilDriverRobDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, and unbind uses that null
   * to detect a repeated call.
   */
  protected T target;

  /**
   * Holds the grab button so unbind can remove its listener; the three view fields below do the
   * same for the trailer, escort and driver inputs.
   */
  private View view2131231184;

  private View view2131230903;

  private View view2131230891;

  private View view2131230870;

  @UiThread
  public OilDriverRobDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is not found in source or the view
    // is not of the given class, so a layout missing any of these views fails here and not at
    // first use.
    target.tv_send_corp = Utils.findRequiredViewAsType(source, R.id.tv_send_corp, "field 'tv_send_corp'", TextView.class);
    target.tv_send_corp_tel = Utils.findRequiredViewAsType(source, R.id.tv_send_corp_tel, "field 'tv_send_corp_tel'", TextView.class);
    target.tv_cargo_name = Utils.findRequiredViewAsType(source, R.id.tv_cargo_name, "field 'tv_cargo_name'", TextView.class);
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_task_total = Utils.findRequiredViewAsType(source, R.id.tv_task_total, "field 'tv_task_total'", TextView.class);
    target.tv_task_reset = Utils.findRequiredViewAsType(source, R.id.tv_task_reset, "field 'tv_task_reset'", TextView.class);
    target.tv_cargo_price = Utils.findRequiredViewAsType(source, R.id.tv_cargo_price, "field 'tv_cargo_price'", TextView.class);
    target.tv_begin_time = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    // The button is found once as a plain View and then cast for the field, so one reference
    // serves the field, the listener and the copy kept for unbind.
    view = Utils.findRequiredView(source, R.id.robOrderBtn, "field 'btn_grab_single' and method 'robOrder'");
    target.btn_grab_single = Utils.castView(view, R.id.robOrderBtn, "field 'btn_grab_single'", Button.class);
    view2131231184 = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap on the button reaches robOrder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.robOrder();
      }
    });
    target.restTimeLLayout = Utils.findRequiredViewAsType(source, R.id.restTimeLLayout, "field 'restTimeLLayout'", LinearLayout.class);
    target.restTimeTxt = Utils.findRequiredViewAsType(source, R.id.restTimeTxt, "field 'restTimeTxt'", TextView.class);
    // The field name and the id differ here; the id decides which view lands in et_car_no.
    target.et_car_no = Utils.findRequiredViewAsType(source, R.id.carnumTxt, "field 'et_car_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_trailer, "field 'et_trailer_no' and method 'chooseHopper'");
    target.et_trailer_no = Utils.castView(view, R.id.et_trailer, "field 'et_trailer_no'", EditText.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike robOrder, chooseHopper receives the clicked view.
        target.chooseHopper(p0);
      }
    });
    target.et_pre_tons = Utils.findRequiredViewAsType(source, R.id.plan_tonTxt, "field 'et_pre_tons'", EditText.class);
    view = Utils.findRequiredView(source, R.id.driverTxt, "field 'et_driver' and method 'chooseDriver'");
    target.et_driver = Utils.castView(view, R.id.driverTxt, "field 'et_driver'", EditText.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDriver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_escort, "field 'et_escort' and method 'chooseEscort'");
    target.et_escort = Utils.castView(view, R.id.et_escort, "field 'et_escort'", EditText.class);
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEscort(p0);
      }
    });
    // This is the last lookup; if any earlier lookup throws, the listeners attached before it stay
    // attached.
    target.mChecked = Utils.findRequiredViewAsType(source, R.id.mychecked, "field 'mChecked'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the guard above even
    // though this one completes.
    this.target = null;

    target.tv_send_corp = null;
    target.tv_send_corp_tel = null;
    target.tv_cargo_name = null;
    target.tv_load_place = null;
    target.tv_delivery_place = null;
    target.tv_task_total = null;
    target.tv_task_reset = null;
    target.tv_cargo_price = null;
    target.tv_begin_time = null;
    target.tv_end_time = null;
    target.btn_grab_single = null;
    target.restTimeLLayout = null;
    target.restTimeTxt = null;
    target.et_car_no = null;
    target.et_trailer_no = null;
    target.et_pre_tons = null;
    target.et_driver = null;
    target.et_escort = null;
    target.mChecked=null;

    // Listeners are removed through the stored views because the activity's fields were just
    // nulled; removing them drops each anonymous listener's reference to the activity.
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
  }
}
