/*
 * Connects WebView progress and file-input events to the hosting WebViewActivity. Progress is
 * forwarded to IWebPageView.startProgress, and each file request opens a chooser that offers
 * gallery content plus any camera apps. The pending callback is kept in one of two fields: a
 * single Uri for the older openFileChooser overloads, or a Uri array for onShowFileChooser. The
 * activity must pass its onActivityResult data back through deliverUploadMessage or
 * deliverUploadMessageForAndroid5, matched by request code 1 or 2. photoUri is set before launch
 * and is used as the result when a camera returns no intent data.
 */
package com.garretia.qdg_oil.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garretia.qdg_oil.utils.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WebChromeClient 是辅助 WebView 处理 Javascript 的对话框、网站图标、网站标题以及网页加载进度等
 */
public class MyWebChromeClient extends WebChromeClient {

    private WebViewActivity mActivity;
    //方便IwebPageView的接口对象的调用
    private IWebPageView mIWebPageView;

    /**
     * 构造函数
     */
    public MyWebChromeClient(IWebPageView iWebPageView) {
        mIWebPageView = iWebPageView;
        // The cast requires the listener to be a WebViewActivity; any other IWebPageView makes
        // this constructor throw ClassCastException.
        mActivity = (WebViewActivity) mIWebPageView;
    }

    /**
     * 加载进度的回调，当页面加载时通过我们的接口回调，显示当前进度
     *
     * @param view
     * @param newProgress
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mIWebPageView.startProgress(newProgress);
    }

    /**
     * 收到Title的回调
     *
     * @param view
     * @param title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooserImpl(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooserImplForAndroid5(filePathCallback);
        // Returning true tells WebView that this client now owns filePathCallback and will answer
        // it later, which one of the delivery methods does.
        return true;
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;


    /**
     * The callback is stored before launching so that deliverUploadMessage can answer it when the
     * activity result arrives. The chooser itself is built in takePhoto with request code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        takePhoto(FILECHOOSER_REQUEST_CODE);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "图片选择");
        takePhoto(FILECHOOSER_REQUEST_CODE_FOR_ANDROID_5);
    }

    public void deliverUploadMessage(Intent intent, int resultCode) {
        if (null == mUploadMessage)
            return;
        // A gallery pick carries its Uri in the intent data. A camera capture written to
        // EXTRA_OUTPUT usually returns none, so photoUri fills in. A cancel or missing result
        // hands null to the page.
        Uri result = intent == null ? null : intent.getData();
        if (result == null) {
            result = photoUri;
        }
        mUploadMessage.onReceiveValue(result == null || resultCode != Activity.RESULT_OK ? null : result);
        // Clearing both fields makes a repeated delivery a no-op and stops an old photo Uri from
        // answering a later request.
        mUploadMessage = null;
        photoUri = null;
    }

    public void deliverUploadMessageForAndroid5(Intent intent, int resultCode) {
        if (null == mUploadMessageForAndroid5)
            return;
        Uri result = intent == null ? null : intent.getData();
        if (result == null) {
            result = photoUri;
        }
        // An empty array, not null, is sent when nothing was picked or the result was not
        // RESULT_OK.
        if (result != null && resultCode == Activity.RESULT_OK) {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
        } else {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
        }
        mUploadMessageForAndroid5 = null;
        photoUri = null;
    }

    /**
     * The activity must use these codes to route onActivityResult to the matching delivery method.
     * They are static but not final, so reassigning them changes that routing.
     */
    public static int FILECHOOSER_REQUEST_CODE = 1;
    public static int FILECHOOSER_REQUEST_CODE_FOR_ANDROID_5 = 2;

    //拍照保存地址
    private Uri photoUri;

    private void takePhoto(int requestCode) {
        try {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Photos go to <external storage>/<package name>/camera/<current millis>.jpg, and the
            // millisecond timestamp keeps each capture's file name distinct.
            String cameraPath = savePath + "/" + PackageUtils.getAppPackageName(mActivity) + "/camera" + "/";
            File dirFile;
            File file = null;
            // 判断存储卡是否可以用，可用进行存储
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dirFile = new File(cameraPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                file = new File(cameraPath + System.currentTimeMillis() + ".jpg");
            }
            if (file != null) {
                photoUri = Uri.fromFile(file);
            }

            List<Intent> cameraIntents = new ArrayList<>();
            PackageManager packageManager = mActivity.getPackageManager();
            // One explicit intent is built per camera activity found, each pointing at the same
            // output Uri. The chooser lists them beside gallery apps through
            // EXTRA_INITIAL_INTENTS.
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(takePhotoIntent, 0);
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(takePhotoIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntents.add(intent);
            }
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent iChooser = Intent.createChooser(i, "选择操作");
            iChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            // The request code chosen by the caller is what tells the activity which delivery
            // method to invoke.
            mActivity.startActivityForResult(iChooser, requestCode);
        } catch (Exception e) {
            // Nothing was opened: the pending callback is answered as cancelled, so the page's
            // file input does not wait forever.
            if (requestCode == FILECHOOSER_REQUEST_CODE) {
                deliverUploadMessage(null, Activity.RESULT_CANCELED);
            } else {
                deliverUploadMessageForAndroid5(null, Activity.RESULT_CANCELED);
            }
        }
    }
}
