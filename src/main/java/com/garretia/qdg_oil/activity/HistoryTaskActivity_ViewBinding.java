/*
 * Binds the views of a HistoryTaskActivity from a source view into the activity's fields, and
 * sends clicks on both the empty-state and error-state layouts to refreshList. The constructor
 * does every lookup and wiring step at once. unbind reverses it by nulling each field it set and
 * detaching both click listeners, and it may run only once per binding.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.garretia.qdg_oil.R;

public class HistoryTaskActivity_ViewBinding<T extends HistoryTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the empty-state layout so unbind can remove its click listener.
   */
  private View view2131231172;

  /**
   * Holds the error-state layout, kept for the same reason.
   */
  private View view2131231173;

  @UiThread
  public HistoryTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_histask_list, "field 'mListView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_history_empty, "field 'rl_history_empty' and method 'refreshList'");
    target.rl_history_empty = Utils.castView(view, R.id.rl_history_empty, "field 'rl_history_empty'", RelativeLayout.class);
    view2131231172 = view;
    // Both layouts call the same refreshList with the tapped view, so a tap on either state runs
    // one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshList(p0);
      }
    });
    target.tv_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_history_error, "field 'rl_history_error' and method 'refreshList'");
    target.rl_history_error = Utils.castView(view, R.id.rl_history_error, "field 'rl_history_error'", RelativeLayout.class);
    view2131231173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshList(p0);
      }
    });
    target.tv_list_failed = Utils.findRequiredViewAsType(source, R.id.tv_list_failed, "field 'tv_list_failed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here instead of hitting the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.rl_history_empty = null;
    target.tv_list_empty = null;
    target.rl_history_error = null;
    target.tv_list_failed = null;

    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231173.setOnClickListener(null);
    view2131231173 = null;

    this.target = null;
  }
}
