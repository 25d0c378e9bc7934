/*
 * Error callback for newGuestLoginByGame that keeps the failed call's context, uid, token and
 * callback. It shows the error in a dialog, and the dialog's retry button replays that login
 * through RetryListener.
 */
package com.wellevia.global.core.platform.core;

import android.content.Context;
import android.view.View;

import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.utils.AlertDialogUtil;

class GuestLoginErrorHandler implements IGlobalSdkAPICallback.IErrorCallback {
    final Context context;
    final String uid;
    final String token;
    final IGlobalSdkAPICallback.INewGuestLoginCallback callback;

    GuestLoginErrorHandler(Context context, String uid, String token, IGlobalSdkAPICallback.INewGuestLoginCallback callback) {
        this.context = context;
        this.uid = uid;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errorMsg) {
        // A new listener is made for each error and reads this handler's fields when clicked.
        View.OnClickListener retryListener = new RetryListener(this);
        AlertDialogUtil.showErrorDialog(context, errCode, errorMsg, retryListener);
    }
}
