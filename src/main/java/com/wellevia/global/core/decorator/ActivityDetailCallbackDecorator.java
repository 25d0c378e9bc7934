/*
 * Wraps an activity-detail callback so that every outcome (the web page closing, a JS action
 * arriving, or a failure) first clears the session's show-activity flag. It then forwards the
 * outcome to the wrapped callback when there is one. The flag is cleared even when no callback was
 * supplied.
 */
package com.wellevia.global.core.decorator;

import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;

/**
 * @Desc：ActivityDetailCallback装饰器
 */
public class ActivityDetailCallbackDecorator implements IGlobalSdkAPICallback.IGetActivityDetailCallback {
    /**
     * May be null; each method checks it before forwarding.
     */
    private IGlobalSdkAPICallback.IGetActivityDetailCallback callback;

    public ActivityDetailCallbackDecorator(IGlobalSdkAPICallback.IGetActivityDetailCallback callback) {
        this.callback = callback;
    }

    private void resetManagerState() {
        SdkSessionManager.getInstance().setShowActivity(false);
    }

    @Override
    public void onWebClose() {
        resetManagerState();

        if (callback != null) {
            callback.onWebClose();
        }
    }

    @Override
    public void onJsAction(String jsBackData) {
        resetManagerState();

        if (callback != null) {
            callback.onJsAction(jsBackData);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        resetManagerState();

        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}
