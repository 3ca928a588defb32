package com.garretia.qdg_oil.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;

/**
 * 网页. Loads the Bundle extra "url"; the page may call android.toBack() or
 * android.toBackRefresh() (MyJavascriptInterface).
 */
public class WebViewActivity extends BaseActivity implements IWebPageView {

    private WebView webView;
    private ProgressBar mProgressBar;
    private MyWebChromeClient mWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setActionBar(getString(R.string.app_name));
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
        webView = (WebView) findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        // 网页需要JS和本地存储
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebChromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(new MyWebViewClient(this));
        // The interface must be there before the first load for that page to see it.
        addJsListener();
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindWebView() {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void startProgress(int progress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
        if (progress == 100) {
            hindProgressBar();
        }
    }

    @Override
    public void hindProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called again after each page finishes; adding under the same name replaces the object.
     */
    @Override
    public void addJsListener() {
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "android");
    }

    /**
     * Hands the picked or taken photo back to the page's file input.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == MyWebChromeClient.FILECHOOSER_REQUEST_CODE) {
            mWebChromeClient.deliverUploadMessage(intent, resultCode);
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_REQUEST_CODE_FOR_ANDROID_5) {
            mWebChromeClient.deliverUploadMessageForAndroid5(intent, resultCode);
        }
    }
}
