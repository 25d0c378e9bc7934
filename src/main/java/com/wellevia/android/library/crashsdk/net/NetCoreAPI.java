/*
 * The crash SDK's server calls. traceCrash tells the SDK server (host: the SDK's decrypted
 * sdk_domain setting) that a crash of the given type was recorded, and answers the server's reply,
 * or null when it can't be reached. It blocks, so it runs on the tracer's thread, never the main one.
 */
package com.wellevia.android.library.crashsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.android.library.crashsdk.SdkConstants;
import com.wellevia.android.library.crashsdk.log.Logger2;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public enum NetCoreAPI {
    INSTANCE;

    private static final Logger2 LOG = Logger2.getLogger("CrashSDK.NetCoreAPI");
    private final OkHttpClient client = new OkHttpClient();

    public String traceCrash(String crashType) {
        Context context = AppContextHolder.getContext();
        String host = context == null ? null : ConfigReader.getDecryptedString(context, "sdk_domain");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        FormBody body = new FormBody.Builder()
                .add("crashType", crashType)
                .add("packageName", context.getPackageName())
                .add("sdkVersion", SdkConstants.VERSION_NAME)
                .build();
        Request request = new Request.Builder().url(host + "/crash/api/trace").post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            LOG.error("traceCrash: " + e.getMessage());
            return null;
        }
    }
}
