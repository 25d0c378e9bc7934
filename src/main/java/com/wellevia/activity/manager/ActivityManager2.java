/*
 * What ActivitySDK.init was given, for the page actions: the application context, the app id and
 * key, the SDK server's host (the security domain of the pages), and a main-thread handler; and the
 * voice room scene.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ActivityManager2 {
    private static final ActivityManager2 INSTANCE = new ActivityManager2();

    private Context context;
    private String appId;
    private String appKey;
    private String sdkDomain;
    private String sdkHost;
    private int roomScene;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String sdkDomain) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.sdkDomain = sdkDomain == null ? null : sdkDomain.replaceAll("/+$", "");
        this.sdkHost = TextUtils.isEmpty(sdkDomain) ? null : Uri.parse(sdkDomain).getHost();
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getAppId() {
        return appId;
    }

    /** The app key, which page tokens are encrypted with. */
    public String getEncryptKey() {
        return appKey;
    }

    /** The voice rooms' scene (0, the default scene, until set). */
    public int getRoomScene() {
        return roomScene;
    }

    /** The SDK server's address (sdk_domain). */
    public String getSdkDomain() {
        return sdkDomain;
    }

    /** The SDK server's host: pages on it (or its subdomains) may use the bridge. */
    public String getSdkHost() {
        return sdkHost;
    }
}
