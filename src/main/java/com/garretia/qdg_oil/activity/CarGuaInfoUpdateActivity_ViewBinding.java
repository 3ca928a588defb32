/*
 * Binds the views of a CarGuaInfoUpdateActivity layout into the activity's fields and routes long
 * presses on four photo frames to the activity's checkPhoto method. The constructor looks up every
 * view by id under the given source view. The string passed with each lookup names the field, and
 * the method where one is bound, for the lookup's error message. unbind reverses the binding once:
 * it clears the activity's fields, detaches the long-click listeners and drops the target. A
 * second call throws.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class CarGuaInfoUpdateActivity_ViewBinding<T extends CarGuaInfoUpdateActivity> implements Unbinder {
  /**
   * Activity being filled in. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of the four View fields keeps a frame that received a long-click listener, so unbind can
   * still reach it after the activity's own frame fields have been nulled.
   */
  private View view2131230917;

  private View view2131230918;

  private View view2131230924;

  private View view2131230928;

  /**
   * Must run on the UI thread. source is the root that all ids are searched under.
   */
  @UiThread
  public CarGuaInfoUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_review_status = Utils.findRequiredViewAsType(source, R.id.et_review_status, "field 'et_review_status'", EditText.class);
    target.ll_review_note = Utils.findRequiredViewAsType(source, R.id.ll_review_note, "field 'll_review_note'", LinearLayout.class);
    target.et_review_note = Utils.findRequiredViewAsType(source, R.id.et_review_note, "field 'et_review_note'", EditText.class);
    target.et_is_black = Utils.findRequiredViewAsType(source, R.id.et_is_black, "field 'et_is_black'", EditText.class);
    target.et_trailer_no = Utils.findRequiredViewAsType(source, R.id.et_trailer_no, "field 'et_trailer_no'", EditText.class);
    target.et_trailer_load = Utils.findRequiredViewAsType(source, R.id.et_trailer_load, "field 'et_trailer_load'", EditText.class);
    target.et_certificate_no = Utils.findRequiredViewAsType(source, R.id.et_certificate_no, "field 'et_certificate_no'", EditText.class);
    target.tv_certificate_validity = Utils.findRequiredViewAsType(source, R.id.tv_certificate_validity, "field 'tv_certificate_validity'", TextView.class);
    target.tv_license_validity = Utils.findRequiredViewAsType(source, R.id.tv_license_validity, "field 'tv_license_validity'", TextView.class);
    target.tv_tank_validity = Utils.findRequiredViewAsType(source, R.id.tv_tank_validity, "field 'tv_tank_validity'", TextView.class);
    target.rg_is_default = Utils.findRequiredViewAsType(source, R.id.rg_is_default, "field 'rg_is_default'", RadioGroup.class);
    target.iv_certificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'iv_certificate'", ImageView.class);
    // Frames are bound in two steps, find then cast, because the same View object is also saved in
    // a private field and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_certificate, "field 'fl_certificate' and method 'checkPhoto'");
    target.fl_certificate = Utils.castView(view, R.id.fl_certificate, "field 'fl_certificate'", FrameLayout.class);
    view2131230917 = view;
    // Whatever checkPhoto returns is returned to Android. Returning true marks the long press as
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Calls through the captured constructor parameter rather than this.target, so it does not
        // depend on the field unbind clears.
        return target.checkPhoto(p0);
      }
    });
    target.iv_certificate2 = Utils.findRequiredViewAsType(source, R.id.iv_certificate2, "field 'iv_certificate2'", ImageView.class);
    // Same find, cast, save and listen pattern as the first frame, repeated for the second,
    // license and tank frames.
    view = Utils.findRequiredView(source, R.id.fl_certificate2, "field 'fl_certificate2' and method 'checkPhoto'");
    target.fl_certificate2 = Utils.castView(view, R.id.fl_certificate2, "field 'fl_certificate2'", FrameLayout.class);
    view2131230918 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'iv_license'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_license, "field 'fl_license' and method 'checkPhoto'");
    target.fl_license = Utils.castView(view, R.id.fl_license, "field 'fl_license'", FrameLayout.class);
    view2131230924 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
    target.iv_tank = Utils.findRequiredViewAsType(source, R.id.iv_tank, "field 'iv_tank'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_tank, "field 'fl_tank' and method 'checkPhoto'");
    target.fl_tank = Utils.castView(view, R.id.fl_tank, "field 'fl_tank'", FrameLayout.class);
    view2131230928 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.checkPhoto(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice or after the target was dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields releases its references to the layout's views.
    target.et_review_status = null;
    target.ll_review_note = null;
    target.et_review_note = null;
    target.et_is_black = null;
    target.et_trailer_no = null;
    target.et_trailer_load = null;
    target.et_certificate_no = null;
    target.tv_certificate_validity = null;
    target.tv_license_validity = null;
    target.tv_tank_validity = null;
    target.rg_is_default = null;
    target.iv_certificate = null;
    target.fl_certificate = null;
    target.iv_certificate2 = null;
    target.fl_certificate2 = null;
    target.iv_license = null;
    target.fl_license = null;
    target.iv_tank = null;
    target.fl_tank = null;

    // Listeners are removed through the saved fields because target.fl_certificate and the other
    // frame fields are already null at this point.
    view2131230917.setOnLongClickListener(null);
    view2131230917 = null;
    view2131230918.setOnLongClickListener(null);
    view2131230918 = null;
    view2131230924.setOnLongClickListener(null);
    view2131230924 = null;
    view2131230928.setOnLongClickListener(null);
    view2131230928 = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
