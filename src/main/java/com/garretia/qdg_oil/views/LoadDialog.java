/*
 * A single static LoadingDialog is shared by all callers. dismiss always clears the reference, so
 * the next show builds a fresh dialog.
 */
package com.garretia.qdg_oil.views;

import android.app.Activity;
import android.content.Context;

import com.zalvaren.loadinglibrary.LoadingDialog;

/**
 * 全局加载框，同一时间只显示一个
 */
public class LoadDialog {

    private static LoadingDialog loadDialog;

    public static void show(Context context, String msg, boolean cancelable) {
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        // Because a new dialog is built here, the msg and cancelable of a call made while one is
        // already showing are ignored.
        loadDialog = new LoadingDialog(context, msg);
        loadDialog.setCancelable(cancelable);
        loadDialog.show();
    }

    public static void dismiss(Context context) {
        // 所属 Activity 已关闭时窗口已不在，无需再 dismiss
        if (loadDialog != null && loadDialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }
}
