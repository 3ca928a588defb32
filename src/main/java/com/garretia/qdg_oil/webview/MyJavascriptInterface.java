/*
 * Object exposed to page JavaScript. Each of its two annotated methods closes the hosting
 * Activity, and one of them first sets result code 8880 for the caller's onActivityResult. WebView
 * calls these methods on its own background thread, not the UI thread.
 */
package com.garretia.qdg_oil.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JS交互管理者
 */

public class MyJavascriptInterface {

    private Activity context;

    MyJavascriptInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void toBack() {
        try {
            context.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toBackRefresh() {
        try {
            // The result must be set before finish(), or the caller does not receive it.
            context.setResult(8880);
            context.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
