/*
 * Binds the vehicle-registration screen's views to fields of a VehicleRegisterActivity and routes
 * taps on twelve of them to its handler methods, using Butter Knife's Utils helpers. The
 * constructor does all lookups at once against a single root view and keeps a private reference to
 * each view that gets a click listener. unbind() is the only way back: it nulls every activity
 * field, detaches those listeners and drops the target, so it must run after the constructor and
 * at most once per instance.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * The type bound lets the constructor write straight into the activity's view fields and call its
 * handler methods, so those members must stay visible from this package; renaming any of them in
 * the activity means changing the matching line here.
 */
public class VehicleRegisterActivity_ViewBinding<T extends VehicleRegisterActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null value is how a second
   * unbind() call is detected.
   */
  protected T target;

  /**
   * Each private View field below keeps one view that received a click listener, so unbind() can
   * detach the listener without looking the view up again.
   */
  private View carNoTxtView;

  private View oneStepBtnView;

  private View tvObtainVerificationView;

  private View tvCertificateValidityView;

  private View flYszView;

  private View flYsz2View;

  private View licenseDateView;

  private View flXszView;

  private View registerBtnView;

  private View ivRefreshCartypeView;

  private View ivRefreshStandardView;

  private View flClhbView;

  /**
   * source must contain every id looked up here; Utils.findRequiredView throws as soon as one is
   * missing, and the exception message includes the quoted description string, which names the
   * field and handler.
   */
  @UiThread
  public VehicleRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused holder for views that need both a field assignment and a click listener; views that
    // only need a field go through findRequiredViewAsType in one step.
    View view;
    view = Utils.findRequiredView(source, R.id.car_noTxt, "field 'carNoTxt' and method 'selectCarNo'");
    // castView checks the found view against the given class (EditText here) and throws if the
    // layout has a different widget type under this id.
    target.carNoTxt = Utils.castView(view, R.id.car_noTxt, "field 'carNoTxt'", EditText.class);
    // Kept so unbind() can later call setOnClickListener(null) on this exact view.
    carNoTxtView = view;
    // The anonymous listener captures target, so the view holds a path back to the activity until
    // unbind() replaces the listener with null. DebouncingOnClickListener drops rapid repeat taps
    // before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCarNo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneStepBtn, "field 'oneStepBtn' and method 'setOneStepBtn'");
    target.oneStepBtn = Utils.castView(view, R.id.oneStepBtn, "field 'oneStepBtn'", Button.class);
    oneStepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOneStepBtn(clicked);
      }
    });
    // Field-only bindings like this one get no listener and no private reference, so unbind() only
    // nulls the activity field for them.
    target.oneStepLLayout = Utils.findRequiredViewAsType(source, R.id.oneStepLLayout, "field 'oneStepLLayout'", LinearLayout.class);
    target.carNoInputTxt = Utils.findRequiredViewAsType(source, R.id.car_no_inputTxt, "field 'carNoInputTxt'", EditText.class);
    target.carTelTxt = Utils.findRequiredViewAsType(source, R.id.car_telTxt, "field 'carTelTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain_verification, "field 'tv_obtain_verification' and method 'obtainSmsCode'");
    target.tv_obtain_verification = Utils.castView(view, R.id.tv_obtain_verification, "field 'tv_obtain_verification'", TextView.class);
    tvObtainVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.obtainSmsCode(clicked);
      }
    });
    target.validateCodeTxt = Utils.findRequiredViewAsType(source, R.id.validateCodeTxt, "field 'validateCodeTxt'", EditText.class);
    target.carTypeSpin = Utils.findRequiredViewAsType(source, R.id.carType_spin, "field 'carTypeSpin'", Spinner.class);
    target.et_certificate_no = Utils.findRequiredViewAsType(source, R.id.et_certificate_no, "field 'et_certificate_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.qualification_certificate_date, "field 'tv_certificate_validity' and method 'qualificationCertificateVal'");
    target.tv_certificate_validity = Utils.castView(view, R.id.qualification_certificate_date, "field 'tv_certificate_validity'", TextView.class);
    tvCertificateValidityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.qualificationCertificateVal(clicked);
      }
    });
    target.iv_certificate = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate, "field 'iv_certificate'", ImageView.class);
    // The activity field is fl_ysz, but the handler called on a tap is
    // fl_qualification_certificate.
    view = Utils.findRequiredView(source, R.id.fl_qualification_certificate, "field 'fl_ysz' and method 'fl_qualification_certificate'");
    target.fl_ysz = Utils.castView(view, R.id.fl_qualification_certificate, "field 'fl_ysz'", FrameLayout.class);
    flYszView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fl_qualification_certificate(clicked);
      }
    });
    target.iv_certificate2 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate2, "field 'iv_certificate2'", ImageView.class);
    // This second frame calls the same handler, fl_qualification_certificate, as the first. The
    // tapped view is passed as the argument, which is the only way the handler can tell the two
    // frames apart.
    view = Utils.findRequiredView(source, R.id.fl_qualification_certificate2, "field 'fl_ysz2' and method 'fl_qualification_certificate'");
    target.fl_ysz2 = Utils.castView(view, R.id.fl_qualification_certificate2, "field 'fl_ysz2'", FrameLayout.class);
    flYsz2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fl_qualification_certificate(clicked);
      }
    });
    // Taps on the license-date text view go to license_date, which receives the TextView itself as
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.license_date, "field 'licenseDate' and method 'license_date'");
    target.licenseDate = Utils.castView(view, R.id.license_date, "field 'licenseDate'", TextView.class);
    licenseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.license_date(clicked);
      }
    });
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_travel_license, "field 'iv_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_travel_license, "field 'fl_xsz' and method 'fl_travel_license'");
    target.fl_xsz = Utils.castView(view, R.id.fl_travel_license, "field 'fl_xsz'", FrameLayout.class);
    flXszView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fl_travel_license(clicked);
      }
    });
    // registerBtn is wired to requestSend. The debouncing listener filters rapid double taps, but
    // it does not stop later taps while a request may still be in progress.
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'requestSend'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.requestSend(clicked);
      }
    });
    target.twoStepLLayout = Utils.findRequiredViewAsType(source, R.id.twoStepLLayout, "field 'twoStepLLayout'", LinearLayout.class);
    // Only the car-type and standard refresh icons get click handlers in this binding.
    // iv_refresh_energy_type and iv_refresh_car_color below are bound as fields only, so nothing
    // here routes their taps.
    view = Utils.findRequiredView(source, R.id.iv_refresh_cartype, "field 'iv_refresh_cartype' and method 'refreshCartype'");
    target.iv_refresh_cartype = Utils.castView(view, R.id.iv_refresh_cartype, "field 'iv_refresh_cartype'", ImageView.class);
    ivRefreshCartypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshCartype(clicked);
      }
    });
    // Each spinner group is bound as a spinner, a refresh icon and a progress bar, for example
    // pb_car_type beside carTypeSpin and iv_refresh_cartype.
    target.pb_car_type = Utils.findRequiredViewAsType(source, R.id.pb_car_type, "field 'pb_car_type'", ProgressBar.class);
    target.spinner_energy_type = Utils.findRequiredViewAsType(source, R.id.spinner_energy_type, "field 'spinner_energy_type'", Spinner.class);
    target.iv_refresh_energy_type = Utils.findRequiredViewAsType(source, R.id.iv_refresh_energy_type, "field 'iv_refresh_energy_type'", ImageView.class);
    target.pb_energy_type = Utils.findRequiredViewAsType(source, R.id.pb_energy_type, "field 'pb_energy_type'", ProgressBar.class);
    target.llStandard = Utils.findRequiredViewAsType(source, R.id.ll_standard, "field 'llStandard'", LinearLayout.class);
    target.spinner_standard = Utils.findRequiredViewAsType(source, R.id.spinner_standard, "field 'spinner_standard'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh_standard, "field 'iv_refresh_standard' and method 'refreshStandard'");
    target.iv_refresh_standard = Utils.castView(view, R.id.iv_refresh_standard, "field 'iv_refresh_standard'", ImageView.class);
    ivRefreshStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshStandard(clicked);
      }
    });
    target.pb_standard = Utils.findRequiredViewAsType(source, R.id.pb_standard, "field 'pb_standard'", ProgressBar.class);
    target.spinner_car_color = Utils.findRequiredViewAsType(source, R.id.spinner_car_color, "field 'spinner_car_color'", Spinner.class);
    target.iv_refresh_car_color = Utils.findRequiredViewAsType(source, R.id.iv_refresh_car_color, "field 'iv_refresh_car_color'", ImageView.class);
    target.pb_car_color = Utils.findRequiredViewAsType(source, R.id.pb_car_color, "field 'pb_car_color'", ProgressBar.class);
    target.iv_clhb = Utils.findRequiredViewAsType(source, R.id.iv_clhb, "field 'iv_clhb'", ImageView.class);
    // The field and the handler share the name fl_clhb. The handler is a method taking a View, and
    // the field is a FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_clhb, "field 'fl_clhb' and method 'fl_clhb'");
    target.fl_clhb = Utils.castView(view, R.id.fl_clhb, "field 'fl_clhb'", FrameLayout.class);
    flClhbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fl_clhb(clicked);
      }
    });
    // The remaining lookups are field-only. They cover the label, container and text for each
    // uploaded image, the shared upload progress bar and the radio group.
    target.tvClhbLabel = Utils.findRequiredViewAsType(source, R.id.tv_clhb_label, "field 'tvClhbLabel'", TextView.class);
    target.ll_clhb = Utils.findRequiredViewAsType(source, R.id.ll_clhb, "field 'll_clhb'", LinearLayout.class);
    target.tv_clhb = Utils.findRequiredViewAsType(source, R.id.tv_clhb, "field 'tv_clhb'", TextView.class);
    target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
    target.ll_ysz = Utils.findRequiredViewAsType(source, R.id.ll_qualification_certificate, "field 'll_ysz'", LinearLayout.class);
    target.tv_qualification_certificate = Utils.findRequiredViewAsType(source, R.id.tv_qualification_certificate, "field 'tv_qualification_certificate'", TextView.class);
    target.ll_ysz2 = Utils.findRequiredViewAsType(source, R.id.ll_qualification_certificate2, "field 'll_ysz2'", LinearLayout.class);
    target.tv_qualification_certificate2 = Utils.findRequiredViewAsType(source, R.id.tv_qualification_certificate2, "field 'tv_qualification_certificate2'", TextView.class);
    target.ll_xsz = Utils.findRequiredViewAsType(source, R.id.ll_travel_license, "field 'll_xsz'", LinearLayout.class);
    target.tv_travel_license = Utils.findRequiredViewAsType(source, R.id.tv_travel_license, "field 'tv_travel_license'", TextView.class);
    // This is the last lookup. If any earlier lookup throws, this constructor leaves the activity
    // partially bound and nothing is registered to undo it.
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps each null assignment below on a stable reference, even though
    // this.target is cleared at the end.
    T target = this.target;
    // A second call finds target already null and throws instead of silently repeating the work.
    // It also throws if some other path cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field, including the twelve clickable ones, releases the activity's
    // references to the view tree. Code in the activity that touches these fields after unbind()
    // gets null.
    target.carNoTxt = null;
    target.oneStepBtn = null;
    target.oneStepLLayout = null;
    target.carNoInputTxt = null;
    target.carTelTxt = null;
    target.tv_obtain_verification = null;
    target.validateCodeTxt = null;
    target.carTypeSpin = null;
    target.et_certificate_no = null;
    target.tv_certificate_validity = null;
    target.iv_certificate = null;
    target.fl_ysz = null;
    target.iv_certificate2 = null;
    target.fl_ysz2 = null;
    target.licenseDate = null;
    target.iv_license = null;
    target.fl_xsz = null;
    target.registerBtn = null;
    target.twoStepLLayout = null;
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
    target.ll_clhb = null;
    target.tv_clhb = null;
    target.pb_upload_img = null;
    target.ll_ysz = null;
    target.tv_qualification_certificate = null;
    target.ll_ysz2 = null;
    target.tv_qualification_certificate2 = null;
    target.ll_xsz = null;
    target.tv_travel_license = null;
    target.rg_is_default = null;

    // Replacing each listener with null removes the anonymous listener that captured target, so
    // the views no longer reach the activity. Each private reference is then nulled so this object
    // holds no views either.
    carNoTxtView.setOnClickListener(null);
    carNoTxtView = null;
    oneStepBtnView.setOnClickListener(null);
    oneStepBtnView = null;
    tvObtainVerificationView.setOnClickListener(null);
    tvObtainVerificationView = null;
    tvCertificateValidityView.setOnClickListener(null);
    tvCertificateValidityView = null;
    flYszView.setOnClickListener(null);
    flYszView = null;
    flYsz2View.setOnClickListener(null);
    flYsz2View = null;
    licenseDateView.setOnClickListener(null);
    licenseDateView = null;
    flXszView.setOnClickListener(null);
    flXszView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    ivRefreshCartypeView.setOnClickListener(null);
    ivRefreshCartypeView = null;
    ivRefreshStandardView.setOnClickListener(null);
    ivRefreshStandardView = null;
    flClhbView.setOnClickListener(null);
    flClhbView = null;

    // Cleared last so the guard at the top of unbind() fires on any later call; clearing it
    // earlier would not change that result, but the local copy above would still be needed for the
    // field resets.
    this.target = null;
  }
}
