package com.garretia.qdg_oil.webview;

/**
 * 定义Web页面的行为规范接口
 */

public interface IWebPageView {
    /**
     * 显示webView
     */
    void showWebView();

    /**
     * 隐藏webView
     */
    void hindWebView();

    /**
     * 显示水平进度条方法
     */
    void startProgress(int progress);


    /**
     * 隐藏水平进度条
     */
    void hindProgressBar();

    /**
     * 添加JS监听
     */
    void addJsListener();
}
