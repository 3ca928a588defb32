/*
 * Connects the list screen's views to fields of a ReadMsgFragment or subclass and wires two text
 * views to its emptyOrFailedRefresh method. The constructor looks up each view in the given source
 * view and fails if one is missing or of the wrong type. unbind later nulls those fields and
 * detaches the listeners, and may run only once.
 */
package com.garretia.qdg_oil.msg;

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

/**
 * Binds the message list views. ButterKnife also finds this binding for UnReadMsgFragment, which
 * has none of its own.
 */
public class ReadMsgFragment_ViewBinding<T extends ReadMsgFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the empty-list text view after the target's
   * field is cleared.
   */
  private View view2131231312;

  /**
   * Same role for the failed-load text view.
   */
  private View view2131231313;

  @UiThread
  public ReadMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'mListView'", XRecyclerView.class);
    target.rl_msg_empty = Utils.findRequiredViewAsType(source, R.id.rl_msg_empty, "field 'rl_msg_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_list_empty, "field 'tv_list_empty' and method 'emptyOrFailedRefresh'");
    target.tv_list_empty = Utils.castView(view, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    view2131231312 = view;
    // Both the empty and the failed texts trigger the same reload, through a debouncing listener
    // that drops quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.rl_msg_error = Utils.findRequiredViewAsType(source, R.id.rl_msg_error, "field 'rl_msg_error'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_list_failed, "field 'tv_list_failed' and method 'emptyOrFailedRefresh'");
    target.tv_list_failed = Utils.castView(view, R.id.tv_list_failed, "field 'tv_list_failed'", TextView.class);
    view2131231313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.rl_msg_empty = null;
    target.tv_list_empty = null;
    target.rl_msg_error = null;
    target.tv_list_failed = null;

    // Removing the listeners stops a later tap from calling into the fragment after its views are
    // released.
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131231313.setOnClickListener(null);
    view2131231313 = null;

    this.target = null;
  }
}
