/*
 * Binds an AnnouncementHomeActivity's title text view and message list from the given root view,
 * and sends taps on the confirm button to the activity's confirm method through a listener that
 * drops repeated taps. unbind undoes all of it: it clears both fields, removes the click listener
 * and drops the target, so a second call throws.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class AnnouncementHomeActivity_ViewBinding<T extends AnnouncementHomeActivity> implements Unbinder {
  protected T target;

  private View view2131230803;

  @UiThread
  public AnnouncementHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLvMsg = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'mLvMsg'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    // The button is kept here only so unbind can remove its click listener later.
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLvMsg = null;

    view2131230803.setOnClickListener(null);
    view2131230803 = null;

    this.target = null;
  }
}
