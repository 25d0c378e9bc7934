/*
 * Entry of the activity web pages. init takes the game's settings (app id and key, the SDK server's
 * address, language, debug) and builds the default page settings from them; showWebViewWithUrl opens
 * a page in ActivityWebActivity, which registers itself here while it is shown so that nativeToJs
 * reaches the page on top; setUniWebView puts the bridge on a web view the game (or the live show)
 * holds. The voice API and the page actions check isInit first; a page opened before init inits
 * with the SDK's own settings.
 */
package com.wellevia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.uniwebview.UniWebViewProxy;
import com.wellevia.activity.widget.ActivityWebActivity;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class ActivitySDK {
    private static final String TAG = "ActivitySDK ";

    /** checkPermissionStatus answers: granted, not granted, or a permission code it does not know. */
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -7;
    public static final int PERMISSION_UNKNOWN = -1;

    private static volatile ActivitySDK instance;

    private volatile boolean initialized;
    private ActivityConfig defaultConfig = new ActivityConfig();
    private WeakReference<ActivityWebActivity> currentPage = new WeakReference<>(null);

    public static ActivitySDK getInstance() {
        if (instance == null) {
            synchronized (ActivitySDK.class) {
                if (instance == null) {
                    instance = new ActivitySDK();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the activity SDK with the game's settings. The pages sign their ajax calls named by the
     * app id with the app key, and use the bridge on the SDK server's host (and its subdomains).
     *
     * @param sdkDomain the SDK server's address (the config's sdk_domain)
     * @param language  the game's language, handed to the pages (may be empty)
     */
    public synchronized void init(Context context, String appId, String appKey, String sdkDomain, String language, boolean debug) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ActivityManager2.getInstance().init(app, appId, appKey, sdkDomain);
        ConfigAPI.getInstance().setLanguage(language);
        ActivityConfig config = defaultConfig.copyWithUrl(null);
        config.mChannelId = appId;
        config.mDebug = debug;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            config.mSignatureInfo.put(appId, appKey);
        }
        String host = TextUtils.isEmpty(sdkDomain) ? null : Uri.parse(sdkDomain).getHost();
        if (!TextUtils.isEmpty(host)) {
            config.mWebSecurityDomains.add(host);
        }
        defaultConfig = config;
        initialized = true;
        LogUtil.logDebug(TAG + "init appId=" + appId + ", domain=" + host);
    }

    public boolean isInit() {
        return initialized;
    }

    /** The settings each page starts from (set by init). */
    public ActivityConfig getConfig() {
        return defaultConfig;
    }

    public ConfigAPI configAPI() {
        return ConfigAPI.getInstance();
    }

    /**
     * Opens url in the SDK's page activity on top of activity. Without an init first (the core opens
     * pages so), it inits with the SDK's own settings: appId, game_key, sdk_domain and the game's language.
     */
    public void showWebViewWithUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtil.logError(TAG + "showWebViewWithUrl without activity or url");
            return;
        }
        if (!initialized) {
            init(activity, ConfigReader.getDecryptedString(activity, "appId"), ConfigReader.getDecryptedString(activity, "game_key"),
                    ConfigReader.getDecryptedString(activity, "sdk_domain"), LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(activity)), false);
        }
        Intent intent = new Intent(activity, ActivityWebActivity.class);
        intent.putExtra(ActivityWebActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /** Puts the page bridge on a web view the game holds; config null takes the default settings. */
    public void setUniWebView(WebView webView, ActivityConfig config) {
        if (webView == null) {
            return;
        }
        UniWebViewProxy.getInstance().attach(webView, config != null ? config : defaultConfig.copyWithUrl(webView.getUrl()));
    }

    /** Called by the page activity when it comes to the top (page) or leaves (null). */
    public void setCurrentPage(ActivityWebActivity page) {
        currentPage = new WeakReference<>(page);
    }

    /** Sends json to the page on top (its "nativeToJs" handler); logged and dropped when no page is shown. */
    public void nativeToJs(String json) {
        ActivityWebActivity page = currentPage.get();
        if (page == null) {
            LogUtil.logError(TAG + "nativeToJs without a page: " + json);
            return;
        }
        page.getBridge().nativeToJs(json);
    }

    /** Sends the event {"type": type, "data": data} to the page on top. */
    public void nativeToJsUseJSON(String type, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("data", data != null ? data : new JSONObject());
        } catch (JSONException e) {
            LogUtil.logError(TAG + "nativeToJsUseJSON " + e.getMessage());
        }
        nativeToJs(message.toString());
    }

    /**
     * The state of a permission group for the page's queryPermission: 10 microphone, 11 camera,
     * 101 storage write, 102 storage read (the media permissions from Android 13 on).
     */
    public int checkPermissionStatus(Activity activity, int code) {
        String[] permissions;
        boolean media = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        switch (code) {
            case 10:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case 11:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case 101:
                permissions = media ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 102:
                permissions = media ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                        : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            default:
                return PERMISSION_UNKNOWN;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return PERMISSION_DENIED;
            }
        }
        return PERMISSION_GRANTED;
    }

    /** The game's handler of the page actions it serves (getUserMes, share, custom reports ...). */
    public interface OnJsActionListener {
        void onJsAction(String json, ResultCallBack callBack);
    }

    /** Receives the page's answer to a nativeToJs message. */
    public interface OnJsResponseListener {
        void onJsResponse(String json);
    }

    /** Receives the answer of a forum request. */
    public interface OnActivityDataListener {
        void onActivityData(String data);
    }
}
