/*
 * Connects PalletFragment's three annotated fields to views in the inflated layout and sends
 * clicks on the error and empty images to refreshList. The constructor does all lookups and
 * listener setup, and unbind undoes them and may run only once.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.garretia.qdg_oil.R;

/**
 * @package: com.garretia.qdg_oil.fragment
 * @class: PalletFragment_ViewBinding
 * @description: 压板运输的ViewBinding类
 */
public class PalletFragment_ViewBinding<T extends PalletFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove the error image's click listener; view2131230982 does the same for
     * the empty image.
     */
    private View view2131230983;

    private View view2131230982;

    @UiThread
    public PalletFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at once if the id is missing from source; the quoted text names
        // the field or method in that failure's message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_pallet, "field 'mListView'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_pallet_error, "field 'iv_pallet_error' and method 'refreshList'");
        target.iv_pallet_error = Utils.castView(view, R.id.iv_pallet_error, "field 'iv_pallet_error'", ImageView.class);
        view2131230983 = view;
        // Debounced listener, so a quick repeat tap is dropped and one tap starts one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshList(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pallet_empty, "field 'iv_pallet_empty' and method 'refreshList'");
        target.iv_pallet_empty = Utils.castView(view, R.id.iv_pallet_empty, "field 'iv_pallet_empty'", ImageView.class);
        view2131230982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshList(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields lets the fragment drop its views once the layout is gone.
        target.mListView = null;
        target.iv_pallet_error = null;
        target.iv_pallet_empty = null;

        view2131230983.setOnClickListener(null);
        view2131230983 = null;
        view2131230982.setOnClickListener(null);
        view2131230982 = null;

        this.target = null;
    }
}
