// Stands in for OkGo 3.x com.lzy.okgo.callback.AbsCallback: empty defaults for the optional hooks.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override public void onStart(Request<T> request) {}

    @Override public void onError(Response<T> response) {
        if (response != null && response.getException() != null) response.getException().printStackTrace();
    }

    @Override public void onFinish() {}
}
