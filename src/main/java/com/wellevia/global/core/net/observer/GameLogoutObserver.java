/*
 * Handles the logout response. Success deletes the current account from the local database, clears
 * the session and tells the session's logout callback the stored logout method. Failure passes the
 * code and message to that same callback.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameLogoutObserver extends BaseGameObserver<Object> {

	public static final String TAG = "---GameLogoutObserver---";

	@Override
	protected void onError(int code, String errorMsg) {
		LogUtil.logError(TAG + "onError : " + code + errorMsg);
		// The session's logout callback must be set before this observer gets a result.
		SdkSessionManager.getInstance().getLogoutCallback().onLogoutFail(code, errorMsg);
	}

	@Override
	protected void onSuccess(Object data) {
		// Read before cleanForLogout so the uid is the account being logged out. A missing user
		// skips the database step, but cleanup still runs.
		UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
		if (userInfo != null) {
			DbManager.getInstance().deleteAccountByUidAsync(userInfo.getUid());
		} else {
			LogUtil.logWarn(TAG + "onSuccess userInfo is null");
		}
		SdkSessionManager.getInstance().cleanForLogout(mContext);
		SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess(SdkSessionManager.getInstance().getLogoutMethod());
	}

	public GameLogoutObserver(Context context) {
		super(context);
	}

	@Override
	protected String setTag() {
		return mContext.toString();
	}

}
