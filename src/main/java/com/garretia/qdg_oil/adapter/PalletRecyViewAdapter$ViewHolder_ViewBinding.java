/*
 * Binds each view field of a PalletRecyViewAdapter.ViewHolder to its child view in one row and
 * later clears those fields again. The constructor looks up every field by id inside the row's
 * root view. unbind nulls every field and then the stored target. Construct it once per holder and
 * call unbind at most once, because a second call finds no target and throws.
 */
package com.garretia.qdg_oil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.views.CirclePercentView;

public class PalletRecyViewAdapter$ViewHolder_ViewBinding<T extends PalletRecyViewAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the holder while it is bound. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public PalletRecyViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class. The quoted text names the field in that error.
    target.tv_load_place = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tv_load_place'", TextView.class);
    target.tv_load_time = Utils.findRequiredViewAsType(source, R.id.tv_load_time, "field 'tv_load_time'", TextView.class);
    target.tv_delivery_place = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tv_delivery_place'", TextView.class);
    target.tv_delivery_time = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tv_delivery_time'", TextView.class);
    target.tv_publish_person = Utils.findRequiredViewAsType(source, R.id.tv_publish_person, "field 'tv_publish_person'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_plan_type = Utils.findRequiredViewAsType(source, R.id.tv_plan_type, "field 'tv_plan_type'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tv_surplus'", TextView.class);
    target.tv_grab_single = Utils.findRequiredViewAsType(source, R.id.tv_grab_single, "field 'tv_grab_single'", TextView.class);
    // The et_pick_time view must be an EditText.
    target.et_pick_time = Utils.findRequiredViewAsType(source, R.id.et_pick_time, "field 'et_pick_time'", EditText.class);
    target.tv_confirm_grab = Utils.findRequiredViewAsType(source, R.id.tv_confirm_grab, "field 'tv_confirm_grab'", TextView.class);
    // The row layout must use CirclePercentView itself, or a subclass of it, for this id.
    target.circlePercentView = Utils.findRequiredViewAsType(source, R.id.circlePercentView, "field 'circlePercentView'", CirclePercentView.class);
    // hint is looked up by the id hint_image and bound as a plain View, so no type check applies
    // to it.
    target.hint = Utils.findRequiredView(source, R.id.hint_image, "field 'hint'");
    target.tv_driver_choose = Utils.findRequiredViewAsType(source, R.id.tv_driver_choose, "field 'tv_driver_choose'", TextView.class);
    target.et_pick_goods = Utils.findRequiredViewAsType(source, R.id.et_pick_goods, "field 'et_pick_goods'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_load_place = null;
    target.tv_load_time = null;
    target.tv_delivery_place = null;
    target.tv_delivery_time = null;
    target.tv_publish_person = null;
    target.tv_goods_name = null;
    target.tv_plan_type = null;
    target.tv_goods_price = null;
    target.tv_surplus = null;
    target.tv_grab_single = null;
    target.et_pick_time = null;
    target.tv_confirm_grab = null;
    target.circlePercentView = null;
    target.hint = null;
    target.tv_driver_choose = null;
    target.et_pick_goods = null;

    // Clearing target comes last, after all sixteen fields are nulled.
    this.target = null;
  }
}
