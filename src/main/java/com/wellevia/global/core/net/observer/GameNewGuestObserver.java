/*
 * Handles creation of a new guest account. Success hands the uid and token to the optional guest
 * callback, then switches the session to that guest through LoginPostProcessFlow. Failures go to
 * netCallback.
 */
package com.wellevia.global.core.net.observer;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameNewGuestObserver extends BaseGameObserver<LoginBean> {

	public static final String TAG = "---GameNewGuestObserver---";
	private IGlobalSdkAPICallback.INewGuestLoginCallback guestLoginCallback;
	private IGlobalSdkAPICallback.IErrorCallback netCallback;

	public GameNewGuestObserver(Context context, IGlobalSdkAPICallback.INewGuestLoginCallback guestLoginCallback, IGlobalSdkAPICallback.IErrorCallback netCallback) {
		super(context);
		this.guestLoginCallback = guestLoginCallback;
		this.netCallback = netCallback;
	}

	@Override
	protected void onError(int code, String errorMsg) {
		LogUtil.logError(TAG + "onError : " + code + errorMsg);
		// netCallback has no null check, so it is required.
		netCallback.onError(code, errorMsg);
	}

	@Override
	protected void onSuccess(LoginBean loginBean) {
		LogUtil.logDebug(TAG + "onSuccess : " + loginBean.toString());
		if (guestLoginCallback != null) {
			// Called before switchToGuestLogin, so the caller gets the new uid and token before
			// the session switches.
			guestLoginCallback.onNewGuestSuccess(loginBean.getToken(), loginBean.getUid());
		}
		// mContext must be an Activity or this cast throws ClassCastException.
		LoginPostProcessFlow.switchToGuestLogin((Activity) mContext, loginBean);
	}


	@Override
	protected String setTag() {
		return mContext.toString();
	}
}
