/*
 * The chat HTTP client: hands requests on to one shared OkHttp client. A Call runs once, on
 * OkHttp's threads (enqueue) or on the calling thread (execute); a response with a status other
 * than 2xx counts as an error.
 */
package com.wellevia.chat.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpClient() {
    }

    public Call newCall(Request request) {
        return new Call(CLIENT.newCall(request.request));
    }

    public static class Builder {
        public HttpClient build() {
            return new HttpClient();
        }
    }

    public static class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /** The body of a 2xx response; an IOException for any other status or a transport failure. */
        public String execute() throws IOException {
            try (Response response = call.execute()) {
                return bodyOf(response);
            }
        }

        public void enqueue(final Callback callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    String body;
                    try (Response closing = response) {
                        body = bodyOf(closing);
                    } catch (IOException e) {
                        callback.onError(e);
                        return;
                    }
                    callback.onSuccess(body);
                }
            });
        }

        private static String bodyOf(Response response) throws IOException {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
