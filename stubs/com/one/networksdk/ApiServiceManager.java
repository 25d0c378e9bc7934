/*
 * Stand-in for the network library com.one.networksdk (not served): ApiServiceManager hands each
 * service interface on to Retrofit over one OkHttp client, replies parsed with Gson. Services call
 * full URLs (@Url), or paths against the base a request names in its change_base_url header; a
 * @Timeout on the interface sets the connect, read and write timeouts (ms) of its calls; a
 * ProgressListener passed as the request's @Tag hears how much of the response body was read.
 * init is optional: without it the defaults (debug off) hold.
 */
package com.one.networksdk;

import android.content.Context;

import com.one.networksdk.annotations.Timeout;
import com.one.networksdk.progress.ProgressListener;
import com.one.networksdk.utils.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceManager {

    private static final String TAG = "ApiServiceManager";
    /** Header naming the base URL (scheme, host, port and path prefix) a relative call goes to. */
    private static final String BASE_URL_HEADER = "change_base_url";
    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private InitConfig config = new InitConfig.Builder().build();
    private OkHttpClient client;

    public static ApiServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, InitConfig config) {
        this.config = config;
        Logger.setDebug(config.isDebugMode());
        client = null;
        services.clear();
    }

    /** The Retrofit implementation of service, made once per interface. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainService(Class<T> service) {
        Object made = services.get(service);
        if (made == null) {
            if (client == null) {
                client = new OkHttpClient.Builder().addInterceptor(this::intercept).build();
            }
            OkHttpClient.Builder builder = client.newBuilder();
            Timeout timeout = service.getAnnotation(Timeout.class);
            if (timeout != null && timeout.value().length >= 3) {
                builder.connectTimeout(timeout.value()[0], TimeUnit.MILLISECONDS)
                        .readTimeout(timeout.value()[1], TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout.value()[2], TimeUnit.MILLISECONDS);
            }
            made = new Retrofit.Builder().baseUrl("http://localhost/").client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(service);
            services.put(service, made);
        }
        return (T) made;
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String base = request.header(BASE_URL_HEADER);
        HttpUrl target = base == null ? null : HttpUrl.parse(base);
        if (base != null) {
            Request.Builder builder = request.newBuilder().removeHeader(BASE_URL_HEADER);
            if (target != null) {
                String prefix = target.encodedPath().endsWith("/")
                        ? target.encodedPath().substring(0, target.encodedPath().length() - 1) : target.encodedPath();
                builder.url(target.newBuilder().encodedPath(prefix + request.url().encodedPath())
                        .encodedQuery(request.url().encodedQuery()).build());
            }
            request = builder.build();
        }
        if (config.isDebugMode()) {
            Logger.d(TAG, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        ProgressListener listener = request.tag(ProgressListener.class);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    /** A response body that tells the listener the bytes read so far and the length (-1 when unknown). */
    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;

                    @Override
                    public long read(Buffer sink, long count) throws IOException {
                        long n = super.read(sink, count);
                        if (n > 0) {
                            read += n;
                            listener.onProgress(read, body.contentLength());
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
