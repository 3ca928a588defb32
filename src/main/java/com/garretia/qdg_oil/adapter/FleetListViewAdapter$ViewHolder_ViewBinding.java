/*
 * Looks up the five text views of a fleet list row by id in a source view and stores them in a
 * FleetListViewAdapter.ViewHolder, then clears those references again on unbind. The constructor
 * does all the binding at once on the UI thread. unbind may run only once per instance, because it
 * drops the target it checks against.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * Holds the target only so that unbind can later null the same holder's fields.
 */
public class FleetListViewAdapter$ViewHolder_ViewBinding<T extends FleetListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FleetListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or is not
    // a TextView, so a row layout lacking any of these ids cannot be bound.
    target.tv_fleet_name = Utils.findRequiredViewAsType(source, R.id.tv_fleet_name, "field 'tv_fleet_name'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_contact_man = Utils.findRequiredViewAsType(source, R.id.tv_contact_man, "field 'tv_contact_man'", TextView.class);
    target.tv_fleet_address = Utils.findRequiredViewAsType(source, R.id.tv_fleet_address, "field 'tv_fleet_address'", TextView.class);
    target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_fleet_name = null;
    target.tv_create_time = null;
    target.tv_contact_man = null;
    target.tv_fleet_address = null;
    target.tv_apply = null;

    this.target = null;
  }
}
