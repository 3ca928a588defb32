/*
 * Binds DriverChooseActivity's list, choose text and refresh layout into target's fields and sends
 * clicks on tv_choose_driver to chooseDriver. unbind undoes this once.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverChooseActivity_ViewBinding<T extends DriverChooseActivity> implements Unbinder {
  protected T target;

  private View view2131231312;

  @UiThread
  public DriverChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver, "field 'mListView'", ListView.class);
    // tv_choose_driver is looked up untyped so the same view can fill mTextView and be kept in
    // view2131231312 for unbind.
    view = Utils.findRequiredView(source, R.id.tv_choose_driver, "field 'mTextView' and method 'chooseDriver'");
    target.mTextView = Utils.castView(view, R.id.tv_choose_driver, "field 'mTextView'", TextView.class);
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDriver();
      }
    });
    target.driver_refresh = Utils.findRequiredViewAsType(source, R.id.driver_refresh, "field 'driver_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Throwing here keeps a second call from dereferencing
    // the nulled view2131231312.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTextView = null;
    target.driver_refresh = null;

    view2131231312.setOnClickListener(null);
    view2131231312 = null;

    this.target = null;
  }
}
