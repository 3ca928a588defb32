/*
 * Binds the CarGuaListActivity layout into the activity's fields and sends clicks on the empty and
 * failed overlays to emptyOrFailedRefresh. The two overlay views are also kept in private fields
 * so unbind can detach their click listeners after nulling the activity's fields. unbind works
 * only once and throws on a repeat call.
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

public class CarGuaListActivity_ViewBinding<T extends CarGuaListActivity> implements Unbinder {
  protected T target;

  private View view2131231181;

  private View view2131231182;

  @UiThread
  public CarGuaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_car_gua, "field 'mListView'", ListView.class);
    target.car_gua_refresh = Utils.findRequiredViewAsType(source, R.id.car_gua_refresh, "field 'car_gua_refresh'", SwipeRefreshLayout.class);
    // Looked up once, then cast for the field and saved for unbinding. The message names both the
    // field and the bound method.
    view = Utils.findRequiredView(source, R.id.rl_trailer_empty, "field 'rl_trailer_empty' and method 'emptyOrFailedRefresh'");
    target.rl_trailer_empty = Utils.castView(view, R.id.rl_trailer_empty, "field 'rl_trailer_empty'", RelativeLayout.class);
    view2131231181 = view;
    // The debouncing listener ignores clicks until it re-enables itself on the main thread, so a
    // quick double tap starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyOrFailedRefresh();
      }
    });
    target.tv_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_trailer_failed, "field 'rl_trailer_failed' and method 'emptyOrFailedRefresh'");
    target.rl_trailer_failed = Utils.castView(view, R.id.rl_trailer_failed, "field 'rl_trailer_failed'", RelativeLayout.class);
    view2131231182 = view;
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
    // this.target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.car_gua_refresh = null;
    target.rl_trailer_empty = null;
    target.tv_list_empty = null;
    target.rl_trailer_failed = null;
    target.tv_list_failed = null;

    // Listeners are removed through the saved fields, since the activity's overlay fields were
    // just cleared.
    view2131231181.setOnClickListener(null);
    view2131231181 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;

    this.target = null;
  }
}
