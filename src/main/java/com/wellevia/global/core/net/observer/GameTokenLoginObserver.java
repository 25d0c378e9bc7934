/*
 * Handles the server reply to a token-based login. On success it runs the shared post-login flow
 * and records a success tagged "token". On failure it always records the failure first, then picks
 * one of three outlets based on the constructor's login type and the error code: the session login
 * callback, the token-error screen, or the caller's netCallback.
 */
package com.wellevia.global.core.net.observer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.FragmentTokenErrorGame;
import com.wellevia.global.core.utils.ConvertUtil;

/*
 * Token login server callback
 *
 */
public class GameTokenLoginObserver extends BaseGameObserver<LoginBean> {

    /**
     * The login mode passed by the caller; onError uses it both for tracking and to choose the
     * failure route.
     */
    private int serverLoginType = 0;

    /**
     * Receives every failure that is neither login type 18 nor code 20001.
     */
    private IGlobalSdkAPICallback.IErrorCallback netCallback;

    public static final String LOG_TAG = "---GameTokenLoginObserver---";

    public GameTokenLoginObserver(Context context, int LoginMode, IGlobalSdkAPICallback.IErrorCallback netCallback) {
        super(context);
        this.serverLoginType = LoginMode;
        this.netCallback = netCallback;
    }

    @Override
    protected void onSuccess(LoginBean loginBean) {
        // Calls toString on the bean right away, so the server result must be non-null here,
        // unlike in the third-party observer.
        LogUtil.logDebug(LOG_TAG + "onSuccess : " + loginBean.toString());
        LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null, loginBean, loginBean.getLoginType(), true);

        // 埋点
        RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginBean.getLoginType()),
                loginBean.getUid(), "token");
    }

    @Override
    protected void onError(int code, String message) {
        LogUtil.logError(LOG_TAG + "onError：" + code + message);

        // 埋点
        RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(serverLoginType),
                "token", code + ":" + message);

        // For login type 18, the failure goes only to the session login callback, and only if one
        // is registered; netCallback is not used.
        if (serverLoginType == ILoginType.SHARE_CODE) {
            if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                SdkSessionManager.getInstance().getLoginCallback().onLoginFail(code, message, SdkSessionManager.getInstance().getLoginMethod());
            }
        } else {
            // For every other login type, code 20001 starts the token-error screen inside
            // ActivityLogin instead of calling back. The failed login type is passed in the bundle
            // under "login_type".
            if (code == 20001) {
                Bundle bundle = new Bundle();
                bundle.putInt("login_type", serverLoginType);
                Intent intent = ActivityLogin.getIntent(mContext, FragmentTokenErrorGame.class, bundle);
                mContext.startActivity(intent);
            } else {
                // Every remaining code is forwarded unchanged to the caller's callback, which must
                // therefore be non-null.
                netCallback.onError(code, message);
            }
        }
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
