/*
 * A chat HTTP request (URL, headers, form body), built on OkHttp's Request.
 */
package com.wellevia.chat.net;

/**
 * Wraps an OkHttp request built through Builder; HttpClient.newCall hands the wrapped request to
 * OkHttp.
 */
public class Request {

    /**
     * Package-private, so only code in this package, such as HttpClient, can reach it.
     */
    final okhttp3.Request request;

    private Request(okhttp3.Request request) {
        this.request = request;
    }

    public String url() {
        return request.url().toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /**
         * Adds the header alongside any earlier ones of the same name rather than replacing them.
         */
        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /**
         * Unwraps the chat FormBody into OkHttp's body, which makes this a POST.
         */
        public Builder post(FormBody body) {
            builder.post(body.body);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
