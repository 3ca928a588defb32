// Stand-in for the okhttputils library: the answer to a request, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    // 上传进度（0~1），默认不处理
    public void inProgress(float progress, long total, int id) {
    }

    // 在网络线程把响应转成 T
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
