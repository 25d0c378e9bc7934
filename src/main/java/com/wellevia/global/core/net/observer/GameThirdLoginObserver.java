/*
 * Handles the server reply to a third-party login request. A non-null result is handed to the
 * shared post-login flow and recorded as a login success tagged "user". On any failure, the
 * session-wide login callback is told, and the failure is recorded using the login type given to
 * the constructor.
 */
package com.wellevia.global.core.net.observer;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.utils.ConvertUtil;

public class GameThirdLoginObserver extends BaseGameObserver<LoginBean> {
    /**
     * This is the only source of the login type on failure, since no LoginBean exists on the error
     * path.
     */
    private int loginType;

    private static final String LOG_TAG = "--GameThirdLoginObserver--:";

    public GameThirdLoginObserver(Context context, int Type) {
        super(context);
        this.loginType = Type;
    }

    @Override
    protected void onSuccess(LoginBean loginBean) {
        if (loginBean != null) {
            // Casts mContext to Activity, so this observer must be built with an Activity. A null
            // bean skips both the post-login flow and the tracking, and no callback fires.
            LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null, loginBean, loginBean.getLoginType(), true);
            // 埋点
            RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginBean.getLoginType()),
                    loginBean.getUid(), "user");

        }
    }

    @Override
    protected void onError(int code, String message) {
        LogUtil.logError(LOG_TAG + "onError:"
                + code + message);
        // Reports the failure through the session's login callback, together with the login method
        // the session currently holds rather than loginType.
        SdkSessionManager.getInstance().getLoginCallback().onLoginFail(code, message, SdkSessionManager.getInstance().getLoginMethod());

        // 埋点
        RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(loginType),
                "user", code + ":" + message);
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
