/*
 * Lets a single request override the client's connect and read timeouts through two private
 * headers, which are stripped before the request leaves the client.
 */
package com.wellevia.global.base.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {

    private static final String CONNECT_TIMEOUT_HEADER = "connect_timeout";
    private static final String READ_TIMEOUT_HEADER = "read_timeout";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 获取默认的超时时间（来自OkHttpClient的配置）
        int defaultConnectTimeout = chain.connectTimeoutMillis();
        int defaultReadTimeout = chain.readTimeoutMillis();

        // 从请求头中读取自定义的超时时间
        String connectTimeoutStr = request.header(CONNECT_TIMEOUT_HEADER);
        // Values are milliseconds: a connect_timeout header of 5000 gives a 5 s connect timeout
        // for this call only, while a missing or empty header keeps the client default. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of intercept.
        String readTimeoutStr = request.header(READ_TIMEOUT_HEADER);

        // 解析自定义超时时间，如果没有设置则使用默认值
        int connectTimeout = !TextUtils.isEmpty(connectTimeoutStr)
                ? Integer.parseInt(connectTimeoutStr)
                : defaultConnectTimeout;

        int readTimeout = !TextUtils.isEmpty(readTimeoutStr)
                ? Integer.parseInt(readTimeoutStr)
                : defaultReadTimeout;

        // 构建新的请求，移除自定义超时头（避免发送到服务器）
        Request.Builder newRequestBuilder = request.newBuilder();
        // Both headers are removed even when absent, so they are never sent to the server.
        newRequestBuilder.removeHeader(CONNECT_TIMEOUT_HEADER);
        newRequestBuilder.removeHeader(READ_TIMEOUT_HEADER);

        // 使用自定义超时时间继续请求
        return chain
                .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .proceed(newRequestBuilder.build());
    }
}
