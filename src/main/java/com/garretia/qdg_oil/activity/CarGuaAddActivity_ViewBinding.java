/*
 * Generated binding that connects the views of a two-step trailer entry screen to the fields and
 * click handlers of a CarGuaAddActivity. The constructor looks up each required view in the given
 * root, stores it in the matching target field, and for clickable views installs a debounced
 * listener that calls the target's handler. It keeps its own reference to every view that received
 * a listener, so that unbind can later detach those listeners. Construction must happen on the UI
 * thread after the layout is inflated, and unbind may be called only once; it clears the target
 * fields, removes the listeners and drops the target.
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
 * T lets the same binding serve CarGuaAddActivity or any subclass, and handlers are invoked on the
 * exact instance passed in.
 */
public class CarGuaAddActivity_ViewBinding<T extends CarGuaAddActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
     * that it already ran.
     */
    protected T target;
    /**
     * Each of these ten fields holds a view that received a click listener; they exist only so
     * unbind can call setOnClickListener(null) on the same instances.
     */
    private View etTrailerNoView;
    private View btnNextView;
    private View tvCertificateValidityView;
    private View tvLicenseValidityView;
    private View tvTankValidityView;
    private View flCertificateView;
    private View flCertificate2View;
    private View flLicenseView;
    private View flTankView;
    private View btnAddTrailerView;

    @UiThread
    public CarGuaAddActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each view that needs both a typed field and a listener, since those are found
        // once and then cast.
        View view;
        target.oneStepLayout = Utils.findRequiredViewAsType(source, R.id.oneStepLLayout, "field 'oneStepLayout'", LinearLayout.class);
        // The description string names the field and handler and appears only in the exception
        // message when the lookup fails.
        view = Utils.findRequiredView(source, R.id.et_trailer_no, "field 'et_trailer_no' and method 'selectPlateNo'");
        target.et_trailer_no = Utils.castView(view, R.id.et_trailer_no, "field 'et_trailer_no'", EditText.class);
        etTrailerNoView = view;
        // DebouncingOnClickListener drops a quick repeated click, so a double tap triggers
        // selectPlateNo once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPlateNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'validateTrailerIfExist'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateTrailerIfExist();
            }
        });
        // The second-step fields are bound together with the first-step ones; which step is
        // visible is left to the activity.
        target.twoStepLayout = Utils.findRequiredViewAsType(source, R.id.twoStepLLayout, "field 'twoStepLayout'", LinearLayout.class);
        target.tv_trailer_no = Utils.findRequiredViewAsType(source, R.id.tv_trailer_no, "field 'tv_trailer_no'", EditText.class);
        target.et_trailer_load = Utils.findRequiredViewAsType(source, R.id.et_trailer_load, "field 'et_trailer_load'", EditText.class);
        target.et_certificate_no = Utils.findRequiredViewAsType(source, R.id.et_certificate_no, "field 'et_certificate_no'", EditText.class);
        // All three validity text views call the same selectValidity handler and pass the clicked
        // view, so the activity tells them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_certificate_validity, "field 'tv_certificate_validity' and method 'selectValidity'");
        target.tv_certificate_validity = Utils.castView(view, R.id.tv_certificate_validity, "field 'tv_certificate_validity'", TextView.class);
        tvCertificateValidityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectValidity(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_license_validity, "field 'tv_license_validity' and method 'selectValidity'");
        target.tv_license_validity = Utils.castView(view, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
        tvLicenseValidityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectValidity(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tank_validity, "field 'tv_tank_validity' and method 'selectValidity'");
        target.tv_tank_validity = Utils.castView(view, R.id.tv_tank_validity, "field 'tv_tank_validity'", TextView.class);
        tvTankValidityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectValidity(p0);
            }
        });
        target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
        // The four photo frames share takePhoto(p0) in the same way, with the clicked frame
        // identifying which document photo is meant.
        view = Utils.findRequiredView(source, R.id.fl_certificate, "field 'fl_certificate' and method 'takePhoto'");
        target.fl_certificate = Utils.castView(view, R.id.fl_certificate, "field 'fl_certificate'", FrameLayout.class);
        flCertificateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto(p0);
            }
        });
        // Each image view is bound without a listener; clicks reach the target through the
        // enclosing frame.
        target.iv_certificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'iv_certificate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_certificate2, "field 'fl_certificate2' and method 'takePhoto'");
        target.fl_certificate2 = Utils.castView(view, R.id.fl_certificate2, "field 'fl_certificate2'", FrameLayout.class);
        flCertificate2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto(p0);
            }
        });
        target.iv_certificate2 = Utils.findRequiredViewAsType(source, R.id.iv_certificate2, "field 'iv_certificate2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_license, "field 'fl_license' and method 'takePhoto'");
        target.fl_license = Utils.castView(view, R.id.fl_license, "field 'fl_license'", FrameLayout.class);
        flLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto(p0);
            }
        });
        target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'iv_license'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_tank, "field 'fl_tank' and method 'takePhoto'");
        target.fl_tank = Utils.castView(view, R.id.fl_tank, "field 'fl_tank'", FrameLayout.class);
        flTankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto(p0);
            }
        });
        target.iv_tank = Utils.findRequiredViewAsType(source, R.id.iv_tank, "field 'iv_tank'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_trailer, "field 'btn_add_trailer' and method 'addTrailer'");
        target.btn_add_trailer = Utils.castView(view, R.id.btn_add_trailer, "field 'btn_add_trailer'", Button.class);
        btnAddTrailerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTrailer();
            }
        });
        // The remaining views are display-only, so they are found and cast in one step with no
        // listener.
        target.pb_upload_img = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pb_upload_img'", ProgressBar.class);
        target.ll_certificate_photo = Utils.findRequiredViewAsType(source, R.id.ll_certificate_photo, "field 'll_certificate_photo'", LinearLayout.class);
        target.tv_certificate_photo = Utils.findRequiredViewAsType(source, R.id.tv_certificate_photo, "field 'tv_certificate_photo'", TextView.class);
        target.ll_certificate_photo2 = Utils.findRequiredViewAsType(source, R.id.ll_certificate_photo2, "field 'll_certificate_photo2'", LinearLayout.class);
        target.tv_certificate_photo2 = Utils.findRequiredViewAsType(source, R.id.tv_certificate_photo2, "field 'tv_certificate_photo2'", TextView.class);
        target.ll_license_photo = Utils.findRequiredViewAsType(source, R.id.ll_license_photo, "field 'll_license_photo'", LinearLayout.class);
        target.tv_license_photo = Utils.findRequiredViewAsType(source, R.id.tv_license_photo, "field 'tv_license_photo'", TextView.class);
        target.ll_tank_photo = Utils.findRequiredViewAsType(source, R.id.ll_tank_photo, "field 'll_tank_photo'", LinearLayout.class);
        target.tv_tank_photo = Utils.findRequiredViewAsType(source, R.id.tv_tank_photo, "field 'tv_tank_photo'", TextView.class);
    }

    /**
     * Must run on the same instance only once; the target's activity usually calls it when its
     * views go away so that they are no longer referenced.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled first so the activity holds no view references once unbind returns.
        target.oneStepLayout = null;
        target.et_trailer_no = null;
        target.btn_next = null;
        target.twoStepLayout = null;
        target.tv_trailer_no = null;
        target.et_trailer_load = null;
        target.et_certificate_no = null;
        target.tv_certificate_validity = null;
        target.tv_license_validity = null;
        target.tv_tank_validity = null;
        target.rg_is_default = null;
        target.fl_certificate = null;
        target.iv_certificate = null;
        target.fl_certificate2 = null;
        target.iv_certificate2 = null;
        target.fl_license = null;
        target.iv_license = null;
        target.fl_tank = null;
        target.iv_tank = null;
        target.btn_add_trailer = null;
        target.pb_upload_img = null;
        target.ll_certificate_photo = null;
        target.tv_certificate_photo = null;
        target.ll_certificate_photo2 = null;
        target.tv_certificate_photo2 = null;
        target.ll_license_photo = null;
        target.tv_license_photo = null;
        target.ll_tank_photo = null;
        target.tv_tank_photo = null;

        // Listeners are removed from the saved views, because the anonymous listeners capture
        // target and would otherwise keep it reachable from the view tree.
        etTrailerNoView.setOnClickListener(null);
        etTrailerNoView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvCertificateValidityView.setOnClickListener(null);
        tvCertificateValidityView = null;
        tvLicenseValidityView.setOnClickListener(null);
        tvLicenseValidityView = null;
        tvTankValidityView.setOnClickListener(null);
        tvTankValidityView = null;
        flCertificateView.setOnClickListener(null);
        flCertificateView = null;
        flCertificate2View.setOnClickListener(null);
        flCertificate2View = null;
        flLicenseView.setOnClickListener(null);
        flLicenseView = null;
        flTankView.setOnClickListener(null);
        flTankView = null;
        btnAddTrailerView.setOnClickListener(null);
        btnAddTrailerView = null;

        // Clearing the target last is what makes the guard above reject any further unbind call.
        this.target = null;
    }
}
