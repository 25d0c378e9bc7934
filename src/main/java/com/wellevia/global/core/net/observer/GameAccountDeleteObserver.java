/*
 * Handles the account-deletion response. A failure goes to the optional delete callback. A success
 * removes the local account, clears the session and reports a logout with method "delete_user".
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameAccountDeleteObserver extends BaseGameObserver<Object> {

    public static final String TAG = "GameAccountDeleteObserver";

    private IGlobalSdkAPICallback.IDelAccountCallback deleteCallback;

    public GameAccountDeleteObserver(Context context, IGlobalSdkAPICallback.IDelAccountCallback deleteCallback) {
        super(context);
        this.deleteCallback = deleteCallback;
    }

    @Override
    protected void onError(int code, String errorMsg) {
        // deleteCallback may be null, and the failure is then only logged.
        if (deleteCallback != null) {
            deleteCallback.onFail(code, errorMsg);
        }
        LogUtil.logError(TAG + "onError : " + code + " : " + errorMsg);
    }

    @Override
    protected void onSuccess(Object data) {
        LogUtil.logDebug(TAG + "onSuccess");
        SdkSessionManager.getInstance().setSwitchLogin(true);
        //删除本地保存的当前账号，如果有的话
        UserInfo tmpUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (tmpUserInfo != null) {
            DbManager.getInstance().deleteAccountByUidAsync(tmpUserInfo.getUid());
        }
        SdkSessionManager.getInstance().cleanForLogout(mContext);
        // The logout callback is optional, and when set it receives "delete_user" rather than the
        // stored logout method.
        if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
            SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("delete_user");
        }
    }


    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
