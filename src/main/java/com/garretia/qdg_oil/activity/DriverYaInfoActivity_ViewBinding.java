/*
 * Binds the views of the driver detail screen into DriverYaInfoActivity's fields and clears them
 * again. The constructor looks up each of sixteen views by id in the source view and stores it on
 * the target. unbind reverses that and drops the target, so the two must run in that order, once
 * each.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverYaInfoActivity_ViewBinding<T extends DriverYaInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is absent from source or its view is not of
   * the stated class. The layout must therefore hold all sixteen ids with these types.
   */
  @UiThread
  public DriverYaInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted third argument is only the text used in that failure message.
    target.tv_review_status = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
    target.tv_is_black = Utils.findRequiredViewAsType(source, R.id.tv_is_black, "field 'tv_is_black'", TextView.class);
    target.rl_review_reason = Utils.findRequiredViewAsType(source, R.id.rl_review_reason, "field 'rl_review_reason'", RelativeLayout.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_idcard_validity = Utils.findRequiredViewAsType(source, R.id.tv_idcard_validity, "field 'tv_idcard_validity'", TextView.class);
    target.tv_license_no = Utils.findRequiredViewAsType(source, R.id.tv_license_no, "field 'tv_license_no'", TextView.class);
    target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    target.tv_training_no = Utils.findRequiredViewAsType(source, R.id.tv_training_no, "field 'tv_training_no'", TextView.class);
    target.tv_training_validity = Utils.findRequiredViewAsType(source, R.id.tv_training_validity, "field 'tv_training_validity'", TextView.class);
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    target.iv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'iv_idcard_opposite'", ImageView.class);
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'iv_license'", ImageView.class);
    target.iv_training_certificate = Utils.findRequiredViewAsType(source, R.id.iv_training_certificate, "field 'iv_training_certificate'", ImageView.class);
  }

  /**
   * CallSuper means an override must call this method, so that the fields are still cleared.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are nulled, any later use of these views by the activity meets null.
    target.tv_review_status = null;
    target.tv_is_black = null;
    target.rl_review_reason = null;
    target.tv_reason = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_idcard = null;
    target.tv_idcard_validity = null;
    target.tv_license_no = null;
    target.tv_license_validity = null;
    target.tv_training_no = null;
    target.tv_training_validity = null;
    target.iv_idcard_front = null;
    target.iv_idcard_opposite = null;
    target.iv_license = null;
    target.iv_training_certificate = null;

    // Cleared last so that the guard above trips on the next call.
    this.target = null;
  }
}
