/*
 * Handles a login response. Success runs the post-login flow for the bean's login type using the
 * context as an Activity. Failure goes to the session's login callback along with the stored login
 * method.
 */
package com.wellevia.global.core.net.observer;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class GameLoginObserver extends BaseGameObserver<LoginBean> {


	public GameLoginObserver(Context context) {
		super(context);
	}

	@Override
	protected void onError(int code, String errorMsg) {
		// The session's login callback must be set before a failure arrives.
		SdkSessionManager.getInstance().getLoginCallback().onLoginFail(code, errorMsg, SdkSessionManager.getInstance().getLoginMethod());
	}

	@Override
	protected void onSuccess(LoginBean loginBean) {
		LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null,loginBean, loginBean.getLoginType(), true);
	}

	@Override
	protected String setTag() {
		return mContext.toString();
	}
}
