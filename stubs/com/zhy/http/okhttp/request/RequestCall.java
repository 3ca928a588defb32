// Stand-in for the okhttputils library: runs a built request on the client installed with
// OkHttpUtils.initClient and delivers its outcome to the Callback on the main thread. A body
// being sent reports its progress through Callback.inProgress; an HTTP error status goes to
// onError with the code in the exception's message.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    private final Request.Builder request;
    private final RequestBody body;
    /**
     * This is always 0 in this stub. In the library it is the value set with the builder's id(),
     * and it is handed back to every callback.
     */
    private final int id = 0;

    public RequestCall(Request.Builder request, RequestBody body) {
        this.request = request;
        this.body = body;
    }

    /**
     * A null callback throws here once the call completes. The library substitutes its default
     * do-nothing callback instead.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (body != null) {
            request.post(new CountingRequestBody(body, callback, id));
        }
        utils.getOkHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    // 统计已写出的字节数，在主线程回调上传进度
    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final int id;

        CountingRequestBody(RequestBody delegate, Callback<?> callback, int id) {
            this.delegate = delegate;
            this.callback = callback;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = written * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, id);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
