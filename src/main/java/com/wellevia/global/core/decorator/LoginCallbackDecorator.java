/*
 * Wraps a login callback so each login outcome first clears the session's logging flag. It then
 * records the outcome with the SDK tracker, forwards it to the wrapped callback and writes a debug
 * log. The flag is cleared on every path, but tracking, forwarding and logging happen only when a
 * wrapped callback exists. Privacy refusal is forwarded without any tracking.
 */
package com.wellevia.global.core.decorator;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;

public class LoginCallbackDecorator implements IGlobalSdkAPICallback.ILoginCallback {

    private IGlobalSdkAPICallback.ILoginCallback callback;

    public LoginCallbackDecorator(IGlobalSdkAPICallback.ILoginCallback callback) {
        this.callback = callback;
    }

    private void resetManagerState() {
        SdkSessionManager.getInstance().setLogging(false);
    }

    @Override
    public void onDisagreePrivacy() {
        resetManagerState();

        if (callback != null) {
            callback.onDisagreePrivacy();
        }
    }

    @Override
    public void onLoginSuccess(String uid, String token, String loginType) {
        resetManagerState();

        if (callback != null) {
            // Tracking runs before the game's callback is invoked, so the record exists even if
            // the callback throws.
            RecordRegistry.getSdkTracker().recordMonitorLoginSuccess();
            callback.onLoginSuccess(uid,token,loginType);
            LogUtil.logDebug("ILoginCallback onLoginSuccess");
        }
    }

    /**
     * Public and static so a failure can be recorded without a decorator instance; the numeric
     * code is stored as its decimal string, e.g. 5 becomes "5".
     */
    public static void recordLoginFailure(int errorCode, String errorMsg) {
        RecordRegistry.getSdkTracker().recordMonitorLoginError(String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onLoginFail(int errCode, String errMsg, String loginType) {
        resetManagerState();

        if (callback != null) {
            recordLoginFailure(errCode, errMsg);
            callback.onLoginFail(errCode, errMsg,loginType);
            LogUtil.logDebug("ILoginCallback onLoginFail:" + errCode +" "+ errMsg);
        }
    }

    @Override
    public void onLoginCancel() {
        resetManagerState();

        if (callback != null) {
            RecordRegistry.getSdkTracker().recordMonitorLoginCancel();
            callback.onLoginCancel();
            LogUtil.logDebug("ILoginCallback onLoginCancel");
        }
    }
}
