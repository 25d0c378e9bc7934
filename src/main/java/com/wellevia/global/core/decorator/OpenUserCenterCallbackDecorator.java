/*
 * Wraps a user-center callback so that both success and failure first clear the session's opening
 * flag and then forward to the wrapped callback. Both methods call the callback directly, so a
 * non-null one is required.
 */
package com.wellevia.global.core.decorator;

import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;

public class OpenUserCenterCallbackDecorator implements IGlobalSdkAPICallback.IOpenUserCenterCallback {

    private IGlobalSdkAPICallback.IOpenUserCenterCallback callback;

    public OpenUserCenterCallbackDecorator(IGlobalSdkAPICallback.IOpenUserCenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOpenSuccess() {
        SdkSessionManager.getInstance().setOpening(false);
        callback.onOpenSuccess();
    }

    @Override
    public void onOpenFail() {
        SdkSessionManager.getInstance().setOpening(false);
        callback.onOpenFail();
    }
}
