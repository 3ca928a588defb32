/*
 * Connects VehicleFragment's list and refresh layout to views in the inflated layout and routes
 * taps on the add button to addVehicle. unbind clears both fields and the listener, and may run
 * only once.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * @package: com.garretia.qdg_oil.fragment
 * @class: VehicleFragment_ViewBinding
 * @description: 车况编辑界面的ViewBinding类
 */
public class VehicleFragment_ViewBinding<T extends VehicleFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the add button's listener.
     */
    private View view2131231276;

    @UiThread
    public VehicleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver, "field 'mListView'", ListView.class);
        target.driver_refresh = Utils.findRequiredViewAsType(source, R.id.driver_refresh, "field 'driver_refresh'", SwipeRefreshLayout.class);
        // The add button has only a click binding, so it is not stored on the target.
        view = Utils.findRequiredView(source, R.id.tv_add_driver, "method 'addVehicle'");
        view2131231276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addVehicle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.driver_refresh = null;

        view2131231276.setOnClickListener(null);
        view2131231276 = null;

        this.target = null;
    }
}
