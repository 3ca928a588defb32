/*
 * Binds TrailerChooseActivity's list and refresh layout, and routes debounced clicks on the choose
 * button to chooseTrailer. unbind nulls both fields and detaches the listener, and it throws if
 * called twice.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class TrailerChooseActivity_ViewBinding<T extends TrailerChooseActivity> implements Unbinder {
  protected T target;

  /**
   * The choose button has no activity field; it is kept here only so unbind can remove its
   * listener.
   */
  private View view2131231313;

  @UiThread
  public TrailerChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_trailer, "field 'mListView'", ListView.class);
    target.trailer_refresh = Utils.findRequiredViewAsType(source, R.id.trailer_refresh, "field 'trailer_refresh'", SwipeRefreshLayout.class);
    // Found only as a View, since the activity needs its click and not the view itself.
    view = Utils.findRequiredView(source, R.id.tv_choose_trailer, "method 'chooseTrailer'");
    view2131231313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTrailer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the guard above.
    this.target = null;

    target.mListView = null;
    target.trailer_refresh = null;

    // Removing the listener drops its reference to the activity.
    view2131231313.setOnClickListener(null);
    view2131231313 = null;
  }
}
