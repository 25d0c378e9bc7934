/*
 * OkHttp interceptor that writes a debug log of each request and response, and aborts the call
 * with NetworkDisconnectedException when the device reports no network. It logs a copy of the
 * request body and a clone of the buffered response body, so the response returned to the caller
 * stays unread. Headers are logged both raw and after Base64Utils.urlDecode.
 */
package com.wellevia.global.base.net.interceptor;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.net.exception.NetworkDisconnectedException;
import com.wellevia.global.base.utils.Base64Utils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.UrlUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * okhttp的日志拦截器
 * 输出url，请求及返回参数
 */
public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTimeNano = System.nanoTime(); // 纳秒计时
        //请求
        Request request = chain.request();
        //请求参数
        String paramsStr = "GET";
        // Only a POST with a body has its parameters read; every other request logs the
        // placeholder GET. writeTo copies the body into a local Buffer, and the charset comes from
        // the content type, falling back to UTF-8 when it names none.
        if ("POST".equals(request.method()) && request.body() != null) {
            Buffer buffer = new Buffer();
            RequestBody requestBody = request.body();
            request.body().writeTo(buffer);

            Charset charset = Charset.forName("UTF-8");
            MediaType type = requestBody.contentType();
            if (type != null) {
                charset = type.charset(UTF_8_CHARSET);
            }

            if (charset != null) {
                paramsStr = buffer.readString(charset);
            }
        }

        //所有请求参数
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("------request log------");
        logBuilder.append("\nurl->  ").append(request.url().toString());
        logBuilder.append("\nconnectTimeout->  ").append(Integer.toString(chain.connectTimeoutMillis()));
        logBuilder.append("\nreadTimeout->  ").append(Integer.toString(chain.readTimeoutMillis()));
        // Splits form-encoded parameters onto separate lines, e.g. a=1&b=2 is logged as two
        // paramsStr lines.
        logBuilder.append("\nparamsStr->  ").append(paramsStr.replace("&", "\nparamsStr->  "));
        logBuilder.append("\n\nrequest headers->  \n").append(request.headers().toString());
        logBuilder.append("\n\nrequest headers decode->  \n").append(Base64Utils.urlDecode(request.headers().toString()));
        LogUtil.logDebug(logBuilder.toString());

        // The check runs after the request has been logged, so an offline attempt still appears in
        // the log, but chain.proceed is never reached and no connection is made.
        if (!UrlUtil.isNetworkAvailable(AppContextHolder.getContext())){
            throw new NetworkDisconnectedException("network is disabled");
        }

        Response response = chain.proceed(request);
        long endTimeNano = System.nanoTime();

        // 拼接响应日志
        StringBuilder respLogBuilder = new StringBuilder();
        respLogBuilder.append("------response log------");
        // Only GET and POST responses are logged; other methods return with no response log.
        if ("get".equalsIgnoreCase(request.method()) || "post".equalsIgnoreCase(request.method())) {
            if (response.body() != null) {
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Loads the whole body into the source's buffer; reading a clone of that buffer
                // below keeps the original bytes for whoever consumes the response later.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                //获取content的压缩类型
                String encoding = response.header("Content-Encoding");

                Buffer clone;
                // A gzip body is decompressed from a clone into a fresh Buffer; otherwise the
                // clone is read as is, and either way it is decoded as UTF-8 and pretty-printed as
                // JSON only for code 200.
                if ("gzip".equalsIgnoreCase(encoding) && HttpHeaders.hasBody(response)) {
                    //content使用gzip压缩
                    GzipSource gzippedResponseBody;
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    clone = new Buffer();
                    try {
                        clone.writeAll(gzippedResponseBody);
                    } finally {
                        gzippedResponseBody.close();
                    }
                } else {
                    //content没有被压缩
                    clone = buffer.clone();
                }

                String respBody = clone.readString(UTF_8_CHARSET);
                // 格式化JSON响应（如果是200状态）
                String formattedRespBody = (response.code() == 200) ?
                        JsonUtil.prettyJson(respBody) : respBody;

                respLogBuilder.append("\nurl->  ").append(request.url().toString());
                respLogBuilder.append("\nnetwork code->  ").append(response.code());
                // The start stamp is taken on entry, so the time includes request logging and the
                // network check; e.g. 12,345,678 ns formats as 12.3ms.
                respLogBuilder.append("\ntime->  ").append(
                        String.format(Locale.getDefault(), "%.1fms", (endTimeNano - startTimeNano) / 1e6));
                respLogBuilder.append("\n\nresponse headers->  \n").append(response.headers().toString());
                respLogBuilder.append("\n\nresponse headers decode->  \n").append(Base64Utils.urlDecode(response.headers().toString()));
                respLogBuilder.append("\nresponse body->  \n").append(formattedRespBody);

                LogUtil.logDebug(respLogBuilder.toString());
            }
        }
        return response;
    }
}
