/*
 * Connects ApplyAffiliationActivity's annotated view fields to the views found under the source
 * view, and sends taps on the search button to searchByFleetName through a listener that drops
 * repeated taps. Each lookup is required, so a missing id or a view of the wrong type fails while
 * this object is built, and the message names the field. unbind nulls all seven fields, removes
 * the search listener and clears the target; a second call throws.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class ApplyAffiliationActivity_ViewBinding<T extends ApplyAffiliationActivity> implements Unbinder {
  protected T target;

  private View view2131230944;

  @UiThread
  public ApplyAffiliationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_fleet_name = Utils.findRequiredViewAsType(source, R.id.et_fleet_name, "field 'et_fleet_name'", EditText.class);
    // The search view is looked up once and serves both the ib_search field and the click
    // listener, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ib_search' and method 'searchByFleetName'");
    target.ib_search = Utils.castView(view, R.id.ib_search, "field 'ib_search'", ImageButton.class);
    // Kept so unbind can detach the click listener.
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchByFleetName();
      }
    });
    target.lv_fleet = Utils.findRequiredViewAsType(source, R.id.lv_fleet, "field 'lv_fleet'", ListView.class);
    target.tv_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tv_list_empty'", TextView.class);
    target.rl_fleet_empty = Utils.findRequiredViewAsType(source, R.id.rl_fleet_empty, "field 'rl_fleet_empty'", RelativeLayout.class);
    target.tv_list_failed = Utils.findRequiredViewAsType(source, R.id.tv_list_failed, "field 'tv_list_failed'", TextView.class);
    target.rl_fleet_failed = Utils.findRequiredViewAsType(source, R.id.rl_fleet_failed, "field 'rl_fleet_failed'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_fleet_name = null;
    target.ib_search = null;
    target.lv_fleet = null;
    target.tv_list_empty = null;
    target.rl_fleet_empty = null;
    target.tv_list_failed = null;
    target.rl_fleet_failed = null;

    view2131230944.setOnClickListener(null);
    view2131230944 = null;

    this.target = null;
  }
}
