/*
 * Connects the seven views of one driver row to a DriverListViewAdapter.ViewHolder. The
 * constructor casts each looked-up view to its field's type and stores it. unbind clears the same
 * fields so the holder stops holding the row's views, then drops its own reference to the holder.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * Fills the holder's seven fields. Ids et_edit and et_delete go to iv_edit and iv_delete. Every
 * lookup is required, so a layout without one of them throws when the holder is created.
 */
public class DriverListViewAdapter$ViewHolder_ViewBinding<T extends DriverListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DriverListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_review_status = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'iv_edit'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.et_delete, "field 'iv_delete'", ImageView.class);
    target.cb_default_driver = Utils.findRequiredViewAsType(source, R.id.cb_default_driver, "field 'cb_default_driver'", CheckBox.class);
  }

  /**
   * A subclass that overrides unbind must call this version, or the holder's fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so unbind can succeed only once per
    // binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_review_status = null;
    target.iv_edit = null;
    target.iv_delete = null;
    target.cb_default_driver = null;

    this.target = null;
  }
}
