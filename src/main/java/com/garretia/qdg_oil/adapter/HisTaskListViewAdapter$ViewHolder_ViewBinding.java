/*
 * Wires the nine TextView fields of a history-task row holder to views found by id under a given
 * view, and clears them again. The constructor must run first. unbind then nulls every field and
 * drops the target, so a second unbind fails instead of passing silently.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class HisTaskListViewAdapter$ViewHolder_ViewBinding<T extends HisTaskListViewAdapter.ViewHolder>
        implements Unbinder {
    /**
     * Holder being filled. It is null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public HisTaskListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and of TextView type under source. The quoted
        // field name only appears in the error raised when the view is absent or of the wrong
        // type.
        target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
        target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
        target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
        target.tv_confirm_status = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'tv_confirm_status'", TextView.class);
        target.tv_confirm_result = Utils.findRequiredViewAsType(source, R.id.tv_confirm_result, "field 'tv_confirm_result'", TextView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_tank_no = Utils.findRequiredViewAsType(source, R.id.tv_tank_no, "field 'tv_tank_no'", TextView.class);
        target.tv_pre_tons = Utils.findRequiredViewAsType(source, R.id.tv_pre_tons, "field 'tv_pre_tons'", TextView.class);
        target.tv_dispatch_time = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_time, "field 'tv_dispatch_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This guard makes unbind one-shot: after the first call target is null, so any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_load_place = null;
        target.tv_delivery_place = null;
        target.tv_plan_no = null;
        target.tv_confirm_status = null;
        target.tv_confirm_result = null;
        target.tv_goods_name = null;
        target.tv_tank_no = null;
        target.tv_pre_tons = null;
        target.tv_dispatch_time = null;

        this.target = null;
    }
}
