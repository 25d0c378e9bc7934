/*
 * The log page's debug-log actions: queryAll answers whether the SDK can report its debug log files
 * (the persistent log is on when its folder exists); queryInfo reports them with the page's
 * description (LogUploadManager; the page expects no answer).
 */
package com.wellevia.activity.utils;

import android.content.Context;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.manager.LogUploadManager;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.FeedbackInfo;
import com.wellevia.jsbridge.JsCallback;

import java.io.File;

public class BaseActionUtils {

    public static void queryAll(JsCallback callback) {
        Context context = ActivityManager2.getInstance().getContext();
        boolean support = context != null && context.getExternalCacheDir() != null
                && new File(context.getExternalCacheDir(), "PersistentLog").isDirectory();
        FileActionUtils.sendResult("support", String.valueOf(support), callback);
    }

    public static void queryInfo(BaseInfo baseInfo) {
        Context context = ActivityManager2.getInstance().getContext();
        if (context != null) {
            LogUploadManager.getInstance().uploadLog(context, new FeedbackInfo(baseInfo), null);
        }
    }
}
