/*
 * Handles binding a third-party account. Success stores the returned login as the session user,
 * gives the uid and token to the bind callback and queues a database update. Failure goes to the
 * same callback.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameThirdBindObserver extends BaseGameObserver<LoginBean> {
	public static final String TAG = "---GameThirdBindObserver---";

	private IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback;

	public GameThirdBindObserver(Context context, IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
		super(context);
		this.thirdBindCallback = thirdBindCallback;
	}

	@Override
	protected void onError(int code, String message) {
		LogUtil.logError(TAG + "onError：" + code + message);
		// thirdBindCallback is used without a null check, so it must be supplied.
		thirdBindCallback.onBindFail(code, message);
	}

	@Override
	protected void onSuccess(LoginBean loginBean) {
		// A null bean produces no callback at all.
		if (loginBean != null) {
			// The session user is updated before the callback, and the database write is queued
			// only afterwards.
			SdkSessionManager.getInstance().setLoginInfo(loginBean);
			thirdBindCallback.onBindSuccess(loginBean.getUid(), loginBean.getToken());
			DbManager.getInstance().saveAccount(loginBean);
		}
	}

	@Override
	protected String setTag() {
		return mContext.toString();
	}
}
