/*
 * Downloads an APK with HttpGetter and installs it, using this Handler to carry download events
 * onto its looper's thread, where the progress dialog and follow-up screens are shown.
 * startDownload must run first: it creates or resets the shared HttpGetter, points it at the cache
 * file and shows the dialog. The state listener then turns reading, completion and error callbacks
 * into messages that handleMessage reads against the getter's fields. The activity is held weakly,
 * and a message arriving after it is gone or finishing cancels the download.
 */
package com.garretia.qdg_oil.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;

import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.views.UIHelp;

import java.io.File;
import java.lang.ref.WeakReference;

public final class ApkDownloadHandler extends Handler {

	/**
	 * Fixed name, so each download overwrites the previous file in the cache directory.
	 */
	private static final String DOWNLOADED_APK = "qdg_oil.apk";

	private static final int WHAT_DOWNLOADING = 1;
	private static final int WHAT_DOWNLOADED = 2;
	private static final int WHAT_ERROR = 3;

	private String url;
	private WeakReference<Activity> activityRef;

	private HttpGetter httpGetter;
	private ApkDownloadDialog apkDownloadDialog;

	public ApkDownloadHandler(Activity activity, String url) {
		this.activityRef = new WeakReference<>(activity);
		this.url = url;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages that arrive before startDownload has created the getter are ignored.
		if (httpGetter == null) {
			return;
		}
		final Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			httpGetter.cancel();
			return;
		}
		switch (message.what) {
			case WHAT_DOWNLOADING: {
				int size = httpGetter.size;
				// A negative size means the length is unknown, so only the bytes read so far are
				// shown.
				if (size < 0) {
					apkDownloadDialog.downloadProgressTextView.setText("");
					apkDownloadDialog.apkSizeTextView.setText(Formatter.formatFileSize(activity, httpGetter.readBytes));
					apkDownloadDialog.downloadProgressBar.setProgress(0);
				} else {
					// The 100L keeps the product in long arithmetic: 30,000,000 bytes times 100
					// would overflow int, and with size 40,000,000 this gives 75.
					int progress = (int) (httpGetter.readBytes * 100L / size);
					apkDownloadDialog.downloadProgressTextView.setText(progress + " %");
					apkDownloadDialog.apkSizeTextView.setText(Formatter.formatFileSize(activity, httpGetter.readBytes) + " / " + Formatter.formatFileSize(activity, size));
					apkDownloadDialog.downloadProgressBar.setProgress(progress);
				}
				break;
			}
			case WHAT_DOWNLOADED: {
				if (apkDownloadDialog.isShowing()) {
					apkDownloadDialog.dismiss();
				}
				install(activity, httpGetter.file);
				break;
			}
			case WHAT_ERROR: {
				if (apkDownloadDialog.isShowing()) {
					apkDownloadDialog.dismiss();
				}
				// only report failures of a download still in its reading state
				if (httpGetter.state == HttpGetter.STATE_READING) {
					new AlertDialog.Builder(activity).setTitle("提示").setMessage("应用程序安装文件下载失败！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					}).setNegativeButton("其他方式下载", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// This button opens the download URL in whatever app handles it, such
							// as a browser.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							activity.startActivity(intent);
						}
					}).setCancelable(false).show();
				}
				break;
			}
		}
	}

	public void startDownload() {
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (httpGetter == null) {
			httpGetter = new HttpGetter();
		}
		// The getter is reused across calls, so reset clears the previous run before the new url,
		// file and listener are set.
		httpGetter.reset();
		httpGetter.url = url;
		httpGetter.file = new File(activity.getCacheDir(), DOWNLOADED_APK);
		httpGetter.stateChangeListener = new ApkDownloadStateChangeListener();
		if (apkDownloadDialog == null) {
			apkDownloadDialog = new ApkDownloadDialog(activity);
			// Cancelling the dialog stops the download and deletes any partial file.
			apkDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					httpGetter.cancel();
					if (httpGetter.file != null && httpGetter.file.isFile()) {
						httpGetter.file.delete();
					}
				}
			});
		}
		if (!apkDownloadDialog.isShowing()) {
			apkDownloadDialog.show();
		}
		httpGetter.getFile(OilApplication.getInstance().executorService, false);
	}

	private final class ApkDownloadStateChangeListener implements HttpGetter.StateChangeListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onReading(int progress) {
			// The progress argument is not passed on; handleMessage reads readBytes and size from
			// the getter instead.
			Message message = obtainMessage(WHAT_DOWNLOADING);
			sendMessage(message);
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onCompleted() {
			Message message = obtainMessage(WHAT_DOWNLOADED);
			sendMessage(message);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(Throwable throwable) {
			Message message = obtainMessage(WHAT_ERROR);
			sendMessage(message);
		}
	}

	private static void install(Context context, File file) {
		// chmod 644 lets other users read the cache file, which an installer reading it through a
		// plain file URI needs.
		String[] args = {"chmod", "644", file.getAbsolutePath()};
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		try {
			// wait for chmod, then release the process and its pipes
			Process process = processBuilder.start();
			process.waitFor();
			process.destroy();

			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri apkUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				apkUri = FileProvider.getUriForFile(context, "com.garretia.qdg_oil.fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			} else {
				apkUri = Uri.fromFile(file);
			}
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			// NEW_TASK allows the install screen to be started from a context that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			UIHelp.showMessage(context, "新版本安装失败");
		}
	}
}
