/*
 * Handles a guest login response. Success runs the shared post-login flow and reports a "Guest"
 * login to the tracker. Failure forwards code and message to the error callback and reports the
 * failure.
 */
package com.wellevia.global.core.net.observer;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameGuestLoginObserver extends BaseGameObserver<LoginBean> {

    public static final String TAG = "---GameGuestLoginObserver---";
    private IGlobalSdkAPICallback.IErrorCallback netCallback;

    public GameGuestLoginObserver(Context context, IGlobalSdkAPICallback.IErrorCallback netCallback) {
        super(context);
        this.netCallback = netCallback;
    }

    @Override
    protected void onError(int code, String errorMsg) {
        LogUtil.logError(TAG + "onError : " + code + errorMsg);
        // netCallback is used without a null check, so it must be supplied.
        netCallback.onError(code, errorMsg);
        // The failure reason is "code:message", so 1001 and "timeout" give "1001:timeout".
        RecordRegistry.getSdkTracker().recordLoginFail("Guest", "user", code + ":" + errorMsg);

    }

    @Override
    protected void onSuccess(LoginBean loginBean) {
        LogUtil.logDebug(TAG + "onSuccess : " + loginBean.toString());
        // mContext must be an Activity or this cast throws ClassCastException, and the success
        // report is sent only after the flow returns.
        LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null, loginBean, loginBean.getLoginType(), true);
        RecordRegistry.getSdkTracker().recordLoginSuccess("Guest", loginBean.getUid(), "user");

    }


    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
