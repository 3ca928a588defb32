/*
 * Binds the widgets of a car-info edit screen from an inflated view hierarchy into fields of a
 * CarInfoUpdateActivity, and later releases them. The constructor looks up each view by resource
 * id and stores it in the matching target field. For four frame layouts it also keeps the view in
 * a private field and installs a long-click listener that forwards to the target's checkPhoto.
 * unbind reverses this: it nulls every target field, detaches those four listeners and drops the
 * target. The constructor must therefore run first, and unbind only once after it.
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * Generic over T so a subclass of CarInfoUpdateActivity can reuse these bindings; target is
 * non-null from construction until unbind, and its null state is what marks the bindings as
 * already cleared.
 */
public class CarInfoUpdateActivity_ViewBinding<T extends CarInfoUpdateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach the frame bound as fl_ysz after the target field has been
   * nulled, and remove its long-click listener.
   */
  private View flYszView;

  private View flYsz2View;

  private View flXszView;

  private View flClhbView;

  @UiThread
  public CarInfoUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as scratch for the four frames that need both a typed field and a listener on the raw
    // view.
    View view;
    target.et_review_status = Utils.findRequiredViewAsType(source, R.id.et_review_status, "field 'et_review_status'", EditText.class);
    target.ll_review_note = Utils.findRequiredViewAsType(source, R.id.ll_review_note, "field 'll_review_note'", LinearLayout.class);
    target.et_review_note = Utils.findRequiredViewAsType(source, R.id.et_review_note, "field 'et_review_note'", EditText.class);
    target.et_is_black = Utils.findRequiredViewAsType(source, R.id.et_is_black, "field 'et_is_black'", EditText.class);
    target.ll_review_status = Utils.findRequiredViewAsType(source, R.id.ll_review_status, "field 'll_review_status'", LinearLayout.class);
    target.et_audit_status = Utils.findRequiredViewAsType(source, R.id.et_audit_status, "field 'et_audit_status'", EditText.class);
    target.ll_review_reason = Utils.findRequiredViewAsType(source, R.id.ll_review_reason, "field 'll_review_reason'", LinearLayout.class);
    target.et_review_reason = Utils.findRequiredViewAsType(source, R.id.et_review_reason, "field 'et_review_reason'", EditText.class);
    target.carNoInputTxt = Utils.findRequiredViewAsType(source, R.id.car_no_inputTxt, "field 'carNoInputTxt'", EditText.class);
    target.carTelTxt = Utils.findRequiredViewAsType(source, R.id.car_telTxt, "field 'carTelTxt'", EditText.class);
    target.carTypeSpin = Utils.findRequiredViewAsType(source, R.id.carType_spin, "field 'carTypeSpin'", Spinner.class);
    target.et_certificate_no = Utils.findRequiredViewAsType(source, R.id.et_certificate_no, "field 'et_certificate_no'", EditText.class);
    // Some field names differ from their ids, for example tv_certificate_validity comes from
    // R.id.qualification_certificate_date, so renaming a layout id means changing the id here, not
    // the field name.
    target.tv_certificate_validity = Utils.findRequiredViewAsType(source, R.id.qualification_certificate_date, "field 'tv_certificate_validity'", TextView.class);
    target.iv_certificate = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate, "field 'iv_certificate'", ImageView.class);
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // untyped View is needed again for the listener; the description names both the field and
    // checkPhoto so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.fl_qualification_certificate, "field 'fl_ysz' and method 'checkPhoto'");
    target.fl_ysz = Utils.castView(view, R.id.fl_qualification_certificate, "field 'fl_ysz'", FrameLayout.class);
    flYszView = view;
    // The listener calls the final target captured at construction, not this.target, and returns
    // checkPhoto's boolean to Android as whether the long click was consumed; false leaves it
    // unconsumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_certificate2 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate2, "field 'iv_certificate2'", ImageView.class);
    // Same pattern as the first frame, here for fl_ysz2 bound from
    // R.id.fl_qualification_certificate2, with its own private reference for unbind.
    view = Utils.findRequiredView(source, R.id.fl_qualification_certificate2, "field 'fl_ysz2' and method 'checkPhoto'");
    target.fl_ysz2 = Utils.castView(view, R.id.fl_qualification_certificate2, "field 'fl_ysz2'", FrameLayout.class);
    flYsz2View = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.license_date, "field 'tv_license_validity'", TextView.class);
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_license'", ImageView.class);
    // Same pattern again for fl_xsz from R.id.fl_travel_license; all four frames share one
    // checkPhoto, so that method must tell them apart by the View it receives.
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_xsz' and method 'checkPhoto'");
    target.fl_xsz = Utils.castView(view, R.id.fl_travel_license, "field 'fl_xsz'", FrameLayout.class);
    flXszView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    // btn_save is only looked up; no click listener is attached here, so its handling is set up
    // elsewhere if at all.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.iv_refresh_cartype = Utils.findRequiredViewAsType(source, R.id.iv_refresh_cartype, "field 'iv_refresh_cartype'", ImageView.class);
    target.pb_car_type = Utils.findRequiredViewAsType(source, R.id.pb_car_type, "field 'pb_car_type'", ProgressBar.class);
    target.spinner_energy_type = Utils.findRequiredViewAsType(source, R.id.spinner_energy_type, "field 'spinner_energy_type'", Spinner.class);
    target.iv_refresh_energy_type = Utils.findRequiredViewAsType(source, R.id.iv_refresh_energy_type, "field 'iv_refresh_energy_type'", ImageView.class);
    target.pb_energy_type = Utils.findRequiredViewAsType(source, R.id.pb_energy_type, "field 'pb_energy_type'", ProgressBar.class);
    target.llStandard = Utils.findRequiredViewAsType(source, R.id.ll_standard, "field 'llStandard'", LinearLayout.class);
    target.spinner_standard = Utils.findRequiredViewAsType(source, R.id.spinner_standard, "field 'spinner_standard'", Spinner.class);
    target.iv_refresh_standard = Utils.findRequiredViewAsType(source, R.id.iv_refresh_standard, "field 'iv_refresh_standard'", ImageView.class);
    target.pb_standard = Utils.findRequiredViewAsType(source, R.id.pb_standard, "field 'pb_standard'", ProgressBar.class);
    target.spinner_car_color = Utils.findRequiredViewAsType(source, R.id.spinner_car_color, "field 'spinner_car_color'", Spinner.class);
    target.iv_refresh_car_color = Utils.findRequiredViewAsType(source, R.id.iv_refresh_car_color, "field 'iv_refresh_car_color'", ImageView.class);
    target.pb_car_color = Utils.findRequiredViewAsType(source, R.id.pb_car_color, "field 'pb_car_color'", ProgressBar.class);
    target.iv_clhb = Utils.findRequiredViewAsType(source, R.id.iv_clhb, "field 'iv_clhb'", ImageView.class);
    // fl_clhb is the fourth and last frame given a long-click handler; any further frame wired
    // this way needs its own private View field and a matching removal in unbind.
    view = Utils.findRequiredView(source, R.id.fl_clhb, "field 'fl_clhb' and method 'checkPhoto'");
    target.fl_clhb = Utils.castView(view, R.id.fl_clhb, "field 'fl_clhb'", FrameLayout.class);
    flClhbView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.tvClhbLabel = Utils.findRequiredViewAsType(source, R.id.tv_clhb_label, "field 'tvClhbLabel'", TextView.class);
    target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
    target.ll_ysz = Utils.findRequiredViewAsType(source, R.id.ll_qualification_certificate, "field 'll_ysz'", LinearLayout.class);
    target.tv_qualification_certificate = Utils.findRequiredViewAsType(source, R.id.tv_qualification_certificate, "field 'tv_qualification_certificate'", TextView.class);
    target.ll_ysz2 = Utils.findRequiredViewAsType(source, R.id.ll_qualification_certificate2, "field 'll_ysz2'", LinearLayout.class);
    target.tv_qualification_certificate2 = Utils.findRequiredViewAsType(source, R.id.tv_qualification_certificate2, "field 'tv_qualification_certificate2'", TextView.class);
    target.ll_xsz = Utils.findRequiredViewAsType(source, R.id.ll_travel_license, "field 'll_xsz'", LinearLayout.class);
    target.tv_travel_license = Utils.findRequiredViewAsType(source, R.id.tv_travel_license, "field 'tv_travel_license'", TextView.class);
    // rg_is_default is a plain lookup, like every widget here other than the four frames.
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
  }

  /**
   * Subclasses that override unbind must call through to this one, as CallSuper requires, or the
   * fields and listeners here stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copying to a local first means the check and all the nulling below act on one reference; a
    // second unbind finds null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled so the activity stops holding views it no
    // longer shows; a field added to the constructor must also be added to this list.
    target.et_review_status = null;
    target.ll_review_note = null;
    target.et_review_note = null;
    target.et_is_black = null;
    target.ll_review_status = null;
    target.et_audit_status = null;
    target.ll_review_reason = null;
    target.et_review_reason = null;
    target.carNoInputTxt = null;
    target.carTelTxt = null;
    target.carTypeSpin = null;
    target.et_certificate_no = null;
    target.tv_certificate_validity = null;
    target.iv_certificate = null;
    target.fl_ysz = null;
    target.iv_certificate2 = null;
    target.fl_ysz2 = null;
    target.tv_license_validity = null;
    target.iv_license = null;
    target.fl_xsz = null;
    target.btn_save = null;
    target.iv_refresh_cartype = null;
    target.pb_car_type = null;
    target.spinner_energy_type = null;
    target.iv_refresh_energy_type = null;
    target.pb_energy_type = null;
    target.llStandard = null;
    target.spinner_standard = null;
    target.iv_refresh_standard = null;
    target.pb_standard = null;
    target.spinner_car_color = null;
    target.iv_refresh_car_color = null;
    target.pb_car_color = null;
    target.iv_clhb = null;
    target.fl_clhb = null;
    target.tvClhbLabel = null;
    target.pb_upload_img = null;
    target.ll_ysz = null;
    target.tv_qualification_certificate = null;
    target.ll_ysz2 = null;
    target.tv_qualification_certificate2 = null;
    target.ll_xsz = null;
    target.tv_travel_license = null;
    target.rg_is_default = null;

    // Listeners are removed through the private View references because the matching target fields
    // were nulled above; each listener holds the captured target, so leaving one in place would
    // keep the activity reachable from its view.
    flYszView.setOnLongClickListener(null);
    flYszView = null;

    flYsz2View.setOnLongClickListener(null);
    flYsz2View = null;

    flXszView.setOnLongClickListener(null);
    flXszView = null;

    flClhbView.setOnLongClickListener(null);
    flClhbView = null;

    // Cleared last; this null is what makes a repeated unbind throw instead of touching views
    // again.
    this.target = null;
  }
}
