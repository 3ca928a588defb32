/*
 * Base for the app's activities. It locks them to portrait with the keyboard hidden, records the
 * most recently resumed activity in a static field and with AppManager, builds a custom action
 * bar, and wraps GET and POST requests and file downloads. sendGetRequest and sendPostRequest call
 * the listener's onStart at once, then parse the reply into a ResponseBean and either report a
 * failure, send the user to log in again, or pass the bean to onSuccess. downloadFile saves a
 * URL's body into the downloads folder that FileUtils gives and reports the result on the UI
 * thread.
 */
package com.garretia.qdg_oil.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.utils.AppManager;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 基类
 */
public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Compared with the runtime class name in onCreate, so only that exact class keeps its default
     * action bar setup.
     */
    public static final String LOGIN_ACTIVITY = "com.garretia.qdg_oil.activity.LoginActivity";

    /**
     * Set on every onResume and used as the Context for request error texts and log tags, and as
     * the activity the back button finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private static FragmentActivity currentActivity;

    /**
     * These three fields stay null until setActionBar runs with an action bar present.
     */
    public ImageButton leftImgButton;
    public ImageButton rightImgButton;
    public TextView rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 防止弹出键盘都自动弹出软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // getClass() gives the concrete subclass, so every activity except the login one gets the
        // up arrow without the home icon.
        if (!LOGIN_ACTIVITY.equals(this.getClass().getName()) && null != this.getSupportActionBar()) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites the static field, so it always names the activity resumed last.
        currentActivity = this;
        AppManager.getAppManager().addActivity(currentActivity);
    }

    /**
     * Only exactly one extra value is read: setActionBar("t", true) hides the back button, while
     * setActionBar("t") or a call with two extra values keeps it.
     */
    public void setActionBar(String title, boolean... hideBackButton) {
        boolean hideLeftImgBtn = false;
        if (hideBackButton.length == 1) {
            hideLeftImgBtn = hideBackButton[0];
        }

        ActionBar actionBar = BaseActivity.this.getSupportActionBar();
        if (null != actionBar) {
            // The default up arrow and title are turned off so that only the custom layout below
            // shows.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
            actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle);
            actionBarTitle.setText(title);

            leftImgButton = (ImageButton) actionBarView.findViewById(R.id.leftImgView);
            if (!hideLeftImgBtn) {
                leftImgButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity that onResume recorded as current.
                        currentActivity.finish();
                    }
                });
            } else {
                leftImgButton.setVisibility(View.GONE);
            }

            rightImgButton = (ImageButton) actionBarView.findViewById(R.id.rightImgView);
            rightTextView = (TextView) actionBarView.findViewById(R.id.rightTextView);
        }
    }

    public static FragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * get请求
     *
     * @param checkLogin 是否需要校验登录状态
     */
    public void sendGetRequest(String url, final Map<String, String> params, final HttpListener listener, final boolean checkLogin, boolean... dataOptional) {
        if (null != listener) {
            listener.onStart();
        }
        // Passing any extra value, even false, makes data optional: sendGetRequest(url, p, l,
        // true) requires data, while sendGetRequest(url, p, l, true, false) sets needData to
        // false.
        final boolean needData = dataOptional.length == 0;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != listener) {
                            // HttpUtil turns the exception into a message for the user; the log
                            // line after it keeps the raw exception text.
                            String errorMsg = HttpUtil.getErrorMsg(currentActivity, e);
                            listener.onFailure(errorMsg);
                            DebugUtil.error("onError：" + currentActivity.getClass().getName(), e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            DebugUtil.error("onResponse：" + currentActivity.getClass().getName(), response + "");
                            // A parse that returns null and one that throws both end in onFailure,
                            // through this check or through the catch below.
                            ResponseBean resultObj = JsonUtils.fromJson(response, ResponseBean.class);
                            if (StringUtils.isEmpty(response) || resultObj == null) {
                                if (null != listener) {
                                    listener.onFailure("返回数据异常,请检查网络是否畅通");
                                }
                            } else {
                                // An expired login is reported to the listener first; only then is
                                // the login screen started and every activity AppManager tracks
                                // finished.
                                if (checkLogin && resultObj.login == false) {//如果用户登录信息超期，要求用户重新登录
                                    String message = BaseActivity.this.getString(R.string.login_timeout);
                                    if (null != listener) {
                                        listener.onFailure(message);
                                    }
                                    Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
                                    BaseActivity.this.startActivity(loginIntent);
                                    AppManager.getAppManager().finishAllActivity();
                                } else if (needData && resultObj.data == null) {
                                    if (null != listener) {
                                        listener.onFailure("返回数据异常,请检查网络是否畅通");
                                    }
                                } else {
                                    if (null != listener) {
                                        listener.onSuccess(resultObj);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A reply that fails while being handled is reported as a failure.
                            if (null != listener) {
                                // The catch also covers exceptions thrown by the listener's own
                                // onSuccess, in which case onFailure follows the onSuccess call.
                                listener.onFailure("返回数据异常,请检查网络是否畅通");
                            }
                        }
                    }
                });
    }

    /**
     * post请求方式
     *
     * @param checkLogin 是否需要校验登录状态
     */
    public void sendPostRequest(String url, final Map<String, String> params, final HttpListener listener, final boolean checkLogin, boolean... dataOptional) {
        if (null != listener) {
            listener.onStart();
        }
        final boolean needData = dataOptional.length == 0;//needData为false表示不需要返回data数据
        // Same reply handling as sendGetRequest; only the request is built with post() instead of
        // get().
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != listener) {
                            String errorMsg = HttpUtil.getErrorMsg(currentActivity, e);
                            listener.onFailure(errorMsg);
                            DebugUtil.error("onError：" + currentActivity.getClass().getName(), e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            DebugUtil.error("onResponse：" + currentActivity.getClass().getName(), response + "");
                            ResponseBean resultObj = JsonUtils.fromJson(response, ResponseBean.class);
                            if (StringUtils.isEmpty(response) || resultObj == null) {
                                if (null != listener) {
                                    listener.onFailure("返回数据异常,请检查网络是否畅通");
                                }
                            } else {
                                if (checkLogin && resultObj.login == false) {//如果用户登录信息超期，要求用户重新登录
                                    String message = BaseActivity.this.getString(R.string.login_timeout);
                                    if (null != listener) {
                                        listener.onFailure(message);
                                    }
                                    Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
                                    BaseActivity.this.startActivity(loginIntent);
                                    AppManager.getAppManager().finishAllActivity();
                                } else if (needData && resultObj.data == null) {
                                    if (null != listener) {
                                        listener.onFailure("返回数据异常,请检查网络是否畅通");
                                    }
                                } else {
                                    if (null != listener) {
                                        listener.onSuccess(resultObj);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A reply that fails while being handled is reported as a failure.
                            if (null != listener) {
                                listener.onFailure("返回数据异常,请检查网络是否畅通");
                            }
                        }
                    }
                });
    }

    public void downloadFile(final Context context, final String downUrl) {
        // Only URLs starting with "http" pass, which also covers "https".
        if (StringUtils.isEmpty(downUrl) || !downUrl.startsWith("http")) {
            UIHelp.showMessage(context, "下载链接不正确");
            return;
        }
        // The dialog is shown before the request starts and is dismissed on both the failure path
        // and the finally block of the response path.
        final LoadingDialog dialog = new LoadingDialog(context, "下载中...");
        dialog.show();
        Request request = new Request.Builder()
                .url(downUrl)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the callbacks on a background thread, which is why each message is posted
        // back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                DebugUtil.error("downloadFile下载失败==" + e.getMessage());
                dialog.dismiss();
                BaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIHelp.showMessage(context, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // An error status (404, 500 ...) is a failed download, not a file to save.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    //获取文件存储路径
                    String filePath = FileUtils.getFilePath(context, Environment.DIRECTORY_DOWNLOADS, null);
                    File parent = new File(filePath);
                    // The download folder is created if it is missing, since opening the file sink
                    // needs its parent folder.
                    if (!parent.exists() || !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    sink = Okio.buffer(Okio.sink(new File(filePath, downUrl.substring(downUrl.lastIndexOf("/") + 1))));
                    BufferedSource source = response.body().source();
                    // writeAll copies the whole body from the network source into the file.
                    sink.writeAll(source);
                    sink.close();
                    BaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelp.showMessage(context, "已保存到手机存储/" + Environment.DIRECTORY_DOWNLOADS);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    DebugUtil.error("downloadFile下载失败===" + e.getMessage());
                    BaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelp.showMessage(context, "下载失败");
                        }
                    });
                } finally {
                    // Runs on success and on every caught failure, so the response is released and
                    // the dialog closed either way.
                    response.close();
                    if (null != sink) {
                        sink.close();
                    }
                    dialog.dismiss();
                }
            }
        });
    }
}
