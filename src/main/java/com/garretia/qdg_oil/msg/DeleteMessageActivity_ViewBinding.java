/*
 * Butter Knife view binding for DeleteMessageActivity: the constructor looks up four required
 * views in source by id and stores them in the activity's fields, and unbind nulls those fields
 * and drops the activity.
 */
package com.garretia.qdg_oil.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DeleteMessageActivity_ViewBinding<T extends DeleteMessageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DeleteMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is missing, naming the field from the quoted
        // text in its error.
        target.lv_delete_msg = Utils.findRequiredViewAsType(source, R.id.lv_delete_msg, "field 'lv_delete_msg'", ListView.class);
        target.ll_delete_msg = Utils.findRequiredViewAsType(source, R.id.ll_delete_msg, "field 'll_delete_msg'", LinearLayout.class);
        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        target.tv_delete_msg = Utils.findRequiredViewAsType(source, R.id.tv_delete_msg, "field 'tv_delete_msg'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_delete_msg = null;
        target.ll_delete_msg = null;
        target.tv_select_all = null;
        target.tv_delete_msg = null;

        this.target = null;
    }
}
