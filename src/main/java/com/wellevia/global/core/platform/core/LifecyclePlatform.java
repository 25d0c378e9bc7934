/*
 * Static hooks that the host activity calls at each lifecycle stage, passing every event on to the
 * SDK modules that need it. Intents go to deep links, sharing, payment and AppsFlyer OneLink.
 * Activity results go to share, login and payment. Pause and resume flush logs and notify ads.
 * Destroy frees the session's memory cache and cancels that activity's network requests by tag.
 */
package com.wellevia.global.core.platform.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.internal.payment.facade.PaymentFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.deeplink.AFOneLink;
import com.wellevia.global.core.moudle.deeplink.DeepLink;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.share.ThirdShareManager;

import java.io.File;

public class LifecyclePlatform {

    public static void dispatchTouchEvent(MotionEvent ev) {

    }

    /**
     * onNewIntent reaches four modules. Sharing and AFOneLink only receive intents from here and
     * never from onCreate.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        DeepLink.handleIntent(intent);
        ThirdShareManager.getInstance().onNewIntent(intent);
        PaymentFacade.onNewIntent(intent);
        AFOneLink.setActivityIntent(activity, intent);
    }

    /**
     * The launch intent is passed to deep-link and payment handling in the same way as a later
     * intent.
     */
    public static void onCreate(Activity activity, Intent intent) {
        DeepLink.handleIntent(intent);
        PaymentFacade.onNewIntent(intent);
    }

    /**
     * 清除外部缓存目录
     *
     * @param context
     */
    public static void clearExternalCache(Activity context) {
        // Any exception from the recursive delete is caught and printed, so a failed cleanup never
        // reaches the caller.
        try {
            deleteRecursively(context.getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK state is tracked only once init has completed, while the app state is tracked on
     * every call.
     */
    public static void trackLifecycle(Context context) {
        if (SdkSessionManager.getInstance().isInit()) {
            RecordRegistry.getSdkTracker().onRestart();
        }

        RecordRegistry.getSdkTracker().recordStartGame();
    }

    /**
     * This walks depth first, deleting children before their parent. File.delete only removes
     * empty directories, so this order is required. The cache directory itself is deleted last.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * The same request and result codes go to all three handlers in turn. Each handler decides for
     * itself whether the request code belongs to it.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        ThirdShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        PaymentFacade.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onPause() {
        LogUtil.flushLog();
        AdvertiseManager.getInstance().onPause();
    }

    /**
     * cancelByTag(context.toString()) matches the observer tags that return activity.toString(),
     * so every request started from this activity is cancelled.
     */
    public static void onDestroy(Context context) {
        SdkSessionManager.getInstance().releaseMemoryCache();
        DisposableManager.getInstance().cancelByTag(context.toString());
    }

    public static void onResume(Context context) {
        AdvertiseManager.getInstance().onResume();
    }
}
