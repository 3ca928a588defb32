/*
 * Butter Knife binding for AgreementActivity: the constructor finds tv_agreement under the source
 * view and stores it in the activity's mTvAgreement, failing at once if that view is missing or is
 * not a TextView. unbind() clears the field and the target reference.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

/**
 * Binds the agreement text of an AgreementActivity; unbind() undoes this and may run only once.
 */
public class AgreementActivity_ViewBinding<T extends AgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAgreement = null;

    this.target = null;
  }
}
