/*
 * Connects the six views of one DriverYaListViewAdapter row to its ViewHolder. The constructor
 * looks up each id in the row view, casts it to the field's type and stores it. unbind nulls those
 * fields and its own target.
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

public class DriverYaListViewAdapter$ViewHolder_ViewBinding<T extends DriverYaListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DriverYaListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_review_status = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
    // The edit and delete icons use ids et_edit and et_delete but fill iv_edit and iv_delete.
    // Every lookup is required, so a row layout missing any of these ids throws here.
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'iv_edit'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.et_delete, "field 'iv_delete'", ImageView.class);
    target.cb_default_driver = Utils.findRequiredViewAsType(source, R.id.cb_default_driver, "field 'cb_default_driver'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_review_status = null;
    target.iv_edit = null;
    target.iv_delete = null;
    target.cb_default_driver = null;

    this.target = null;
  }
}
