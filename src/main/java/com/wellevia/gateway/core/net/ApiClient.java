/*
 * Holds the single Retrofit setup for the gateway. A static block builds an OkHttp client with the
 * logging interceptor and 25-second connect and read timeouts. It binds that client to the domain
 * from the platform cache, with Gson parsing and RxJava2 call adaptation. getApiService then
 * lazily creates the shared OrderApi from it.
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

    static {
        // build client
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new LoggingInterceptor())
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // The base URL is read once, when the class first loads, so the domain must be cached
        // before any code touches ApiClient. Later changes to the domain are not picked up.
        retrofit = new Retrofit.Builder()
                .baseUrl(MemoryCachePlatform.getInstance().getDomain())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


    }

    public static OrderApi getApiService() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check stops two threads from each creating a service.
        if (apiService == null) {
            synchronized (OrderApi.class) {
                if (apiService == null) {
                    apiService = retrofit.create(OrderApi.class);
                }
            }
        }
        return apiService;
    }

}
