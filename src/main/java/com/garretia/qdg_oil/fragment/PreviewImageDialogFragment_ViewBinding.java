/*
 * Fills the photo and title fields of PreviewImageDialogFragment from the inflated layout and
 * routes confirm-button clicks to click. unbind reverses this and may run only once.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

import uk.co.senab.photoview.PhotoView;

/**
 * @package: com.garretia.qdg_oil.fragment
 * @class: PreviewImageDialogFragment_ViewBinding
 * @description: 图片显示的ViewBinding类
 */
public class PreviewImageDialogFragment_ViewBinding<T extends PreviewImageDialogFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the confirm button's listener.
     */
    private View view2131230803;

    @UiThread
    public PreviewImageDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mPhotoView'", PhotoView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        // The confirm button has only a click binding, so it is not stored on the target.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'click'");
        view2131230803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhotoView = null;
        target.mTitle = null;

        view2131230803.setOnClickListener(null);
        view2131230803 = null;

        this.target = null;
    }
}
