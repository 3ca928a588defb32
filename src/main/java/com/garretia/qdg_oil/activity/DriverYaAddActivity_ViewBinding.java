/*
 * Attaches the driver-add screen's views and click handlers to a DriverYaAddActivity instance
 * using ButterKnife helpers, and removes them again on request. The constructor finds each view in
 * the given source tree and stores it in the matching target field. For each clickable view it
 * also keeps the view in a private field here and attaches a listener that forwards to a target
 * method. unbind clears both the fields and the listeners and then drops the target, so each
 * instance is built once and unbound once.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * The type bound lets this binder also fill the inherited fields of any subclass of
 * DriverYaAddActivity.
 */
public class DriverYaAddActivity_ViewBinding<T extends DriverYaAddActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null at the end of unbind; unbind treats a null value as a
   * repeated call.
   */
  protected T target;

  /**
   * Each private View field holds a view that got a listener, so unbind can detach it after the
   * target's own field is cleared; tv_download is held only here because the target has no field
   * for it.
   */
  private View view2131230807;

  private View view2131231335;

  private View view2131231364;

  private View view2131231380;

  private View view2131230799;

  private View view2131230922;

  private View view2131230923;

  private View view2131230930;

  private View view2131230929;

  /**
   * Must run on the UI thread. Every lookup is required: if the source tree lacks an ID, or the
   * view has another class, the helper throws with the description string in its message. A layout
   * change therefore fails here at bind time instead of leaving a null field.
   */
  @UiThread
  public DriverYaAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener, so each value is
    // copied into its private field before the next lookup overwrites it.
    View view;
    target.oneStepLayout = Utils.findRequiredViewAsType(source, R.id.oneStepLayout, "field 'oneStepLayout'", LinearLayout.class);
    target.twoStepLayout = Utils.findRequiredViewAsType(source, R.id.twoStepLayout, "field 'twoStepLayout'", LinearLayout.class);
    // The view is looked up once and then cast for the field, so the field and the listener always
    // refer to the same object.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'validateDriverIfExist'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view2131230807 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after
    // this one, so a fast double tap on btn_next calls validateDriverIfExist only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateDriverIfExist();
      }
    });
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    // tv_driver_name is requested as an EditText despite its prefix, so the layout view must be an
    // EditText or this cast throws.
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.tv_driver_idcard = Utils.findRequiredViewAsType(source, R.id.tv_driver_idcard, "field 'tv_driver_idcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_idcard_validity, "field 'tv_idcard_validity' and method 'selectValidity'");
    target.tv_idcard_validity = Utils.castView(view, R.id.tv_idcard_validity, "field 'tv_idcard_validity'", TextView.class);
    view2131231364 = view;
    // Both validity text views call selectValidity and pass the clicked view, which is the only
    // argument that differs between the two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectValidity(p0);
      }
    });
    target.et_driver_license = Utils.findRequiredViewAsType(source, R.id.et_driver_license, "field 'et_driver_license'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_license_validity, "field 'tv_license_validity' and method 'selectValidity'");
    target.tv_license_validity = Utils.castView(view, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectValidity(p0);
      }
    });
    target.et_training_certificate = Utils.findRequiredViewAsType(source, R.id.et_training_certificate, "field 'et_training_certificate'", EditText.class);
    target.tv_training_validity = Utils.findRequiredViewAsType(source, R.id.tv_training_validity, "field 'tv_training_validity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_driver, "field 'btn_add_driver' and method 'addDriver'");
    target.btn_add_driver = Utils.castView(view, R.id.btn_add_driver, "field 'btn_add_driver'", Button.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDriver();
      }
    });
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
    // The four photo frames and tv_download all call takePhoto with the clicked view, so one
    // handler serves five views; each frame's iv_ ImageView is bound right after it as a plain
    // field.
    view = Utils.findRequiredView(source, R.id.fl_idcard_front, "field 'fl_idcard_front' and method 'takePhoto'");
    target.fl_idcard_front = Utils.castView(view, R.id.fl_idcard_front, "field 'fl_idcard_front'", FrameLayout.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite' and method 'takePhoto'");
    target.fl_idcard_opposite = Utils.castView(view, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite'", FrameLayout.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    target.iv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'iv_idcard_opposite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_travel_license' and method 'takePhoto'");
    target.fl_travel_license = Utils.castView(view, R.id.fl_travel_license, "field 'fl_travel_license'", FrameLayout.class);
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    target.iv_travel_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_travel_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_training_certificate, "field 'fl_training_certificate' and method 'takePhoto'");
    target.fl_training_certificate = Utils.castView(view, R.id.fl_training_certificate, "field 'fl_training_certificate'", FrameLayout.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    target.iv_training_certificate = Utils.findRequiredViewAsType(source, R.id.iv_training_certificate, "field 'iv_training_certificate'", ImageView.class);
    // The views from here on, apart from tv_download, get fields but no listeners, so unbind
    // clears their fields and has nothing to detach.
    target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
    target.ll_idcard_front = Utils.findRequiredViewAsType(source, R.id.ll_idcard_front, "field 'll_idcard_front'", LinearLayout.class);
    target.tv_idcard_front = Utils.findRequiredViewAsType(source, R.id.tv_idcard_front, "field 'tv_idcard_front'", TextView.class);
    target.ll_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.ll_idcard_opposite, "field 'll_idcard_opposite'", LinearLayout.class);
    target.tv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.tv_idcard_opposite, "field 'tv_idcard_opposite'", TextView.class);
    target.ll_travel_license = Utils.findRequiredViewAsType(source, R.id.ll_travel_license, "field 'll_travel_license'", LinearLayout.class);
    target.tv_travel_license = Utils.findRequiredViewAsType(source, R.id.tv_travel_license, "field 'tv_travel_license'", TextView.class);
    target.ll_training_certificate = Utils.findRequiredViewAsType(source, R.id.ll_training_certificate, "field 'll_training_certificate'", LinearLayout.class);
    target.tv_training_certificate = Utils.findRequiredViewAsType(source, R.id.tv_training_certificate, "field 'tv_training_certificate'", TextView.class);
    // The description names only a method because the target has no tv_download field.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'takePhoto'");
    view2131231335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, before it can call setOnClickListener on private view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oneStepLayout = null;
    target.twoStepLayout = null;
    target.btn_next = null;
    target.et_driver_name = null;
    target.et_idcard = null;
    target.tv_driver_name = null;
    target.et_driver_phone = null;
    target.tv_driver_idcard = null;
    target.tv_idcard_validity = null;
    target.et_driver_license = null;
    target.tv_license_validity = null;
    target.et_training_certificate = null;
    target.tv_training_validity = null;
    target.btn_add_driver = null;
    target.rg_is_default = null;
    target.fl_idcard_front = null;
    target.iv_idcard_front = null;
    target.fl_idcard_opposite = null;
    target.iv_idcard_opposite = null;
    target.fl_travel_license = null;
    target.iv_travel_license = null;
    target.fl_training_certificate = null;
    target.iv_training_certificate = null;
    target.pb_upload_img = null;
    target.ll_idcard_front = null;
    target.tv_idcard_front = null;
    target.ll_idcard_opposite = null;
    target.tv_idcard_opposite = null;
    target.ll_travel_license = null;
    target.tv_travel_license = null;
    target.ll_training_certificate = null;
    target.tv_training_certificate = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable from that view.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131231335.setOnClickListener(null);
    view2131231335 = null;

    // Cleared last; the guard above checks this value to reject a repeated call.
    this.target = null;
  }
}
