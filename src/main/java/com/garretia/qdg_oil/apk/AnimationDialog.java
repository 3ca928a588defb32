/*
 * Shows one layout as an untitled dialog with the platform's dialog window animation; the title
 * feature is dropped before the content is set, as Android requires.
 */
package com.garretia.qdg_oil.apk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 以给定布局为内容、带弹出动画的无标题对话框
 */
public class AnimationDialog extends Dialog {

	public AnimationDialog(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	}
}
