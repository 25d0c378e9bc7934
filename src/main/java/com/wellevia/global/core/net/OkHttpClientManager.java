/*
 * Keeps one process-wide OkHttpClient, with a logging interceptor, and creates calls from it.
 */
package com.wellevia.global.core.net;

import com.wellevia.global.base.net.interceptor.LoggingInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttpClient管理器
 */
public class OkHttpClientManager {
    private OkHttpClient okHttpClient;

    /**
     * The holder class is initialized on the first getInstance call, so the manager and its client
     * are built lazily, and the JVM's class initialization makes that thread-safe.
     */
    private static final class OkHttpClientHolder {
        private static OkHttpClientManager instance = new OkHttpClientManager();
    }

    public static OkHttpClientManager getInstance() {
        return OkHttpClientHolder.instance;
    }


    private OkHttpClientManager() {
        createClient();
    }

    public Call newCall(Request request) {
        return okHttpClient.newCall(request);
    }

    private void createClient() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();
    }
}
