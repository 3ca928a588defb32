/*
 * Wraps a GET call made through OkHttpUtils and turns its result into one HttpListener callback:
 * onStart before the request, then onFailure with a readable message or onSuccess with the parsed
 * ResponseBean. sendGetRequest parses the body and checks it in a fixed order (empty or
 * unparseable, expired login, missing data), reporting the first case that applies. getErrorMsg
 * maps a transport exception to a message. onSuccess is also reached when the bean reports no
 * success, so callers check its success flag themselves.
 */
package com.garretia.qdg_oil.http;

import android.content.Context;
import android.content.Intent;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.LoginActivity;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.utils.AppManager;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.NetUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class HttpUtil {

    /**
     * Get请求
     *
     * @param context
     * @param url
     * @param params
     * @param listener
     * @param login      是否利用登录标记进行判断
     * @param isNeedData 不传时要求返回真实数据，传入任意值则允许data为空
     */
    public static void sendGetRequest(final Context context, String url, Map<String, String> params, final HttpListener listener, final boolean login, boolean... isNeedData) {
        // A null listener is allowed: the request is still sent and every notification is skipped.
        if (listener != null) {
            listener.onStart();
        }
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (listener != null) {
                    String errorMsg = getErrorMsg(context, e);
                    listener.onFailure(errorMsg);
                    DebugUtil.error("onError：" + context, e.getMessage() + "");
                }
            }

            @Override
            public void onResponse(String response, int i) {
                // Set once a branch below is reached: each tells the listener once, so an
                // exception after that (the listener's own) is not reported to it again.
                boolean told = false;
                try {
                    DebugUtil.error("onResponse：" + context, response + "");
                    // JsonUtils returns null for a body it cannot parse; the check below reports it.
                    ResponseBean responseBean = JsonUtils.fromJson(response, ResponseBean.class);
                    told = true;
                    //response字段为空或解析后的bean字段为空
                    if (StringUtils.isEmpty(response) || responseBean == null) {
                        String errorMsg = "返回数据异常,请检查网络是否畅通";
                        if (listener != null) {
                            listener.onFailure(errorMsg);
                        }
                        //登录过期
                    } else if (login && !responseBean.login) {
                        // Only when the caller asked for the login check: a bean whose login flag
                        // is false reports the timeout even if data is present, then opens
                        // LoginActivity and finishes the app's activities.
                        String errorMsg = context.getString(R.string.login_timeout);
                        if (listener != null) {
                            listener.onFailure(errorMsg);
                        }
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    } else if (isNeedData.length == 0 && responseBean.data == null) {
                        // With no isNeedData argument a null data field fails here. Passing any
                        // value, e.g. sendGetRequest(ctx, url, p, l, true, true), lets a bean with
                        // null data reach onSuccess.
                        String errorMsg = "返回数据异常,请检查网络是否畅通";
                        if (listener != null) {
                            listener.onFailure(errorMsg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(responseBean);
                        }
                    }
                } catch (Exception e) {
                    // 处理返回数据出错，按失败通知，不当作成功；监听器已收到通知时只记录
                    DebugUtil.error("onResponse：" + context, e + "");
                    if (listener != null && !told) {
                        listener.onFailure("返回数据异常,请检查网络是否畅通");
                    }
                }
            }
        });
    }

    public static String getErrorMsg(Context context, Exception e) {
        // The checks run in order and the first match wins: no network beats any message, and a
        // message containing both "500" and "404" gets the 500 text. If the network is up but the
        // exception has no message, contains throws, the catch swallows it and this default is
        // returned.
        String msg = "未知错误";
        try {
            String error = e.getMessage();
            if (!NetUtils.isNetworkConnected(context)) {
                msg = "网络不可用，请检查网络设置";
            } else if (error.contains("500")) {
                msg = "服务器内部异常";
            } else if (error.contains("404")) {
                msg = "请求失败，错误代码<404>";
            } else if (error.contains("timeout") || error.contains("after")) {
                msg = "网络请求超时";
            } else {
                msg = "网络请求失败";
            }
        } catch (Exception ignored) {

        }
        return msg;
    }
}
