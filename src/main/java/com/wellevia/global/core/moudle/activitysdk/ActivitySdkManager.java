/*
 * Opens a web page through the activity SDK by looking up its singleton and its
 * showWebViewWithUrl(Activity, String) method with reflection on every call. Any failure during
 * lookup or invocation is caught and logged, including an exception thrown inside the page call,
 * so openUrl never throws to its caller.
 * The opened page gets the logged-in user and the core's answers to its actions (ActivityPageActions).
 */
package com.wellevia.global.core.moudle.activitysdk;

import android.app.Activity;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.global.base.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 活动sdk管理
 *
 */
public class ActivitySdkManager {

    private static final String LOG_TAG = "---ActivitySDKManager---";

    private static final String ACTIVITY_SDK_CLASS_NAME = "com.wellevia.activity.ActivitySDK";

    public static boolean isSdkAvailable() {
        return true;
    }

    // 直接打开活动页
    public static void openUrl(Activity activity, String url) {
        if (!isSdkAvailable()) {
            LogUtil.logWarn(LOG_TAG + "openUrlByReflection error: ActivitySDK does not exist");
            return;
        }
        try {
            Method getInstance = ActivitySDK.class.getMethod("getInstance");
            // getInstance is invoked with a null target, which reflection accepts only for a
            // static method. The returned object becomes the receiver of the page call below.
            Object activitySDK = getInstance.invoke(null);


            Method showWebView = ActivitySDK.class.getMethod("showWebViewWithUrl", Activity.class, String.class);
            showWebView.invoke(activitySDK, activity, url);
            // the page's actions about the user and sharing are answered from the session
            ActivitySDK.getInstance().getConfig().mOnJsActionListener = new ActivityPageActions();
            ActivityPageActions.saveUser(activity);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "openUrlByReflection error url:" + e);
        }
    }
}
