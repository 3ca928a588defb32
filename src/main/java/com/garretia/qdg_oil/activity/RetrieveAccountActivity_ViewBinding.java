/*
 * Binds RetrieveAccountActivity's four fields to its layout. Clicks on the next and copy buttons
 * are routed to the activity's single onClick, which tells them apart by view id. unbind clears
 * the fields and detaches both listeners, and it throws if called a second time.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class RetrieveAccountActivity_ViewBinding<T extends RetrieveAccountActivity> implements Unbinder {
  protected T target;

  /**
   * The two buttons have no field on the activity, so they are kept here only so unbind can remove
   * their listeners.
   */
  private View view2131230807;

  private View view2131230804;

  @UiThread
  public RetrieveAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.llRetrieveAccount = Utils.findRequiredViewAsType(source, R.id.ll_retrieve_account, "field 'llRetrieveAccount'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // Both buttons forward the clicked view, so onClick can branch on its id.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    view2131230804 = view;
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
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_idcard = null;
    target.tv_phone = null;
    target.llRetrieveAccount = null;
    target.tvHint = null;

    // Detaching the listeners releases each anonymous listener's reference to the activity.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
