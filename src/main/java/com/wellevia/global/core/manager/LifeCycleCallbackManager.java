/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, using lifecycle callbacks registered on the Application. When a stop brings the count
 * to zero, SdkSessionManager's logging flag is turned off. Before registerCallbacks has run the
 * count stays zero, so isInBackground reports background.
 */
package com.wellevia.global.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wellevia.global.base.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 注册全局生命周期回调, 注册后，监听 app 前后台状态
 */
public class LifeCycleCallbackManager {
    private static final String LOG_TAG = "---LifeCycleCallbackManager---";

    private static class LifeCycleManagerHolder {
        private static LifeCycleCallbackManager INSTANCE = new LifeCycleCallbackManager();
    }

    public static LifeCycleCallbackManager getInstance() {
        return LifeCycleManagerHolder.INSTANCE;
    }

    /**
     * Counts starts minus stops. Start and stop are used instead of resume and pause because the
     * next activity starts before the previous one stops, so moving between activities never
     * passes through zero.
     */
    private final AtomicInteger activityCount = new AtomicInteger(0);

    /**
     * 注册 Activity 生命周期回调
     */
    public void registerCallbacks(Application application) {
        // Each call adds another listener, and every listener updates the same counter.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.logDebug(LOG_TAG + "onActivityStarted:" + activity.getComponentName().getClassName());
                activityCount.getAndIncrement();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.logDebug(LOG_TAG + "onActivityStopped:" + activity.getComponentName().getClassName());
                activityCount.getAndDecrement();
                // Checked after the decrement, so it fires on the stop of the last visible
                // activity; nothing here turns logging back on when the app returns to the
                // foreground.
                if (isInBackground()) {
                    SdkSessionManager.getInstance().setLogging(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 应用是否处于后台
     */
    public boolean isInBackground() {
        return activityCount.get() == 0;
    }
}
