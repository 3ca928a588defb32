/*
 * Routes WebView navigation: http and https links load inside the view, and any other scheme is
 * handed to the system as ACTION_VIEW. It also hides the progress bar when a page finishes without
 * network and calls addJsListener after every finished page. Pages with a 404 error get their body
 * replaced with a message, any SSL error cancels the load, and the initial scale is reset after a
 * large zoom jump.
 */
package com.garretia.qdg_oil.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebviewClient是辅助WebView处理各种通知、请求事件，
 */

public class MyWebViewClient extends WebViewClient {

    private WebViewActivity mActivity;
    //接口对象声明
    private IWebPageView mIWebPageView;

    public MyWebViewClient(IWebPageView iWebPageView) {
        mIWebPageView = iWebPageView;
        // As in MyWebChromeClient, the listener must actually be a WebViewActivity or this cast
        // throws.
        this.mActivity = (WebViewActivity) mIWebPageView;
    }

    /**
     * 点击网页里面的链接时的回调
     *
     * @param view
     * @param url
     * @return 返回true时非http(s)链接交给系统处理，返回false时在WebView内加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String http = "http:";
        String https = "https:";
        // The prefix test is case-sensitive. Schemes such as tel: or mailto: go to startActivity,
        // and so would an upper-case "HTTP:".
        if (!url.startsWith(http) && !url.startsWith(https)) {
            startActivity(url);
            return true;
        }
        return false;
    }

    /**
     * 页面加载结束时的回调
     *
     * @param view
     * @param url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (!CheckNetwork.isNetworkConnected(mActivity)) {
            //  加载失败
            mIWebPageView.hindProgressBar();
        }
        //  添加JS监听
        mIWebPageView.addJsListener();
        super.onPageFinished(view, url);
    }

    /**
     * 加载错误的回调 ，这里会在webView加载错误的时候触发
     *
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only an errorCode of exactly 404 triggers the replacement text; every other error code
        // leaves the page as WebView shows it.
        if (errorCode == 404) {
            view.loadUrl("javascript:document.body.innerHTML=" + "\""
                    + "Page NO FOUND！" + "\"");
        }
    }

    /**
     * SSL验证时回调
     *
     * @param view
     * @param handler
     * @param error
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load on any certificate error, so such pages never display.
        handler.cancel(); // 证书校验失败时不继续加载
    }

    @Override
    /**
     * @param view webview
     * @param oldScale 变化前的缩放比例
     * @param newScale 变化后的缩放比例
     */
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // Only a jump of more than 7 in scale is corrected. For example, going from 1 to 9 sets
        // the initial scale to (1/9)*100 = 11 percent.
        if (newScale - oldScale > 7) {
            view.setInitialScale((int) ((oldScale / newScale) * 100));
        }
    }

    /**
     * 系统其他事件
     *
     * @param url
     */
    private void startActivity(String url) {
        // If no app handles the scheme, the exception is swallowed and the tap does nothing, even
        // though shouldOverrideUrlLoading has already returned true. FLAG_ACTIVITY_NEW_TASK lets
        // the external app start in its own task.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
