/*
 * Connects a DriverAddActivity to its layout. The constructor looks up each view by id in source,
 * stores it in the matching field of target, and gives the clickable ones listeners that call
 * target's validateDriverIfExist, addDriver or onClick. Each view that gets a listener is also
 * kept in one of this binder's view... fields, so unbind can later remove the listener from
 * exactly those views. The constructor runs on the UI thread, and every id must already be present
 * in source. After unbind, target's bound fields are null and the binder holds no references.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * Holds target from construction until unbind; a null target is how unbind recognises that the
 * bindings were already cleared.
 */
public class DriverAddActivity_ViewBinding<T extends DriverAddActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the btn_next view so unbind can remove its listener. Each view... field below plays the
   * same role for one clickable view and has no other use.
   */
  private View view2131230807;

  private View view2131231364;

  private View view2131231380;

  private View view2131231337;

  private View view2131230799;

  private View view2131230922;

  private View view2131230923;

  private View view2131230930;

  private View view2131230921;

  private View view2131230929;

  private View view2131231335;

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if the id is missing from source,
   * and the typed lookups and castView throw if the view has the wrong class. A layout without one
   * of these ids therefore stops binding partway, and the fields assigned before that point stay
   * set.
   */
  @UiThread
  public DriverAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is looked up untyped once,
    // then cast into target's field and stored for unbind.
    View view;
    target.oneStepLayout = Utils.findRequiredViewAsType(source, R.id.oneStepLayout, "field 'oneStepLayout'", LinearLayout.class);
    target.twoStepLayout = Utils.findRequiredViewAsType(source, R.id.twoStepLayout, "field 'twoStepLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'validateDriverIfExist'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view2131230807 = view;
    // DebouncingOnClickListener collapses a quick double tap into one doClick call, so a double
    // tap on btn_next calls validateDriverIfExist only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateDriverIfExist();
      }
    });
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    // tv_driver_name is cast as EditText, so the view with that id must be an EditText or a
    // subclass, or binding throws here.
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.tv_driver_idcard = Utils.findRequiredViewAsType(source, R.id.tv_driver_idcard, "field 'tv_driver_idcard'", TextView.class);
    // This view, the other validity views, the upload frames and tv_download all call the same
    // target.onClick. They pass the tapped view p0, so onClick can only tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.tv_idcard_validity, "field 'tv_idcard_validity' and method 'onClick'");
    target.tv_idcard_validity = Utils.castView(view, R.id.tv_idcard_validity, "field 'tv_idcard_validity'", TextView.class);
    view2131231364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_driver_license = Utils.findRequiredViewAsType(source, R.id.et_driver_license, "field 'et_driver_license'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_license_validity, "field 'tv_license_validity' and method 'onClick'");
    target.tv_license_validity = Utils.castView(view, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drive_validity, "field 'tv_drive_validity' and method 'onClick'");
    target.tv_drive_validity = Utils.castView(view, R.id.tv_drive_validity, "field 'tv_drive_validity'", TextView.class);
    view2131231337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_training_validity gets a field but no listener, unlike the three validity views above, so
    // taps on it never reach onClick.
    target.tv_training_validity = Utils.findRequiredViewAsType(source, R.id.tv_training_validity, "field 'tv_training_validity'", TextView.class);
    target.et_training_certificate = Utils.findRequiredViewAsType(source, R.id.et_training_certificate, "field 'et_training_certificate'", EditText.class);
    // The add button calls addDriver without an argument, unlike the shared onClick handler.
    view = Utils.findRequiredView(source, R.id.btn_add_driver, "field 'btn_add_driver' and method 'addDriver'");
    target.btn_add_driver = Utils.castView(view, R.id.btn_add_driver, "field 'btn_add_driver'", Button.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDriver();
      }
    });
    // Each document frame fl_... is clickable, while the iv_... image bound right after it is only
    // stored as a field.
    view = Utils.findRequiredView(source, R.id.fl_idcard_front, "field 'fl_idcard_front' and method 'onClick'");
    target.fl_idcard_front = Utils.castView(view, R.id.fl_idcard_front, "field 'fl_idcard_front'", FrameLayout.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite' and method 'onClick'");
    target.fl_idcard_opposite = Utils.castView(view, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite'", FrameLayout.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'iv_idcard_opposite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_travel_license' and method 'onClick'");
    target.fl_travel_license = Utils.castView(view, R.id.fl_travel_license, "field 'fl_travel_license'", FrameLayout.class);
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_travel_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_travel_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_drive_license, "field 'fl_drive_license' and method 'onClick'");
    target.fl_drive_license = Utils.castView(view, R.id.fl_drive_license, "field 'fl_drive_license'", FrameLayout.class);
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_drive_license = Utils.findRequiredViewAsType(source, R.id.iv_drive_license, "field 'iv_drive_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_training_certificate, "field 'fl_training_certificate' and method 'onClick'");
    target.fl_training_certificate = Utils.castView(view, R.id.fl_training_certificate, "field 'fl_training_certificate'", FrameLayout.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_training_certificate = Utils.findRequiredViewAsType(source, R.id.iv_training_certificate, "field 'iv_training_certificate'", ImageView.class);
    // The progress bar and the ll_/tv_ pairs for the five documents below are fields only and get
    // no listeners.
    target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
    target.ll_idcard_front = Utils.findRequiredViewAsType(source, R.id.ll_idcard_front, "field 'll_idcard_front'", LinearLayout.class);
    target.tv_idcard_front = Utils.findRequiredViewAsType(source, R.id.tv_idcard_front, "field 'tv_idcard_front'", TextView.class);
    target.ll_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.ll_idcard_opposite, "field 'll_idcard_opposite'", LinearLayout.class);
    target.tv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.tv_idcard_opposite, "field 'tv_idcard_opposite'", TextView.class);
    target.ll_travel_license = Utils.findRequiredViewAsType(source, R.id.ll_travel_license, "field 'll_travel_license'", LinearLayout.class);
    target.tv_travel_license = Utils.findRequiredViewAsType(source, R.id.tv_travel_license, "field 'tv_travel_license'", TextView.class);
    target.ll_drive_license = Utils.findRequiredViewAsType(source, R.id.ll_drive_license, "field 'll_drive_license'", LinearLayout.class);
    target.tv_drive_license = Utils.findRequiredViewAsType(source, R.id.tv_drive_license, "field 'tv_drive_license'", TextView.class);
    target.ll_training_certificate = Utils.findRequiredViewAsType(source, R.id.ll_training_certificate, "field 'll_training_certificate'", LinearLayout.class);
    target.tv_training_certificate = Utils.findRequiredViewAsType(source, R.id.tv_training_certificate, "field 'tv_training_certificate'", TextView.class);
    target.et_driver_password = Utils.findRequiredViewAsType(source, R.id.et_driver_password, "field 'et_driver_password'", EditText.class);
    // tv_download has a listener but no field on target, so view2131231335 is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    view2131231335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field it set on target, then removes the listener from each stored view, and
   * clears target last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call would otherwise dereference view fields that are already null; the exception
    // reports the repeated unbind instead.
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
    target.tv_drive_validity = null;
    target.tv_training_validity = null;
    target.et_training_certificate = null;
    target.btn_add_driver = null;
    target.fl_idcard_front = null;
    target.iv_idcard_front = null;
    target.fl_idcard_opposite = null;
    target.iv_idcard_opposite = null;
    target.fl_travel_license = null;
    target.iv_travel_license = null;
    target.fl_drive_license = null;
    target.iv_drive_license = null;
    target.fl_training_certificate = null;
    target.iv_training_certificate = null;
    target.pb_upload_img = null;
    target.ll_idcard_front = null;
    target.tv_idcard_front = null;
    target.ll_idcard_opposite = null;
    target.tv_idcard_opposite = null;
    target.ll_travel_license = null;
    target.tv_travel_license = null;
    target.ll_drive_license = null;
    target.tv_drive_license = null;
    target.ll_training_certificate = null;
    target.tv_training_certificate = null;
    target.et_driver_password = null;

    // Each anonymous listener holds target. Removing it keeps a view that outlives the binding
    // from keeping the activity reachable.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131231337.setOnClickListener(null);
    view2131231337 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131231335.setOnClickListener(null);
    view2131231335 = null;

    // Cleared only after all other work succeeds, so the null check above marks the binder as
    // spent only once it is fully unbound.
    this.target = null;
  }
}
