/*
 * Links AcceptOrderNoticeActivity's annotated view fields to views found under a source view.
 * Clicks on btn_confirm go to confirm() through a DebouncingOnClickListener. unbind() undoes this
 * once: it nulls the fields, detaches the click listener and drops the target, and a second call
 * throws IllegalStateException. Every lookup is required, so a layout missing any of the five ids
 * fails in the constructor.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class AcceptOrderNoticeActivity_ViewBinding<T extends AcceptOrderNoticeActivity> implements Unbinder {
  protected T target;

  private View btnConfirmView;

  @UiThread
  public AcceptOrderNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // One lookup serves both the field cast and the click listener. The view is kept in
    // btnConfirmView so that unbind can remove the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mWebView = null;
    target.btnConfirm = null;
    target.mCb = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
