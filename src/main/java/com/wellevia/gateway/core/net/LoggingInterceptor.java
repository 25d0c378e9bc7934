/*
 * OkHttp network interceptor that writes a debug log of each request and response without using up
 * either body. The request body is copied into a buffer and its form fields are printed one per
 * line. The response body is fully buffered through its source and only a copy is read, so the
 * caller still receives the whole body.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.utils.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {

        long startNs = System.nanoTime();
        Request request = chain.request();


        // Non-POST requests, and POSTs without a body, are logged with the literal GET in place of
        // the parameters.
        String paramsStr = "GET";
        if ("POST".equals(request.method()) && request.body() != null) {
            Buffer buffer = new Buffer();
            RequestBody requestBody = request.body();
            request.body().writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // A charset named in the content type takes priority; if it names none, UTF-8 is
                // used.
                charset = contentType.charset(UTF8);
            }
            if (charset != null) {
                paramsStr = buffer.readString(charset);
            }
        }

        StringBuilder requestLog = new StringBuilder("------request log------");
        requestLog.append("\nurl->  ").append(request.url().toString());
        requestLog.append("\nconnectTimeout->  ").append(Integer.toString(chain.connectTimeoutMillis()));
        requestLog.append("\nreadTimeout->  ").append(Integer.toString(chain.readTimeoutMillis()));
        // Each & becomes a new prefixed line before URL-decoding, so a=1&b=x%20y is logged as two
        // lines: a=1 and b=x y.
        requestLog.append("\nparamsStr->  ").append(URLDecoder.decode(paramsStr.replace("&", "\nparamsStr->  "), "UTF-8"));
        requestLog.append("\n\nrequest headers->  ").append("\n").append(request.headers().toString());

        LogUtils.logDebug(requestLog.toString());

        Response response = chain.proceed(request);

        // startNs was taken before the request log was built, so the measured time includes that
        // logging as well as the network call.
        long endNs = System.nanoTime();
        // Only GET and POST responses are logged; responses to other methods are returned
        // untouched.
        if (!"get".equalsIgnoreCase(request.method()) && !"post".equalsIgnoreCase(request.method())) {
            return response;
        }
        if (response.body() == null) {
            return response;
        }

        StringBuilder responseLog = new StringBuilder("------response log------");
        responseLog.append("\nurl->  ").append(request.url().toString());
        responseLog.append("\nnetwork code->  ").append(String.valueOf(response.code()));
        // Nanoseconds divided by 1e6 give milliseconds to one decimal place, so 12,345,678 ns
        // prints as 12.3ms.
        responseLog.append("\ntime->  ").append(String.format(Locale.getDefault(),
                "%.1fms", (endNs - startNs) / 1e6d));
        responseLog.append("\n\nrequest headers->  ").append("\n").append(response.headers().toString());

        LogUtils.logDebug(responseLog.toString());

        BufferedSource source = response.body().source();
        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer, which the
        // caller still reads as usual afterwards.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // A gzip body is inflated from a clone of the buffer, so the compressed bytes the caller
        // will read stay intact.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding")) && HttpHeaders.hasBody(response)) {
            GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
            buffer = new Buffer();
            try {
                buffer.writeAll(gzippedResponseBody);
            } finally {
                gzippedResponseBody.close();
            }
        }

        // A clone is read so the buffer keeps its bytes; bodies with status 200 go to the JSON
        // logger and all others go to the plain debug log.
        String resp = buffer.clone().readString(UTF8);

        if (response.code() == 200) {
            LogUtils.logJson(resp);
        } else {
            LogUtils.logDebug(resp);
        }


        return response;
    }
}
