/*
 * The lifecycle part of the game-facing API: the game forwards its Application's onCreate, its
 * Activity's lifecycle, results, key and touch events, and the release at exit. Each region's
 * delegate reacts to the ones it needs (LifecycleApiImpl, PsPortalLifecycleHandler).
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wellevia.one.global.IOneGlobalSDKCallback.ICompleteCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IExitCallback;

public interface ActivityLifecycleListener {
    /**
     * Takes the Application and no callback, unlike every other method here, each of which gets a
     * callback of its own.
     */
    void onApplicationOnCreate(Application application);

    void onCreate(Activity activity, Bundle savedInstanceState, ICompleteCallback callback);

    void onStart(Activity activity, ICompleteCallback callback);

    void onRestart(Activity activity, ICompleteCallback callback);

    void onResume(Activity activity, ICompleteCallback callback);

    void onPause(Activity activity, ICompleteCallback callback);

    /**
     * onStop, onRelease and the permission, state, configuration, window and touch calls get no
     * Activity, so a delegate that needs one there has to hold it from an earlier call such as
     * onCreate.
     */
    void onStop(ICompleteCallback callback);

    void onDestroy(Activity activity, ICompleteCallback callback);

    void onRelease(ICompleteCallback callback);

    /**
     * As in Android's own callback, grantResults[i] is the outcome for permissions[i], and
     * requestCode matches the one the request was made with.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ICompleteCallback callback);

    void onSaveInstanceState(Bundle outState, ICompleteCallback callback);

    void onRestoreInstanceState(Bundle savedInstanceState, ICompleteCallback callback);

    void onNewIntent(Activity activity, Intent intent, ICompleteCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ICompleteCallback callback);

    void onConfigurationChanged(Configuration newConfig, ICompleteCallback callback);

    void onAttachedToWindow(ICompleteCallback callback);

    void onDetachedFromWindow(ICompleteCallback callback);

    /**
     * The only method that returns a value, and the only one that takes IExitCallback instead of
     * ICompleteCallback.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, IExitCallback callback);

    /**
     * Returns nothing, so a delegate cannot mark the touch as consumed through this call.
     */
    void dispatchTouchEvent(MotionEvent event, ICompleteCallback callback);
}
