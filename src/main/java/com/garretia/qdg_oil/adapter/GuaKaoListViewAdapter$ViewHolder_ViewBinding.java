/*
 * Fills every view field of a GuaKaoListViewAdapter.ViewHolder from an inflated row and clears
 * them again. The constructor looks up each view by its resource id under the given source view
 * and assigns it to the matching holder field. unbind reverses that by nulling the same fields and
 * then the stored target. The target field links the two calls: it is set once in the constructor,
 * and once unbind has nulled it, a further unbind call throws.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class GuaKaoListViewAdapter$ViewHolder_ViewBinding<T extends GuaKaoListViewAdapter.ViewHolder>
        implements Unbinder {
    /**
     * Holder whose fields this binding fills. It is non-null from construction until the first
     * unbind, and null afterwards.
     */
    protected T target;

    /**
     * Must run on the UI thread, as the annotation states. Construction is the only place the
     * holder's view fields get assigned, so the holder is usable as soon as this returns.
     */
    @UiThread
    public GuaKaoListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType searches under source for the id and casts to the given class. If
        // the view is missing or has another type, the call fails and the quoted field name goes
        // into the error text, so a layout change that drops an id breaks row creation.
        target.tv_applicant = Utils.findRequiredViewAsType(source, R.id.tv_applicant, "field 'tv_applicant'", TextView.class);
        target.tv_apply_type = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'tv_apply_type'", TextView.class);
        target.tv_apply_time = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tv_apply_time'", TextView.class);
        target.tv_apply_com = Utils.findRequiredViewAsType(source, R.id.tv_apply_com, "field 'tv_apply_com'", TextView.class);
        target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
        target.tv_if_confirm = Utils.findRequiredViewAsType(source, R.id.tv_if_confirm, "field 'tv_if_confirm'", TextView.class);
        target.tv_confirm_time = Utils.findRequiredViewAsType(source, R.id.tv_confirm_time, "field 'tv_confirm_time'", TextView.class);
        target.tv_audit_status = Utils.findRequiredViewAsType(source, R.id.tv_audit_status, "field 'tv_audit_status'", TextView.class);
        target.tv_audit_time = Utils.findRequiredViewAsType(source, R.id.tv_audit_time, "field 'tv_audit_time'", TextView.class);
        target.rl_unbinding = Utils.findRequiredViewAsType(source, R.id.rl_unbinding, "field 'rl_unbinding'", RelativeLayout.class);
        target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        target.tv_refuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tv_refuse'", TextView.class);
        target.rl_bind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rl_bind'", RelativeLayout.class);
        target.tv_cancel_bind = Utils.findRequiredViewAsType(source, R.id.tv_cancel_bind, "field 'tv_cancel_bind'", TextView.class);
        target.rl_apply_arbitration = Utils.findRequiredViewAsType(source, R.id.rl_apply_arbitration, "field 'rl_apply_arbitration'", RelativeLayout.class);
        target.tv_apply_arbitration = Utils.findRequiredViewAsType(source, R.id.tv_apply_arbitration, "field 'tv_apply_arbitration'", TextView.class);
        target.tv_divider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tv_divider'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding reaches this line with a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_applicant = null;
        target.tv_apply_type = null;
        target.tv_apply_time = null;
        target.tv_apply_com = null;
        target.tv_car_type = null;
        target.tv_if_confirm = null;
        target.tv_confirm_time = null;
        target.tv_audit_status = null;
        target.tv_audit_time = null;
        target.rl_unbinding = null;
        target.tv_agree = null;
        target.tv_refuse = null;
        target.rl_bind = null;
        target.tv_cancel_bind = null;
        target.rl_apply_arbitration = null;
        target.tv_apply_arbitration = null;
        target.tv_divider = null;

        // Clearing the stored target is what makes any later unbind call throw, as checked above.
        this.target = null;
    }
}
