/*
 * Looks up each required view of DriverEditActivity's layout, assigns it to the matching activity
 * field and attaches handlers. A long press on any of the five document photo frames calls
 * checkPhoto, and a debounced click on the download text calls download. The frame views and the
 * download view are also kept here, so unbind can detach their listeners after clearing every
 * target field and before dropping the target. A missing view, or one of the wrong type, makes the
 * lookup helper throw, and the quoted description names the field or method that needed it.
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

public class DriverEditActivity_ViewBinding<T extends DriverEditActivity> implements Unbinder {
  /**
   * This is the activity being filled. It is set to null by unbind, and that null also serves as
   * the already-unbound marker.
   */
  protected T target;

  /**
   * These private view references exist only so unbind can remove listeners; the matching target
   * fields are cleared separately.
   */
  private View idcardFrontView;

  private View idcardOppositeView;

  private View travelLicenseView;

  private View driveLicenseView;

  private View trainingCertificateView;

  private View downloadView;

  @UiThread
  public DriverEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This holder is reused for each view that needs both a field assignment and a listener.
    View view;
    target.et_review_status = Utils.findRequiredViewAsType(source, R.id.et_review_status, "field 'et_review_status'", EditText.class);
    target.et_is_black = Utils.findRequiredViewAsType(source, R.id.et_is_black, "field 'et_is_black'", EditText.class);
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.tv_idcard_validity = Utils.findRequiredViewAsType(source, R.id.tv_idcard_validity, "field 'tv_idcard_validity'", TextView.class);
    target.et_driver_license = Utils.findRequiredViewAsType(source, R.id.et_driver_license, "field 'et_driver_license'", EditText.class);
    target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    target.tv_drive_validity = Utils.findRequiredViewAsType(source, R.id.tv_drive_validity, "field 'tv_drive_validity'", TextView.class);
    target.tv_training_validity = Utils.findRequiredViewAsType(source, R.id.tv_training_validity, "field 'tv_training_validity'", TextView.class);
    target.et_training_certificate = Utils.findRequiredViewAsType(source, R.id.et_training_certificate, "field 'et_training_certificate'", EditText.class);
    // The frame is first found as a plain View for the listener and then cast for the FrameLayout
    // field, so each step's error message names what it was bound for.
    view = Utils.findRequiredView(source, R.id.fl_idcard_front, "field 'fl_idcard_front' and method 'checkPhoto'");
    target.fl_idcard_front = Utils.castView(view, R.id.fl_idcard_front, "field 'fl_idcard_front'", FrameLayout.class);
    idcardFrontView = view;
    // The handler returns checkPhoto's boolean; returning true consumes the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    // The same find, cast, keep and long-press pattern repeats for this frame and the next three,
    // and all five call the one checkPhoto with the pressed view as argument.
    view = Utils.findRequiredView(source, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite' and method 'checkPhoto'");
    target.fl_idcard_opposite = Utils.castView(view, R.id.fl_idcard_opposite, "field 'fl_idcard_opposite'", FrameLayout.class);
    idcardOppositeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_idcard_opposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'iv_idcard_opposite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_travel_license' and method 'checkPhoto'");
    target.fl_travel_license = Utils.castView(view, R.id.fl_travel_license, "field 'fl_travel_license'", FrameLayout.class);
    travelLicenseView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_travel_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_travel_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_drive_license, "field 'fl_drive_license' and method 'checkPhoto'");
    target.fl_drive_license = Utils.castView(view, R.id.fl_drive_license, "field 'fl_drive_license'", FrameLayout.class);
    driveLicenseView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_drive_license = Utils.findRequiredViewAsType(source, R.id.iv_drive_license, "field 'iv_drive_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_training_certificate, "field 'fl_training_certificate' and method 'checkPhoto'");
    target.fl_training_certificate = Utils.castView(view, R.id.fl_training_certificate, "field 'fl_training_certificate'", FrameLayout.class);
    trainingCertificateView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_training_certificate = Utils.findRequiredViewAsType(source, R.id.iv_training_certificate, "field 'iv_training_certificate'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
    target.et_driver_password = Utils.findRequiredViewAsType(source, R.id.et_driver_password, "field 'et_driver_password'", EditText.class);
    // The download view has no field on the target and is kept here only for its listener.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'download'");
    downloadView = view;
    // The debouncing listener drops repeated clicks fired in quick succession; download takes no
    // argument, so the clicked view is not passed on.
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
    // A second unbind fails fast here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_review_status = null;
    target.et_is_black = null;
    target.et_driver_name = null;
    target.et_idcard = null;
    target.et_driver_phone = null;
    target.tv_idcard_validity = null;
    target.et_driver_license = null;
    target.tv_license_validity = null;
    target.tv_drive_validity = null;
    target.tv_training_validity = null;
    target.et_training_certificate = null;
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
    target.btn_save = null;
    target.rg_is_default = null;
    target.et_driver_password = null;

    // Listener removal uses the saved private views because the target's frame fields were already
    // nulled above.
    idcardFrontView.setOnLongClickListener(null);
    idcardFrontView = null;
    idcardOppositeView.setOnLongClickListener(null);
    idcardOppositeView = null;
    travelLicenseView.setOnLongClickListener(null);
    travelLicenseView = null;
    driveLicenseView.setOnLongClickListener(null);
    driveLicenseView = null;
    trainingCertificateView.setOnLongClickListener(null);
    trainingCertificateView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    // Clearing target last marks the binding as released for the guard at the top.
    this.target = null;
  }
}
