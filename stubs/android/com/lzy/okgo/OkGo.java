// Stands in for OkGo 3.x (com.lzy.okgo.OkGo): holds the OkHttpClient and starts GET/POST requests.
package com.lzy.okgo;

import android.app.Application;
import com.lzy.okgo.request.Request;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private OkHttpClient client;

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    /**
     * Ignores the Application, which OkGo's init keeps as its context.
     */
    public OkGo init(Application app) { return this; }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static <T> Request<T> get(String url) { return new Request<>(url, false); }

    public static <T> Request<T> post(String url) { return new Request<>(url, true); }
}
