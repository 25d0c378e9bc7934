/*
 * Holds the single Retrofit setup for the gateway. build makes an OkHttp client with the logging
 * interceptor and 25-second connect and read timeouts and binds it to the domain from the platform
 * cache, with Gson parsing and RxJava2 call adaptation. getApiService builds it at the first
 * request (after init) or when the domain has changed, and lazily creates the shared OrderApi.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.MemoryCachePlatform;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    private static volatile OrderApi apiService;

    private static final String TAG = "NetworkRequestManager---";

    private static final int CONNECT_TIMEOUT_SECONDS = 25;

    private static final int READ_TIMEOUT_SECONDS = 25;

    /**
     * The domain the current Retrofit was built for; getApiService rebuilds when init has set
     * another one.
     */
    private static String baseUrl;

    private static void build(String domain) {
        // build client
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new LoggingInterceptor())
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // The base URL is the domain cached by init, read at the first request after it.
        retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        baseUrl = domain;
        apiService = null;
    }

    public static OrderApi getApiService() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check stops two threads from each creating a service.
        String domain = MemoryCachePlatform.getInstance().getDomain();
        OrderApi service = apiService;
        if (service == null || !domain.equals(baseUrl)) {
            synchronized (OrderApi.class) {
                if (!domain.equals(baseUrl)) {
                    build(domain);
                }
                if (apiService == null) {
                    apiService = retrofit.create(OrderApi.class);
                }
                service = apiService;
            }
        }
        return service;
    }

}
