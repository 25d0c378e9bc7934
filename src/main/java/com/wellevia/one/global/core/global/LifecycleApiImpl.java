/*
 * Implements the lifecycle API for the global build. onApplicationOnCreate starts the SDK's
 * application part (GlobalSdk.init: app context, lifecycle callbacks, records) and keeps the
 * application context; onCreate and onResume keep the game's activity in CurrentActivityProvider
 * for the calls that take none. The activity events the platform reacts to go on to
 * GlobalSDKPlatform; every forward then tells the game it is complete. The back key has no SDK
 * exit screen here, so the game is told to show its own.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wellevia.global.core.GlobalSDKPlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.application.GlobalSdk;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICompleteCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IExitCallback;
import com.wellevia.one.global.api.ActivityLifecycleListener;

public class LifecycleApiImpl implements ActivityLifecycleListener {

    private GlobalSDKPlatform platform() {
        return GlobalSDKUIPlatform.getInstance();
    }

    private static void complete(ICompleteCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        CurrentActivityProvider.getInstance().setAppContext(application);
        GlobalSdk.init(application);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, ICompleteCallback callback) {
        CurrentActivityProvider.getInstance().setAppContext(activity);
        CurrentActivityProvider.getInstance().setActivity(activity);
        platform().onCreate(activity, activity.getIntent());
        complete(callback);
    }

    @Override
    public void onStart(Activity activity, ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onRestart(Activity activity, ICompleteCallback callback) {
        platform().onRestart(activity);
        complete(callback);
    }

    @Override
    public void onResume(Activity activity, ICompleteCallback callback) {
        CurrentActivityProvider.getInstance().setActivity(activity);
        platform().onResume(activity);
        complete(callback);
    }

    @Override
    public void onPause(Activity activity, ICompleteCallback callback) {
        platform().onPause(activity);
        complete(callback);
    }

    @Override
    public void onStop(ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onDestroy(Activity activity, ICompleteCallback callback) {
        platform().onDestroy(activity);
        complete(callback);
    }

    @Override
    public void onRelease(ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, ICompleteCallback callback) {
        platform().onNewIntent(activity, intent);
        complete(callback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ICompleteCallback callback) {
        platform().onActivityResult(activity, requestCode, resultCode, data);
        complete(callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onAttachedToWindow(ICompleteCallback callback) {
        complete(callback);
    }

    @Override
    public void onDetachedFromWindow(ICompleteCallback callback) {
        complete(callback);
    }

    /** The SDK shows no exit screen: on back the game shows its own, and the key stays the game's. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IExitCallback callback) {
        if (keyCode == KeyEvent.KEYCODE_BACK && callback != null) {
            callback.onGameHasExitView();
        }
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, ICompleteCallback callback) {
        platform().dispatchTouchEvent(event);
        complete(callback);
    }
}
