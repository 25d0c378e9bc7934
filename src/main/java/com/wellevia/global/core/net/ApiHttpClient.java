/*
 * Process-wide API client built lazily with double-checked locking. It points the shared ApiClient
 * base at the SDK domain and supplies an OkHttp builder with base-URL and client-data
 * interceptors, a call event listener, and 10-second connect and read timeouts.
 */
package com.wellevia.global.core.net;

import com.wellevia.global.base.net.ApiClient;
import com.wellevia.global.core.net.interceptor.BuildBaseUrlInterceptor;
import com.wellevia.global.core.net.interceptor.CallEventListener;
import com.wellevia.global.core.net.interceptor.ClientDataInterceptor;
import com.wellevia.global.core.utils.DomainUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiHttpClient extends ApiClient {
    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed; the
     * double check relies on this.
     */
    private static volatile ApiHttpClient instance;

    private ApiHttpClient() {
    }

    public static ApiHttpClient getInstance() {
        if (instance == null) {
            synchronized (ApiHttpClient.class) {
                if (instance == null) {
                    instance = new ApiHttpClient();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getBaseUrl() {
        // Returns whatever DomainUtils holds at the time of the call.
        return DomainUtils.getSdkDomain();
    }

    @Override
    protected OkHttpClient.Builder createClientBuilder() {
        // OkHttp runs application interceptors in the order added, so BuildBaseUrlInterceptor sees
        // each request before ClientDataInterceptor; a builder is returned, not a built client.
        return new OkHttpClient.Builder()
                .addInterceptor(new BuildBaseUrlInterceptor())
                .addInterceptor(new ClientDataInterceptor())
                .eventListenerFactory(CallEventListener.FACTORY)
                .connectTimeout(ApiConstants.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstants.READ_TIME_OUT, TimeUnit.MILLISECONDS);
    }
}
