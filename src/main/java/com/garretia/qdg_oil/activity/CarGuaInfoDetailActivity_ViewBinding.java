/*
 * Generated binding that assigns the fifteen display views of a trailer detail screen to the
 * matching fields of a CarGuaInfoDetailActivity. It attaches no listeners, so it keeps no view
 * references of its own and unbind only nulls the target's fields.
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

public class CarGuaInfoDetailActivity_ViewBinding<T extends CarGuaInfoDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what blocks a second unbind.
     */
    protected T target;

    @UiThread
    public CarGuaInfoDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_review_status = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
        target.tv_is_black = Utils.findRequiredViewAsType(source, R.id.tv_is_black, "field 'tv_is_black'", TextView.class);
        target.rl_review_reason = Utils.findRequiredViewAsType(source, R.id.rl_review_reason, "field 'rl_review_reason'", RelativeLayout.class);
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        target.tv_car_no = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tv_car_no'", TextView.class);
        target.tv_trailer_load = Utils.findRequiredViewAsType(source, R.id.tv_trailer_load, "field 'tv_trailer_load'", TextView.class);
        target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
        target.tv_certificate_no = Utils.findRequiredViewAsType(source, R.id.tv_certificate_no, "field 'tv_certificate_no'", TextView.class);
        target.tv_certificate_validate = Utils.findRequiredViewAsType(source, R.id.tv_certificate_validate, "field 'tv_certificate_validate'", TextView.class);
        target.tv_tank_validity = Utils.findRequiredViewAsType(source, R.id.tv_tank_validity, "field 'tv_tank_validity'", TextView.class);
        target.tv_is_default = Utils.findRequiredViewAsType(source, R.id.tv_is_default, "field 'tv_is_default'", TextView.class);
        target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'iv_license'", ImageView.class);
        target.iv_certificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'iv_certificate'", ImageView.class);
        target.iv_certificate2 = Utils.findRequiredViewAsType(source, R.id.iv_certificate2, "field 'iv_certificate2'", ImageView.class);
        target.iv_tank = Utils.findRequiredViewAsType(source, R.id.iv_tank, "field 'iv_tank'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_review_status = null;
        target.tv_is_black = null;
        target.rl_review_reason = null;
        target.tv_reason = null;
        target.tv_car_no = null;
        target.tv_trailer_load = null;
        target.tv_license_validity = null;
        target.tv_certificate_no = null;
        target.tv_certificate_validate = null;
        target.tv_tank_validity = null;
        target.tv_is_default = null;
        target.iv_license = null;
        target.iv_certificate = null;
        target.iv_certificate2 = null;
        target.iv_tank = null;

        this.target = null;
    }
}
