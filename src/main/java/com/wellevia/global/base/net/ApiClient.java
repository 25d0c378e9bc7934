/*
 * Base for HTTP clients built on Retrofit with RxJava2 call adapters and Gson conversion. The
 * constructor asks the subclass for a base URL and an OkHttpClient.Builder, then builds the single
 * Retrofit instance that createService and changeBaseUrl share.
 */
package com.wellevia.global.base.net;

import com.wellevia.global.base.net.interceptor.LoggingInterceptor;
import com.wellevia.global.base.net.interceptor.TimeoutInterceptor;
import com.wellevia.global.base.utils.LogUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient {
    private Retrofit retrofit;

    public void init(String baseUrl, OkHttpClient.Builder httpClientBuilder) {
        // TimeoutInterceptor runs first, so LoggingInterceptor sees the request with the custom
        // timeout headers already removed and the adjusted timeouts on its chain.
        OkHttpClient httpClient = httpClientBuilder
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .build();

        // 注意：添加RxJava2CallAdapterFactory
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public <T> T createService(Class<T> reqServer) {
        return retrofit.create(reqServer);
    }

    /**
     * 切换服务器
     */
    public void changeBaseUrl(String baseUrl) {
        // newBuilder keeps the client and factories; services created earlier stay bound to the
        // old instance and URL, so they must be created again.
        retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        LogUtil.logDebug("切换域名：" + baseUrl);
    }

    /**
     * getBaseUrl and createClientBuilder run from this constructor, before subclass field
     * initializers, so they must not read the subclass's instance fields.
     */
    protected ApiClient() {
        initRetrofit();
    }

    private void initRetrofit() {
        init(getBaseUrl(), createClientBuilder());
    }

    protected abstract String getBaseUrl();

    protected abstract OkHttpClient.Builder createClientBuilder();
}
