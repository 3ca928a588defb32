/*
 * Shows a notice in a centred window 90% of the display wide and 75% high. The notice arrives in
 * the starting Intent as a SafeNotice under "SafeNoticeInfo", and its title, scrollable text and a
 * page in a WebView are displayed. The back key is swallowed and touches outside the window are
 * ignored, so the confirm button is the only way out. Confirming needs the checkbox to be ticked;
 * it then posts READED_MSG on the default EventBus and finishes. A CountDown4 built with the
 * confirm button starts when the screen opens and is cancelled when the screen is destroyed.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.SafeNotice;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.CountDown4;
import com.garretia.qdg_oil.views.UIHelp;

import org.greenrobot.eventbus.EventBus;

public class AcceptOrderNoticeActivity extends BaseActivity {
    /**
     * Posted as the event object itself on the default EventBus after a confirm with the box
     * ticked, so a subscriber taking a String receives it.
     */
    public static final String READED_MSG = "Read_AcceptOrderNotice";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.cb)
    CheckBox mCb;
    /**
     * Assigned in onCreate and cancelled in onDestroy; the null check there covers destruction
     * before onCreate assigned it.
     */
    private CountDown4 mCountDown4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_order_notice);
        // Binding has to come before CountDown4 receives btnConfirm and before any view field is
        // read below, because the fields are null until then.
        ButterKnife.bind(this);
        mCountDown4 = new CountDown4(btnConfirm, 11L, 1L);
        setWindowAttr();
        // Together with onKeyDown swallowing the back key, this keeps the window open until
        // confirm succeeds.
        this.setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        // The starting Intent must carry a SafeNotice under this key, because its fields are read
        // directly below.
        SafeNotice info = (SafeNotice) intent.getSerializableExtra("SafeNoticeInfo");
        // An empty title leaves whatever text the layout gives tv_title, but the content is set in
        // every case, through StringUtils.valueOf.
        if (StringUtils.isNotEmpty(info.title)) {
            mTvTitle.setText(StringUtils.valueOf(info.title));
        }
        mTvContent.setText(StringUtils.valueOf(info.content));
        //获取WebSettings对象
        initWebView();
        mWebView.loadUrl(info.url);
        //设置可滚动
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Started last, after every view has been filled.
        mCountDown4.start();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);                  // 保存表单数据
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);           //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);          //隐藏原生的缩放控件
        webSettings.setAppCacheEnabled(false);              //应用缓存api
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设定缓存模式
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        mWebView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);             // 支持js
        webSettings.setBlockNetworkImage(false);            //加载网络图片
        webSettings.setDomStorageEnabled(true);             // 开启本地dom存储
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setSavePassword(false);                 // 关闭密码保存提醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许HTTPS页面加载HTTP图片等被动内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);//设置页面字体的缩放百分比
        // Takes these named JavaScript interfaces off the WebView, which runs the loaded page with
        // JavaScript enabled.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private void setWindowAttr() {
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The cast truncates; for example, a 1080×1920 display gives a window of 972×1440.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
        p.alpha = 1.0f; // 不透明
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER); // 居中显示
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // With the box unticked, a message is shown, nothing is posted and the screen stays open.
        if (!mCb.isChecked()) {
            UIHelp.showMessage(this, "请阅读告知内容后勾选同意框");
            return;
        }
        EventBus.getDefault().post(READED_MSG);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//处理返回键不退出activity
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown4 != null) {
            mCountDown4.cancel();
        }
    }
}
