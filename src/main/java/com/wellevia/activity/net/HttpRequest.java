/*
 * One HTTP call of the page actions (OkHttp): GET or POST to a URL with form parameters, headers
 * and, for a POST with files, a multipart body. execute runs it on OkHttp's threads and answers the
 * body text on the main thread; a status other than 2xx is a failure. getBitmap loads an image.
 */
package com.wellevia.activity.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each instance collects one call: the add methods and uploadFile fill its maps, then execute
 * builds the OkHttp request from them.
 */
public class HttpRequest {
    public enum HttpMethod { GET, POST }

    /**
     * One client serves every request, so all calls share its connection pool and the 15-second
     * connect and 30-second read timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Every callback, success or failure, is posted through this handler, so callers receive it on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final HttpMethod method;
    /**
     * Insertion-ordered maps send params, headers and parts in the order added; adding the same
     * key twice keeps only the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * A null key or value is dropped without notice, so that parameter is simply missing from the
     * request.
     */
    public void addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    /** Sends the file at path as the multipart part named key (POST). */
    public void uploadFile(String key, String path) {
        // Files are read only in the POST branch of build; a GET sends none of them.
        files.put(key, new File(path));
    }

    /**
     * Never throws to the caller: a URL OkHttp rejects becomes an IllegalArgumentException in
     * build and reaches onFailure later on the main thread.
     */
    public void execute(final HttpCallback<String> callback) {
        Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, e);
            return;
        }
        enqueue(request, callback, new BodyReader<String>() {
            @Override
            public String read(Response response) throws IOException {
                // The body is read before the status check and dropped on a failure; a 404 becomes
                // an IOException with "HTTP 404" and the URL, which goes to onFailure.
                String body = response.body() != null ? response.body().string() : "";
                if (response.code() < 200 || response.code() >= 300) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                return body;
            }
        });
    }

    /** Loads the image at url; answers on the main thread. */
    public static void getBitmap(String url, final HttpCallback<Bitmap> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, e);
            return;
        }
        enqueue(request, callback, new BodyReader<Bitmap>() {
            @Override
            public Bitmap read(Response response) throws IOException {
                // Success depends only on whether the body decodes as an image; the status code is
                // not checked here.
                Bitmap bitmap = response.body() != null ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap == null) {
                    throw new IOException("no image at " + response.request().url());
                }
                return bitmap;
            }
        });
    }

    /** Turns a response into the callback's value, or throws for a failure. */
    private interface BodyReader<T> {
        T read(Response response) throws IOException;
    }

    /** Runs the call on OkHttp's threads; the value or the failure reaches the callback on the main thread. */
    private static <T> void enqueue(Request request, final HttpCallback<T> callback, final BodyReader<T> reader) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The finally closes the response after read has fully consumed the body into a
                // String or Bitmap, and also when read throws.
                final T value;
                try {
                    value = reader.read(response);
                } catch (IOException e) {
                    deliverFailure(callback, e);
                    return;
                } finally {
                    response.close();
                }
                // Reached only when read returned, so a failure already delivered above is never
                // followed by onSuccess.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
            }
        });
    }

    private Request build() {
        Request.Builder builder = new Request.Builder();
        // Headers are added before the method branch, so GET and POST both carry them.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (method == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(query.build()).get().build();
        }
        RequestBody body;
        // Without files the POST is a url-encoded form; with any file it switches to multipart,
        // and the params become text parts ahead of the file parts.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each part takes its file name from the path's last segment and is sent as
                // application/octet-stream whatever the file holds.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        return builder.url(url).post(body).build();
    }

    /**
     * Posts even when already on the main thread, so onFailure never runs inside the execute or
     * getBitmap call that caused it.
     */
    private static <T> void deliverFailure(final HttpCallback<T> callback, final Throwable throwable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });
    }
}
