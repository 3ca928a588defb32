/*
 * Links AffiliatedManageActivity's view fields to views found under a source view. Clicks on the
 * empty panel and on the failed panel both go to emptyOrFailedRefresh, each through its own
 * DebouncingOnClickListener. The two clickable panels are kept in private fields because unbind
 * still has to remove their listeners after the target's fields are nulled. unbind works only
 * once: after it clears target, a second call throws IllegalStateException. Every id is required,
 * so a layout lacking any of the six fails during construction.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class AffiliatedManageActivity_ViewBinding<T extends AffiliatedManageActivity> implements Unbinder {
  protected T target;

  private View rlGuakaoEmptyView;

  private View rlGuakaoFailedView;

  @UiThread
  public AffiliatedManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_guakao, "field 'mListView'", ListView.class);
    target.guakao_refresh = Utils.findRequiredViewAsType(source, R.id.car_guakao_refresh, "field 'guakao_refresh'", SwipeRefreshLayout.class);
    // A single lookup serves both the field and the click handler, and the view is cached as
    // rlGuakaoEmptyView for unbind.
    view = Utils.findRequiredView(source, R.id.rl_guakao_empty, "field 'rl_guakao_empty' and method 'emptyOrFailedRefresh'");
    target.rl_guakao_empty = Utils.castView(view, R.id.rl_guakao_empty, "field 'rl_guakao_empty'", RelativeLayout.class);
    rlGuakaoEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.tv_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    // Follows the same pattern as the empty panel, so a tap on either panel runs the same reload.
    view = Utils.findRequiredView(source, R.id.rl_guakao_failed, "field 'rl_guakao_failed' and method 'emptyOrFailedRefresh'");
    target.rl_guakao_failed = Utils.castView(view, R.id.rl_guakao_failed, "field 'rl_guakao_failed'", RelativeLayout.class);
    rlGuakaoFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.tv_list_failed = Utils.findRequiredViewAsType(source, R.id.tv_list_failed, "field 'tv_list_failed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mListView = null;
    target.guakao_refresh = null;
    target.rl_guakao_empty = null;
    target.tv_list_empty = null;
    target.rl_guakao_failed = null;
    target.tv_list_failed = null;

    // The listeners are detached through the cached views, because the target's panel fields were
    // already set to null above.
    rlGuakaoEmptyView.setOnClickListener(null);
    rlGuakaoEmptyView = null;

    rlGuakaoFailedView.setOnClickListener(null);
    rlGuakaoFailedView = null;

    this.target = null;
  }
}
