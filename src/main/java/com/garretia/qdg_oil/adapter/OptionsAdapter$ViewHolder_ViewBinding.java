/*
 * Binds the close icon and text view of an option row holder to views found by id under a given
 * view, and clears them on unbind. Each lookup fails if the id is missing or the view has the
 * wrong type. unbind can run once, because a second call finds target null and throws.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class OptionsAdapter$ViewHolder_ViewBinding
        <T extends OptionsAdapter.ViewHolder> implements Unbinder {
    /**
     * Holder whose fields are set, or null after unbind.
     */
    protected T target;

    @UiThread
    public OptionsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.closeImageView = Utils.findRequiredViewAsType(source, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
        target.itemTxt = Utils.findRequiredViewAsType(source, R.id.itemTxt, "field 'itemTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.closeImageView = null;
        target.itemTxt = null;

        this.target = null;
    }
}
