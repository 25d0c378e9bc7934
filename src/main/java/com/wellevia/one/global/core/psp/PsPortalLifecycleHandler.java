/*
 * Ties activity lifecycle events to the PS Portal SDK client: onCreate initialises it and
 * onDestroy shuts it down, each only when BuildInfo reports the device model as PSPORTAL. Because
 * the same check guards both calls, on any other model neither touches the client and the pair
 * stays balanced. All other lifecycle methods do nothing, and no method ever invokes the
 * completion or exit callback it receives.
 */
package com.wellevia.one.global.core.psp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.playstation.psportal.PsPortalSdkClient;
import com.playstation.psportal.system.BuildInfo;
import com.playstation.psportal.system.Model;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICompleteCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IExitCallback;
import com.wellevia.one.global.api.ActivityLifecycleListener;

/**
 * Holds no fields, so any started state lives inside PsPortalSdkClient; two onCreate calls with no
 * onDestroy between them call initialize twice.
 */
public class PsPortalLifecycleHandler implements ActivityLifecycleListener {

    @Override
    public void onApplicationOnCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedState, ICompleteCallback callback) {
        // The PS Portal SDK is only started when running on a PS Portal device
        if (BuildInfo.getModel() == Model.PSPORTAL) {
            PsPortalSdkClient.initialize(activity);
        }
    }

    @Override
    public void onStart(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onRestart(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onResume(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onPause(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onStop(ICompleteCallback callback) {

    }

    @Override
    public void onDestroy(Activity activity, ICompleteCallback callback) {
        if (BuildInfo.getModel() == Model.PSPORTAL) {
            // Mirrors the check in onCreate, so shutdown runs only on the device model where
            // initialize would also have run.
            PsPortalSdkClient.shutdown(activity);
        }
    }

    @Override
    public void onRelease(ICompleteCallback callback) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ICompleteCallback callback) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, ICompleteCallback callback) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedState, ICompleteCallback callback) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, ICompleteCallback callback) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ICompleteCallback callback) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, ICompleteCallback callback) {

    }

    @Override
    public void onAttachedToWindow(ICompleteCallback callback) {

    }

    @Override
    public void onDetachedFromWindow(ICompleteCallback callback) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IExitCallback callback) {
        // Returns false so no key is reported as handled; the exit callback is never used.
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, ICompleteCallback callback) {

    }
}
