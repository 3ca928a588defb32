package com.garretia.qdg_oil.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DeleteMessageAdapter$ViewHolder_ViewBinding<T extends DeleteMessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DeleteMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_msg_title = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tv_msg_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tv_msg_content'", TextView.class);
    target.cb_msg = Utils.findRequiredViewAsType(source, R.id.cb_msg, "field 'cb_msg'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg_title = null;
    target.tv_time = null;
    target.tv_msg_content = null;
    target.cb_msg = null;

    this.target = null;
  }
}
