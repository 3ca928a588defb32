/*
 * Binds the driver-edit screen's views into a DriverYaEditActivity and removes the binding on
 * unbind. Most views become plain fields. The four photo frames get long-press listeners that call
 * checkPhoto, and tv_download gets a debounced click that calls download. Private fields hold
 * those five views so unbind can detach their listeners, and clearing the target last makes the
 * binder usable for one unbind only.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverYaEditActivity_ViewBinding<T extends DriverYaEditActivity> implements Unbinder {
  protected T target;

  /**
   * Only views that get a listener are kept here; all other views are reachable only through the
   * target's fields.
   */
  private View view2131230929;

  private View view2131230922;

  private View view2131230923;

  private View view2131230930;

  private View view2131231335;

  /**
   * Runs on the UI thread. Each required lookup throws, naming the field from its description,
   * when the ID is missing from source or the view is not of the requested class.
   */
  @UiThread
  public DriverYaEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The status, identity and validity views are bound as plain fields with no listener.
    target.et_review_status = Utils.findRequiredViewAsType(source, R.id.et_review_status, "field 'et_review_status'", EditText.class);
    target.et_is_black = Utils.findRequiredViewAsType(source, R.id.et_is_black, "field 'et_is_black'", EditText.class);
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.tv_idcard_validity = Utils.findRequiredViewAsType(source, R.id.tv_idcard_validity, "field 'tv_idcard_validity'", TextView.class);
    target.et_driver_license = Utils.findRequiredViewAsType(source, R.id.et_driver_license, "field 'et_driver_license'", EditText.class);
    target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    target.tv_training_validity = Utils.findRequiredViewAsType(source, R.id.tv_training_validity, "field 'tv_training_validity'", TextView.class);
    target.et_training_certificate = Utils.findRequiredViewAsType(source, R.id.et_training_certificate, "field 'et_training_certificate'", EditText.class);
    // One local is reused for each view that gets a listener, and it is copied to a private field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.fl_idcard_front, "field 'fl_idcard_front' and method 'checkPhoto'");
    target.fl_idcard_front = Utils.castView(view, R.id.fl_idcard_front, "field 'fl_idcard_front'", FrameLayout.class);
    view2131230922 = view;
    // The boolean from checkPhoto goes back to the framework, where true consumes the long press
    // and false leaves it unhandled.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite' and method 'checkPhoto'");
    target.fl_idcard_opposite = Utils.castView(view, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite'", FrameLayout.class);
    view2131230923 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'iv_idcard_opposite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_travel_license' and method 'checkPhoto'");
    target.fl_travel_license = Utils.castView(view, R.id.fl_travel_license, "field 'fl_travel_license'", FrameLayout.class);
    view2131230930 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_travel_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_travel_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_training_certificate, "field 'fl_training_certificate' and method 'checkPhoto'");
    target.fl_training_certificate = Utils.castView(view, R.id.fl_training_certificate, "field 'fl_training_certificate'", FrameLayout.class);
    view2131230929 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_training_certificate = Utils.findRequiredViewAsType(source, R.id.iv_training_certificate, "field 'iv_training_certificate'", ImageView.class);
    // btn_save and rg_is_default get fields only, so unbind clears them but has no listener to
    // detach.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
    // tv_download has no target field. download takes no argument, so the clicked view is dropped,
    // and the debouncing listener ignores a rapid second tap.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'download'");
    view2131231335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated call, which would otherwise call methods on private view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_review_status = null;
    target.et_is_black = null;
    target.et_driver_name = null;
    target.et_idcard = null;
    target.et_driver_phone = null;
    target.tv_idcard_validity = null;
    target.et_driver_license = null;
    target.tv_license_validity = null;
    target.tv_training_validity = null;
    target.et_training_certificate = null;
    target.fl_idcard_front = null;
    target.iv_idcard_front = null;
    target.fl_idcard_opposite = null;
    target.iv_idcard_opposite = null;
    target.fl_travel_license = null;
    target.iv_travel_license = null;
    target.fl_training_certificate = null;
    target.iv_training_certificate = null;
    target.btn_save = null;
    target.rg_is_default = null;

    // Each listener is removed with the same setter used to attach it, long-click or click, which
    // frees the captured target from the view.
    view2131230922.setOnLongClickListener(null);
    view2131230922 = null;
    view2131230923.setOnLongClickListener(null);
    view2131230923 = null;
    view2131230930.setOnLongClickListener(null);
    view2131230930 = null;
    view2131230929.setOnLongClickListener(null);
    view2131230929 = null;
    view2131231335.setOnClickListener(null);
    view2131231335 = null;

    // Cleared last; the guard above checks this null.
    this.target = null;
  }
}
