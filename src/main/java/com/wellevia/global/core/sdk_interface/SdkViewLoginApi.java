/*
 * Declares three SDK-view entry points, for login, account switching and the user center, all of
 * which take a Context.
 */
package com.wellevia.global.core.sdk_interface;

import android.content.Context;

import com.wellevia.global.core.IGlobalSdkAPICallback;

/**
 * Only the user-center call takes a callback; login and account switching report nothing back
 * through the call.
 */
public interface SdkViewLoginApi {
    /**
     * login with the SDK view
     *
     * @param activity
     */
    void loginBySdkView(final Context activity);

    /**
     * switch account with the SDK view
     *
     * @param context
     */
    void uiSwitchAccount(final Context context);

    /**
     * open the user center with the SDK view
     *
     * @param activity
     */
    void openUserCenterBySdkView(final Context activity, final IGlobalSdkAPICallback.IOpenUserCenterCallback mOpenUserCenterCallback);



}
