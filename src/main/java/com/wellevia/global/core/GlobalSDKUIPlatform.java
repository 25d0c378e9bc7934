/*
 * Singleton front end for the SDK-drawn login, user-centre and account-switch screens. It follows
 * the same log-then-post pattern as the game platform: each method logs the call, casts the
 * Context to Activity, and runs a static UIPlatform method on the UI thread. It also overrides
 * GlobalSDKPlatform's protected isUiMode hook so that this instance reports UI mode.
 */
package com.wellevia.global.core;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.core.platform.core.UIPlatform;
import com.wellevia.global.core.sdk_interface.SdkViewLoginApi;
import com.wellevia.global.core.utils.ApiLogger;

public final class GlobalSDKUIPlatform extends GlobalSDKPlatform implements SdkViewLoginApi {

    private GlobalSDKUIPlatform() {
    }

    public static GlobalSDKUIPlatform getInstance() {
        return UiInstanceHolder.INSTANCE;
    }

    private static class UiInstanceHolder {
        /**
         * Unlike the game holder, this field is not final. It is private and is only assigned
         * during holder class initialisation.
         */
        private static GlobalSDKUIPlatform INSTANCE = new GlobalSDKUIPlatform();
    }

    @Override
    protected boolean isUiMode() {
        return true;
    }

    @Override
    public void loginBySdkView(final Context context) {
        ApiLogger.logApiCall("loginBySdkView", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.login(context);
            }
        });
    }


    @Override
    public void openUserCenterBySdkView(final Context context, final IGlobalSdkAPICallback.IOpenUserCenterCallback openUserCenterCallback) {
        ApiLogger.logApiCall("openUserCenterBySdkView", context, openUserCenterCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.openUserCenter(context, openUserCenterCallback);
            }
        });
    }

    @Override
    public void uiSwitchAccount(final Context context) {
        ApiLogger.logApiCall("uiSwitchAccount", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.switchAccount(context);
            }
        });
    }

}
