/*
 * Binds LoginActivity's annotated view fields using Butter Knife's Unbinder pattern. The
 * constructor looks up each view by id in source and assigns it to the matching field on target.
 * findRequiredViewAsType fails with an exception naming the field if a view is missing or of the
 * wrong type. unbind sets every one of these fields to null and drops target, so a second call
 * throws IllegalStateException. The field names and ids here must match the @BindView declarations
 * in LoginActivity.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.loginEditAccount = Utils.findRequiredViewAsType(source, R.id.login_edit_account, "field 'loginEditAccount'", EditText.class);
    target.loginEditPwd = Utils.findRequiredViewAsType(source, R.id.login_edit_pwd, "field 'loginEditPwd'", EditText.class);
    target.loginRemember = Utils.findRequiredViewAsType(source, R.id.Login_Remember, "field 'loginRemember'", CheckBox.class);
    target.loginBtnLogin = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    target.loginTvRegister = Utils.findRequiredViewAsType(source, R.id.login_tv_register, "field 'loginTvRegister'", Button.class);
    target.loginTvChangePwd = Utils.findRequiredViewAsType(source, R.id.login_tv_change_pwd, "field 'loginTvChangePwd'", Button.class);
    target.btn_retrieve_account = Utils.findRequiredViewAsType(source, R.id.btn_retrieve_account, "field 'btn_retrieve_account'", Button.class);
    target.iv_remember_user = Utils.findRequiredViewAsType(source, R.id.iv_remember_user, "field 'iv_remember_user'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logo = null;
    target.loginEditAccount = null;
    target.loginEditPwd = null;
    target.loginRemember = null;
    target.loginBtnLogin = null;
    target.loginTvRegister = null;
    target.loginTvChangePwd = null;
    target.btn_retrieve_account = null;
    target.iv_remember_user = null;

    this.target = null;
  }
}
