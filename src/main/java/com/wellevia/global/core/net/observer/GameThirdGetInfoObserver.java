/*
 * Asks whether a third-party account is already bound to an app account and reports the answer
 * through the check callback.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.utils.ConvertUtil;

public class GameThirdGetInfoObserver extends BaseGameObserver<LoginBean> {
	public static final String TAG = "---GameThirdGetInfoObserver---";

	private IGlobalSdkAPICallback.ICheckThirdUserCallback checkThirdUserCallback;

	public GameThirdGetInfoObserver(Context context, IGlobalSdkAPICallback.ICheckThirdUserCallback checkThirdUserCallback) {
		super(context);
		this.checkThirdUserCallback = checkThirdUserCallback;
	}

	@Override
	protected void onError(int code, String message) {
		LogUtil.logError(TAG + "onError：" + code + message);
		// checkThirdUserCallback is used without a null check, so it must be supplied.
		checkThirdUserCallback.onCheckFail(code, message);
	}

	@Override
	protected void onSuccess(LoginBean loginBean) {
		// An exist value of 1 reports the uid, converted login type, username and avatar, and 0
		// calls onCheckIsNull. Any other value calls nothing, so the caller gets no answer.
		if (loginBean.getExist() == 1) {//正确返回第三方账号信息，用户已经绑定过应用账号
			checkThirdUserCallback.onCheckSuccess(loginBean.getUid(), ConvertUtil.toLoginTypeName(loginBean.getLoginType()), loginBean.getUsername(), loginBean.getAvatar());
		} else if (loginBean.getExist() == 0) {//正确返回第三方账号信息，用户没有绑定过应用账号
			checkThirdUserCallback.onCheckIsNull();
		}
	}

	@Override
	protected String setTag() {
		return mContext.toString();
	}
}
