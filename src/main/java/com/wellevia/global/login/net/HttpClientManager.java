/*
 * Holds a single OkHttpClient with RequestInterceptor attached to all its requests, and makes Call
 * objects from it for the login module.
 */
package com.wellevia.global.login.net;

import com.wellevia.global.base.net.interceptor.RequestInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientManager {
    private OkHttpClient client;

    private HttpClientManager() {
        initClient();
    }

    /**
     * The holder class is initialized on the first getInstance, so the client is built lazily and
     * exactly once.
     */
    private static final class SingletonHolder {
        private static HttpClientManager instance = new HttpClientManager();
    }

    public static HttpClientManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The returned Call has not been executed; the caller must execute or enqueue it.
     */
    public Call call(Request request) {
        return client.newCall(request);
    }

    private void initClient() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .build();
    }
}
