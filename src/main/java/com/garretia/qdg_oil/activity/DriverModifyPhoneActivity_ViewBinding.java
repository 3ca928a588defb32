/*
 * Attaches DriverModifyPhoneActivity's four view fields and sends clicks on the code button and
 * the confirm button to its single onClick, which tells them apart by view id. The constructor
 * looks up and casts each view and keeps both clickable views in private fields. unbind nulls the
 * activity's fields, detaches both listeners and clears the target, and throws if it is called a
 * second time.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverModifyPhoneActivity_ViewBinding<T extends DriverModifyPhoneActivity> implements Unbinder {
  protected T target;

  private View view2131231400;

  private View view2131230803;

  @UiThread
  public DriverModifyPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain_verification, "field 'tv_obtain_verification' and method 'onClick'");
    target.tv_obtain_verification = Utils.castView(view, R.id.tv_obtain_verification, "field 'tv_obtain_verification'", TextView.class);
    view2131231400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.validateCodeTxt = Utils.findRequiredViewAsType(source, R.id.validateCodeTxt, "field 'validateCodeTxt'", EditText.class);
    // The confirm button has no field in the activity, so only its listener is attached, and the
    // error text mentions only the method.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_hint = null;
    target.et_driver_phone = null;
    target.tv_obtain_verification = null;
    target.validateCodeTxt = null;

    view2131231400.setOnClickListener(null);
    view2131231400 = null;
    // The confirm button is reached only through the view kept here, since the activity never held
    // a reference to it.
    view2131230803.setOnClickListener(null);
    view2131230803 = null;

    this.target = null;
  }
}
