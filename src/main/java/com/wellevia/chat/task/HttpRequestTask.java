/*
 * A chat request run by TaskManager: posts the parameters as a URL-encoded form (null values left
 * out) to url without a token header, and hands the body to the callback, or -1 with the error.
 */
package com.wellevia.chat.task;

import com.wellevia.chat.core.ChatApi2;
import com.wellevia.chat.net.FormBody;
import com.wellevia.chat.net.HttpClient;
import com.wellevia.chat.net.Request;
import com.wellevia.chat.util.ChatLogUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestTask implements Runnable {

    private final String url;
    private final Map<String, String> params;
    private final ChatApi2.HttpCallback callback;

    public HttpRequestTask(String url, Map<String, String> params, ChatApi2.HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            result = new HttpClient.Builder().build().newCall(request).execute();
        } catch (IOException | RuntimeException e) {
            ChatLogUtils.debug("request %s failed: %s", url, e);
            callback.onFail(-1, e.getMessage());
            return;
        }
        callback.onSuccess(result);
    }
}
