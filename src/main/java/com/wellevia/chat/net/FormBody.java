/*
 * A form-encoded request body for chat requests, built on OkHttp's FormBody; addEncoded takes
 * names and values already URL-encoded.
 */
package com.wellevia.chat.net;

public class FormBody {

    final okhttp3.FormBody body;

    private FormBody(okhttp3.FormBody body) {
        this.body = body;
    }

    public static class Builder {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder addEncoded(String name, String value) {
            builder.addEncoded(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
