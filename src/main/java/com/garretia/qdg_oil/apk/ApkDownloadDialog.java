/*
 * A non-cancellable download progress dialog built from base_download_apk_dialog, whose three
 * views are public so the download handler can update them directly.
 */
package com.garretia.qdg_oil.apk;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garretia.qdg_oil.R;

public class ApkDownloadDialog extends AnimationDialog {

	public TextView downloadProgressTextView;

	public TextView apkSizeTextView;

	public ProgressBar downloadProgressBar;

	public ApkDownloadDialog(Context context) {
		super(context, R.layout.base_download_apk_dialog);

		this.downloadProgressTextView = findViewById(R.id.downloadProgressTextView);
		this.apkSizeTextView = findViewById(R.id.apkSizeTextView);
		this.downloadProgressBar = findViewById(R.id.downloadProgressBar);

		// Back presses and outside taps cannot dismiss it.
		setCancelable(false);
	}
}
