// Stands in for OkGo 3.x GetRequest/PostRequest: form params, tag, and execute() through OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.FormBody;

public class Request<T> {
    private final String url;
    private final boolean post;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public Request(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public Request<T> params(String key, String value) {
        form.add(key, value == null ? "" : value);
        return this;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url).tag(tag);
        // GET params are dropped here, while OkGo appends them to the URL's query.
        if (post) b.post(form.build());
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().newCall(b.build()).enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call call, IOException e) {
                deliver(new Response<T>(null, e));
            }

            @Override public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> res;
                try (okhttp3.Response r = raw) {
                    res = r.isSuccessful() ? new Response<>(callback.convertResponse(r), null)
                            : new Response<T>(null, new IOException("HTTP " + r.code() + " " + r.message()));
                } catch (Throwable e) {
                    res = new Response<>(null, e);
                }
                deliver(res);
            }

            private void deliver(final Response<T> res) {
                main.post(() -> {
                    if (res.isSuccessful()) callback.onSuccess(res);
                    else callback.onError(res);
                    callback.onFinish();
                });
            }
        });
    }
}
